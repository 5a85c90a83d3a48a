package com.contrarywind.interfaces;

/**
 * Stand-in for the Android-PickerView wheel's IPickerViewData: an item that gives the text the
 * picker shows for it.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
