/*
 * Contact answer whose one data object holds a telephone and a WhatsApp number, both as strings.
 */
package com.altetor.gdh.entity;

/**
 * The shop's contact numbers (support).
 */
public class ContactBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Strings keep the numbers exactly as sent, including any leading zeros.
         */
        private String telephone;
        private String whatsapp;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getWhatsapp() {
            return whatsapp;
        }

        public void setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
        }
    }
}
