/*
 * Search answer: a flat list of the shared product shape. SpecialBean extends it to parse special
 * offers the same way.
 */
package com.altetor.gdh.entity;

import java.util.List;

/**
 * Products found by name (search).
 */
public class SearchListBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * An empty subclass that gives search results their own type while keeping every product
     * field.
     */
    public static class DataBean extends HomeBean.DataBean.NewBean.ProductBean {
    }
}
