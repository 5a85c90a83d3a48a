package com.altetor.gdh.impl;

public interface CartFragmentListener {
    void onLastFragment(int position);
}
