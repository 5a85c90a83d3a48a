/*
 * Category list answer. data is a list of entries with id, name and image, filled by fastjson
 * through the setters. After parsing, every entry starts with select false unless the JSON carries
 * that key.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Product categories (filterCategory); select only marks the chosen one on the screen.
 */
public class CateBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String category_id;
        private String name;
        private String image;
        /**
         * Nothing is chosen until code calls setSelect. Keeping only one entry true is up to the
         * caller, because nothing here enforces it.
         */
        private boolean select;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
