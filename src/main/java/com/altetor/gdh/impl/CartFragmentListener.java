/*
 * Callback contract that receives a changed cart count as an integer.
 */
package com.altetor.gdh.impl;

public interface CartFragmentListener {
    void onCartCountChanged(int count);
}
