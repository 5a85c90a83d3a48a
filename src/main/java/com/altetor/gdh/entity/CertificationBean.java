/*
 * Licence list answer: data is a list whose entries each carry one number string.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Licence numbers (getLicense).
 */
public class CertificationBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a string, so leading zeros or letters survive exactly as sent.
         */
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
