/*
 * Cart answer where data is a flat list of lines. Each line inherits id, name, price, image and
 * wishlist from HomeBean's product type, and adds a quantity and the screen-only del flag.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Cart or wishlist lines; del only marks a line for deletion on the screen.
 */
public class CartListBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends HomeBean.DataBean.NewBean.ProductBean {

        /**
         * Stays 0 when the key is absent from the JSON.
         */
        private int quantity;
        private boolean del;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public boolean isDel() {
            return del;
        }

        public void setDel(boolean del) {
            this.del = del;
        }
    }
}
