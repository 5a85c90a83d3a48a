/*
 * Category product answer: a flat list of the shared product shape plus a stock flag. This class
 * has the same simple name as HomeBean's nested ProductBean, so imports must pick the right one.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Products of a category (categoryProduct); stock is true while any is left.
 */
public class ProductBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends HomeBean.DataBean.NewBean.ProductBean {
        /**
         * false when the key is absent, so a missing stock value reads as out of stock.
         */
        private boolean stock;

        public boolean isStock() {
            return stock;
        }

        public void setStock(boolean stock) {
            this.stock = stock;
        }
    }
}
