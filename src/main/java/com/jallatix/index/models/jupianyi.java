/*
 * Holds one product as four strings: id, picture, title and price. There is no parsing or
 * checking, and price stays text, so any formatting is left to the code that shows it.
 */
package com.jallatix.index.models;

/**
 * A "精品推荐" product.
 */
public class jupianyi {
    private String pid;
    private String picture;
    private String title;
    private String price;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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
}
