/*
 * Store list answer: data is a list of stores, each with a name, address and image as strings.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Offline stores (getOfflineStore).
 */
public class StoreBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * There is no id field, so stores can only be told apart by name or position.
     */
    public static class DataBean {

        private String name;
        private String address;
        /**
         * An image address string; loading it is up to the screen.
         */
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
