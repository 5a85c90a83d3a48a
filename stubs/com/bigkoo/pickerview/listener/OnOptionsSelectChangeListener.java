package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the Android-PickerView library's OnOptionsSelectChangeListener: called while the
 * user turns the wheel.
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
