/*
 * Plain public fields with defaults, holding only option1, whereas the library's PickerOptions
 * also has option2 and option3.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Stand-in for the Android-PickerView library's PickerOptions: the settings the builder collects
 * for the options picker.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public String textContentTitle = "";
    public int textSizeContent = 18;
    public int dividerColor = 0xFFd5d5d5;
    public int option1;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = 0xFFf5f5f5;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = 0xFF057dff;
    public int textColorConfirm = 0xFF057dff;
    public int textColorCenter = Color.BLACK;
    public int outSideColor = 0x60000000;
}
