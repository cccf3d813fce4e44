/*
 * Holds one page of articles. page carries total and the datas list of DatasBean, each with id,
 * picture, title, like and unlike counts, author name and introduction. ZhiDeMaiBean extends this
 * class unchanged, so both read the same shape. Getters return the stored references, so lists are
 * shared with the caller.
 */
package com.jallatix.index.models;

import java.util.List;

/**
 * A page of "值得买" articles.
 */
public class zhidemai {
    /**
     * Null until set; a caller must check it before reading total or datas.
     */
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        /**
         * Set on its own, and nothing ties it to datas.size(). For example, total can be 57 while
         * this page holds 10 entries.
         */
        private int total;
        private List<DatasBean> datas;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean {
            private String id;
            private String picture;
            private String title;
            /**
             * Plain ints that default to 0 when never set, unlike the string fields, which stay
             * null.
             */
            private int likeCount;
            private int unlikeCount;
            private String userName;
            private String introduction;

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

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public int getUnlikeCount() {
                return unlikeCount;
            }

            public void setUnlikeCount(int unlikeCount) {
                this.unlikeCount = unlikeCount;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }
}
