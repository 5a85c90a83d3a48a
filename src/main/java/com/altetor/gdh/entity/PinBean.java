/*
 * Group-buy page answer. data holds banner and process as image addresses and desc as text, each a
 * single string.
 */
package com.altetor.gdh.entity;

/**
 * The group-buy page: its two images and text (merge).
 */
public class PinBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String banner;
        private String process;
        /**
         * A plain string that fastjson maps by its name.
         */
        private String desc;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
