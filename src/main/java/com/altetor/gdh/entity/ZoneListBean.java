/*
 * Zone list answer. data wraps a list of zone id and name pairs, the same two values an OpZoneBean
 * takes, so each entry can become a picker item.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Delivery zones (zone_id).
 */
public class ZoneListBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * null when the key is missing.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String zone_id;
            private String name;

            public String getZone_id() {
                return zone_id;
            }

            public void setZone_id(String zone_id) {
                this.zone_id = zone_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
