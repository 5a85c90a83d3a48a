/*
 * Shows three message tabs, each a MsgFragment built with its tab index, in a ViewPager with a
 * MagicIndicator title strip above it. mTitles fixes both the number of pages and their labels, so
 * the fragment list, the pager adapter and the navigator adapter all agree on three entries.
 * ViewPagerHelper keeps the strip in step with swipes, and tapping a title moves the pager.
 */
package com.altetor.gdh.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.title.TitleBarView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.altetor.gdh.R;
import com.altetor.gdh.fragment.MsgFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import tech.com.commoncore.base.BaseTitleActivity;

public class MsgListActivity extends BaseTitleActivity implements OnTabSelectListener {

    private ViewPager vp;

    private MagicIndicator magicIndicator;

    /**
     * Order matters here. Index i labels the fragment built with MsgFragment.newInstance(i) and
     * the title view at the same position.
     */
    private final String[] mTitles = {
            "訂單消息", "活動消息", "應用消息",
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("消息");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vp = findViewById(R.id.vp);
        magicIndicator = findViewById(R.id.magic_indicator1);

        for (int i = 0; i < mTitles.length; i++) {
            // All fragments are built once, up front, so MyPagerAdapter.getItem only hands out
            // existing instances.
            mFragments.add(MsgFragment.newInstance(i));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        vp.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        vp.setOffscreenPageLimit(3);
        initMagicIndicator1();
    }

    private void initMagicIndicator1() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode, together with a title weight of 1.0 for every index, spreads the three
        // titles evenly across the width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge view. With auto-cancel off, a badge stays until
                // it is removed explicitly rather than clearing when its tab is selected.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab position captured when this view was built, and it
                        // matches the pager page of the same number.
                        vp.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));

                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // line and the title colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vp);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the prebuilt fragments by position and takes page titles from mTitles. getCount uses
     * the fragment list, which initView fills to the same length as mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
