/*
 * Holds a list of crowdfunding product summaries, with every field kept as a string. The list is
 * stored by reference as set and is null until setCrowdfundingProductList runs, so readers must
 * check before iterating. Unlike crowdDetail it does not implement Serializable, so it cannot be
 * put into an intent as a Serializable extra.
 */
package com.jallatix.crowdfunding.model;

import java.util.List;

/**
 * A list of crowdfunding products.
 */
public class crowdfuningModel {
    private List<CrowdfundingProductListBean> crowdfundingProductList;

    public List<CrowdfundingProductListBean> getCrowdfundingProductList() {
        return crowdfundingProductList;
    }

    public void setCrowdfundingProductList(List<CrowdfundingProductListBean> crowdfundingProductList) {
        this.crowdfundingProductList = crowdfundingProductList;
    }

    /**
     * One summary. It has an id that crowdDetail's product lacks, and lacks the status and times
     * that crowdDetail's product carries.
     */
    public static class CrowdfundingProductListBean {
        private String id;
        private String picture;
        private String title;
        private String price;
        private String amount;
        private String crowdfunding;
        private String startNum;
        private String metric;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCrowdfunding() {
            return crowdfunding;
        }

        public void setCrowdfunding(String crowdfunding) {
            this.crowdfunding = crowdfunding;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }
    }
}
