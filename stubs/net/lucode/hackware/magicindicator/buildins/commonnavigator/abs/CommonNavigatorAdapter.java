package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/*
 * Stand-in for the MagicIndicator library's CommonNavigatorAdapter: gives CommonNavigator the
 * title count, each title view, the indicator and each title's width weight.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * The library's adapter also has notifyDataSetChanged; this one does not.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
