package com.altetor.gdh.entity;

import java.util.List;

/**
 * Special-offer products (specialOfferProduct).
 */
public class SpecialBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String product_id;
        private String name;
        private String price;
        private String image;
        private boolean wishlist;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isWishlist() {
            return wishlist;
        }

        public void setWishlist(boolean wishlist) {
            this.wishlist = wishlist;
        }
    }
}
