/*
 * Holds one recommended item: a single nested SearchProductBoBean with the product's id, title,
 * first picture, sell price and price type, all as strings. indexGuessListAdapter reads title and
 * picture1, and picks the price text from priceType and sellPrice.
 */
package com.jallatix.index.models;

/**
 * A "猜你喜欢" item: the product the server recommends.
 */
public class guessLove {
    /**
     * Null until set; indexGuessListAdapter binds nothing for an item where it is null.
     */
    private SearchProductBoBean searchProductBo;

    public SearchProductBoBean getSearchProductBo() {
        return searchProductBo;
    }

    public void setSearchProductBo(SearchProductBoBean searchProductBo) {
        this.searchProductBo = searchProductBo;
    }

    public static class SearchProductBoBean {
        private String id;
        private String title;
        private String picture1;
        /**
         * Kept as text here. indexGuessListAdapter parses it with Long.valueOf only when priceType
         * is not "0".
         */
        private String sellPrice;
        private String priceType;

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

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }
    }
}
