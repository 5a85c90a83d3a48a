/*
 * Group-buy lookup answer. data carries a name, end date, code, link and address. The outer and
 * inner classes are Serializable so the object can ride in an Intent extra. CommonBean is not
 * Serializable, though, so code and message are not carried and read as 0 and null on the
 * receiving side.
 */
package com.altetor.gdh.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A group-buy found by its code or link (getSpell); it travels in an Intent.
 */
public class MergeCodeInterfaceBean extends CommonBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String name;
        /**
         * The end date is kept as the string sent, not parsed.
         */
        private String end_date;
        /**
         * The JSON key code maps to codeX because a String getCode would clash with CommonBean's
         * int getCode.
         */
        @JSONField(name = "code")
        private String codeX;
        private String url;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
