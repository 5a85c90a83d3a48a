/*
 * Navigation callback a host activity implements; ThirdFragment calls it with "cart" after
 * BuyActivity returns OK.
 */
package com.altetor.gdh.impl;

public interface FragmentListener {
    /**
     * Fragment页面跳转
     *
     * @param tag fragment页面标签
     */
    void onFragment(String tag);
}
