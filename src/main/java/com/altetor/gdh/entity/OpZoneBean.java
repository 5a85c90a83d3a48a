/*
 * Picker item that wraps a zone id and name. The picker shows the text from getPickerViewText, and
 * the chosen item gives back its id.
 */
package com.altetor.gdh.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One zone in the address zone picker: its id and the name the picker shows.
 */
public class OpZoneBean implements IPickerViewData {

    private String zone_id;
    private String name;

    /**
     * Both values are fixed at construction, since the class has no setters.
     */
    public OpZoneBean(String zone_id, String name) {
        this.zone_id = zone_id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getZone_id() {
        return zone_id;
    }
}
