/*
 * Version answer: data holds the version string, the change notes and a download address.
 */
package com.altetor.gdh.entity;

/**
 * The latest app version: number, what is new and the download link (version).
 */
public class VersionBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Compared as text, versions order wrongly: "1.10" sorts before "1.9", so compare each
         * numeric part instead.
         */
        private String version;
        private String content;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
