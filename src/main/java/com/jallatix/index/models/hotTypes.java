/*
 * Holds the hot category list and its count as text. Each CommonBean gives an image as an int,
 * plus an id, a name and a url for the category. Only plain getters and setters, and nothing
 * checks that count agrees with the size of common.
 */
package com.jallatix.index.models;

import java.util.List;

/**
 * The hot categories of the home tab.
 */
public class hotTypes {
    private String count;
    private List<CommonBean> common;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public static class CommonBean {
        /**
         * Stored as an int, while the other three fields are strings; it defaults to 0 when never
         * set.
         */
        private int img;
        private String typeid;
        private String type;
        private String typeurl;

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeurl() {
            return typeurl;
        }

        public void setTypeurl(String typeurl) {
            this.typeurl = typeurl;
        }
    }
}
