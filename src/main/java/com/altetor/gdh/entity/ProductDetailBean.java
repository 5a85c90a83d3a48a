/*
 * Single product answer with name, price, special price, image and an HTML description, all
 * strings. It does not reuse the shared product shape, so it has no id or wishlist flag.
 */
package com.altetor.gdh.entity;

/**
 * One product's details (productDetail); description is HTML.
 */
public class ProductDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private String price;
        /**
         * Held apart from price; choosing which one to show is left to the caller.
         */
        private String special_price;
        private String image;
        /**
         * Shown as plain text, its tags appear literally, so it needs a WebView or an HTML
         * renderer.
         */
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
