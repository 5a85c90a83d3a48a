/*
 * Order notice answer. data holds a list named product whose entries are orders, each with id,
 * total, payment method and comment. The nested types are named Data and Product, and this Product
 * is unrelated to the shared home product type.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Order notices (Getordernotice).
 */
public class OrderMsgBean extends CommonBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The key is product even though the entries are orders. Renaming the field would break
         * parsing.
         */
        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }

        public void setProduct(List<Product> product) {
            this.product = product;
        }

        public static class Product {

            private String order_id;
            private String total;
            private String payment_method;
            /**
             * Free text from the order, left null when the key is absent.
             */
            private String comment;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public void setPayment_method(String payment_method) {
                this.payment_method = payment_method;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
