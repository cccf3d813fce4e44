/*
 * Holds one page of goods search results as a list of PrslistBean rows, each with a picture path,
 * title, price type and sell price kept as strings. Nothing here converts or checks values;
 * SearchAdaptersTest fills rows through the setters and expects the goods adapter to show price
 * type "1" with "1250" as "￥12.50".
 */
package com.jallatix.models;

import java.util.List;

/**
 * A page of goods search results.
 */
public class searchResult {
    /**
     * Stays null until setPrslist is called, so getPrslist can return null.
     */
    private List<PrslistBean> prslist;

    public List<PrslistBean> getPrslist() {
        return prslist;
    }

    public void setPrslist(List<PrslistBean> prslist) {
        this.prslist = prslist;
    }

    public static class PrslistBean {
        private String picture1;
        private String title;
        private String priceType;
        private String sellPrice;

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }
    }
}
