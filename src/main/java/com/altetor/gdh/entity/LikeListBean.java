/*
 * One page of recommended products. data wraps a products list whose entries reuse the home
 * product shape unchanged.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * One page of "you may like" products (link).
 */
public class LikeListBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * An empty subclass, so the list gets its own type while keeping every product field.
         */
        public static class ProductsBean extends HomeBean.DataBean.NewBean.ProductBean {
        }
    }
}
