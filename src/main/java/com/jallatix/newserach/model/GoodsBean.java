/*
 * Holds the list of recommended shops, each AdShopTreoughTrainListBean carrying a picture url,
 * shop name, market, floor, booth number and main products. Every field is a string kept as given,
 * with no parsing or checks, so a booth or floor number keeps any letters or leading zeros. The
 * list is null until set and is handed out as the same reference, so changes made by a caller show
 * in this object.
 */
package com.jallatix.newserach.model;

import java.util.List;

/**
 * Shops recommended with a search.
 */
public class GoodsBean {
    private List<AdShopTreoughTrainListBean> adShopTreoughTrainList;

    public List<AdShopTreoughTrainListBean> getAdShopTreoughTrainList() {
        return adShopTreoughTrainList;
    }

    public void setAdShopTreoughTrainList(List<AdShopTreoughTrainListBean> adShopTreoughTrainList) {
        this.adShopTreoughTrainList = adShopTreoughTrainList;
    }

    public static class AdShopTreoughTrainListBean {
        /**
         * The only picture field; the url string is read as given.
         */
        private String pictureUrlA;
        private String shopName;
        private String subMarket;
        private String subFloor;
        private String boothNo;
        private String mainProduct;

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getSubFloor() {
            return subFloor;
        }

        public void setSubFloor(String subFloor) {
            this.subFloor = subFloor;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }
    }
}
