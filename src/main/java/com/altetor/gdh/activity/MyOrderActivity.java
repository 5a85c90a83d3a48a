/*
 * Shows the user's orders as two swipeable tabs, each backed by an OrderFragment built with a
 * different integer argument. initView fills the parallel lists strings and fragmentList, and
 * MyAdapter, an inner class, reads them to supply page count, pages and tab titles. The lists must
 * be filled before the adapter is attached.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.fragment.OrderFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;

public class MyOrderActivity extends BaseTitleActivity {

    private List<Fragment> fragmentList = new ArrayList<>();
    MyAdapter fragmentAdapter;
    TabLayout tab_layout;
    ViewPager viewPager;
    List<String> strings = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("我的訂單");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tab_layout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        // strings and fragmentList are parallel: index i is both the tab title and its page.
        // getCount takes its size from strings, so the two lists must stay the same length and in
        // the same order.
        strings.add("未支付");
        strings.add("已支付");
        fragmentList.add(OrderFragment.newInstance(0));
        fragmentList.add(OrderFragment.newInstance(5));
        fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        tab_layout.setupWithViewPager(viewPager);
        // With two pages this limit is 2, which keeps both OrderFragments alive instead of letting
        // the pager destroy the page that is off screen.
        viewPager.setOffscreenPageLimit(strings.size());
        viewPager.setCurrentItem(0);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }
    }
}
