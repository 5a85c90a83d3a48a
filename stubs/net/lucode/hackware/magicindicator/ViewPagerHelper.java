package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/*
 * Stand-in for the MagicIndicator library's ViewPagerHelper: forwards a ViewPager's page changes
 * to a MagicIndicator and selects the pager's current page at once.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // Scroll-state changes are not passed on here, unlike the library's bind.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
