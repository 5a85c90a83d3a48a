/*
 * Bought-together answer. The products sit under data, then new_2, then product, mirroring
 * HomeBean's nesting under a different key.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Products bought together, shown on the product page (home_3).
 */
public class TogetherBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field name must stay new_2 to match the JSON key.
         */
        private New2Bean new_2;

        public New2Bean getNew_2() {
            return new_2;
        }

        public void setNew_2(New2Bean new_2) {
            this.new_2 = new_2;
        }

        public static class New2Bean {

            private List<ProductBean> product;

            public List<ProductBean> getProduct() {
                return product;
            }

            public void setProduct(List<ProductBean> product) {
                this.product = product;
            }

            /**
             * An empty subclass that reuses the shared product fields.
             */
            public static class ProductBean extends HomeBean.DataBean.NewBean.ProductBean {
            }
        }
    }
}
