/*
 * Serializable holder for one crowdfunding product. productZc carries the listing fields, and
 * detail reaches the description through DetailBean and then ProductBoBean. Every nested type is
 * Serializable too, because serializing the outer object writes each object it references. Any
 * that is not would make it throw NotSerializableException. Prices, counts and times are kept as
 * strings exactly as set, with no parsing or checks here.
 */
package com.jallatix.crowdfunding.model;

import java.io.Serializable;

/**
 * One crowdfunding product with its description; handed to the payment screen whole.
 */
public class crowdDetail implements Serializable {
    /**
     * Both parts stay null until their setters run, and the getters return them as stored.
     */
    private ProductZcBean productZc;
    private DetailBean detail;

    public ProductZcBean getProductZc() {
        return productZc;
    }

    public void setProductZc(ProductZcBean productZc) {
        this.productZc = productZc;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Listing fields of the product. Its accessors only store and return values, so any relation
     * between amount, startNum and crowdfunding is left to the code that reads them.
     */
    public static class ProductZcBean implements Serializable {
        private String title;
        private String picture;
        private String crowdfundingStatus;
        private String startTime;
        private String endTime;
        private String price;
        private String metric;
        private String startNum;
        private String amount;
        private String crowdfunding;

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

        public String getCrowdfundingStatus() {
            return crowdfundingStatus;
        }

        public void setCrowdfundingStatus(String crowdfundingStatus) {
            this.crowdfundingStatus = crowdfundingStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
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
    }

    /**
     * Only a wrapper level: the description text sits one step deeper, in productBo.
     */
    public static class DetailBean implements Serializable {
        private ProductBoBean productBo;

        public ProductBoBean getProductBo() {
            return productBo;
        }

        public void setProductBo(ProductBoBean productBo) {
            this.productBo = productBo;
        }
    }

    /**
     * Holds the description text, with the same spelling detaill in both the field and its
     * accessors.
     */
    public static class ProductBoBean implements Serializable {
        private String detaill;

        public String getDetaill() {
            return detaill;
        }

        public void setDetaill(String detaill) {
            this.detaill = detaill;
        }
    }
}
