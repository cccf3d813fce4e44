/*
 * Wraps one page of products as resultlist, each ResultlistBean holding id, title, picture and
 * price as strings. The list is null until set and is returned as the same reference, so a caller
 * that changes it changes this page.
 */
package com.jallatix.index.models;

import java.util.List;

/**
 * A page of "优选购" products.
 */
public class youxuangou {
    private List<ResultlistBean> resultlist;

    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<ResultlistBean> resultlist) {
        this.resultlist = resultlist;
    }

    public static class ResultlistBean {
        private String id;
        private String title;
        private String picture;
        /**
         * Kept as given text; no number conversion happens here.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
