/*
 * Order list answer. data wraps a list of orders, each with id, shipping first name, total,
 * address, phone, delivery date and a url. Every field is a string as sent, and fastjson fills
 * them through the setters. The status that picks the orders belongs to the request, so no entry
 * carries it.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * The customer's orders of one status (GetPaymentStatus).
 */
public class MyOrderBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * null when the key is missing; an empty JSON array gives an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String order_id;
            private String shipping_firstname;
            /**
             * The total stays a string, so summing or comparing amounts needs parsing.
             */
            private String total;
            private String address;
            private String telephone;
            /**
             * The delivery date is text, not a parsed date.
             */
            private String delivery_date;
            /**
             * Each order brings its own url string, and nothing here builds or checks it.
             */
            private String url;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getShipping_firstname() {
                return shipping_firstname;
            }

            public void setShipping_firstname(String shipping_firstname) {
                this.shipping_firstname = shipping_firstname;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getDelivery_date() {
                return delivery_date;
            }

            public void setDelivery_date(String delivery_date) {
                this.delivery_date = delivery_date;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
