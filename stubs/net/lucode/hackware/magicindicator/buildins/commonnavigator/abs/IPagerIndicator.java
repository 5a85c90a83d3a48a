package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/*
 * Stand-in for the MagicIndicator library's IPagerIndicator: told the title views and the current
 * scroll position (page plus offset towards the next page).
 */
public interface IPagerIndicator {

    /**
     * Takes the place of the library's onPageScrolled and onPositionDataProvide.
     */
    void onPositionChanged(List<View> titleViews, int position, float positionOffset);
}
