/*
 * Maps one row of the xUtils table screen_advert, with each annotated field stored in the column
 * of the given name. id is marked as the key column.
 */
package com.jallatix.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A splash advert saved in screenimg.db; starttime and endtime are yyyyMMdd numbers, both days
 * included.
 */
@Table(name = "screen_advert")
public class screen_advert {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "img")
    private String img;
    @Column(name = "targetid")
    private String targetid;
    @Column(name = "type")
    private String type;
    /**
     * starttime and endtime have setters but no getters here, so they are saved for queries that
     * compare against the columns rather than read back through this class.
     */
    @Column(name = "starttime")
    private int starttime;
    @Column(name = "endtime")
    private int endtime;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }
}
