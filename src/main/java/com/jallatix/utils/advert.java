/*
 * A plain data holder with a getter and setter for each carousel advert field, all null until set;
 * ImageCycleView reads getImg for each page's picture.
 */
package com.jallatix.utils;

/**
 * An advert of the carousel: image URL, target id (store, goods or web address) and type.
 */
public class advert {

    private String img;
    private String tragetid;
    private String type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTragetid() {
        return tragetid;
    }

    public void setTragetid(String tragetid) {
        this.tragetid = tragetid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
