/*
 * Login answer. data holds the customer's id, token, group id, name, email and phone, all as
 * strings. The CacheUser constructor copies each of these, so it needs data to be present.
 */
package com.altetor.gdh.entity;

/**
 * Answer to a login: the signed-in customer.
 */
public class LoginBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String customer_id;
        /**
         * Copied into CacheUser along with the other fields when the login is cached.
         */
        private String token;
        private String customer_group_id;
        private String name;
        private String email;
        private String telephone;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCustomer_group_id() {
            return customer_group_id;
        }

        public void setCustomer_group_id(String customer_group_id) {
            this.customer_group_id = customer_group_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
