/*
 * Response model extending CommonBean with one nested data object that holds an integer code, an
 * email string and a time stored as a double, each exposed through a getter and setter.
 */
package com.altetor.gdh.entity;

public class CodeBean extends CommonBean {


    /**
     * Stays null until setData is called, so getData can return null.
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int code_code;
        private String code_email;
        /**
         * A double, so fractional values are kept.
         */
        private double code_time;

        public int getCode_code() {
            return code_code;
        }

        public void setCode_code(int code_code) {
            this.code_code = code_code;
        }

        public String getCode_email() {
            return code_email;
        }

        public void setCode_email(String code_email) {
            this.code_email = code_email;
        }

        public double getCode_time() {
            return code_time;
        }

        public void setCode_time(double code_time) {
            this.code_time = code_time;
        }
    }
}
