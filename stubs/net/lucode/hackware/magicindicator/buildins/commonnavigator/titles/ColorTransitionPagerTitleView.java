package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/*
 * Stand-in for the MagicIndicator library's ColorTransitionPagerTitleView: here the colour
 * switches on selection, as in SimplePagerTitleView.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
