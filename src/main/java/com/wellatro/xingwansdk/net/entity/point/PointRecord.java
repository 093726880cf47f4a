package com.wellatro.xingwansdk.net.entity.point;

/**
 * Plain data holder for one points entry. Remark is read and written through its accessors, and
 * title has a getter and a setter.
 */
public class PointRecord {
    public String title;
    public String remark;
    /**
     * CreateTime here is a long, while OrderInfo2 keeps its time as a String, so the two cannot be
     * compared without conversion.
     */
    public long createTime;
    public int type;
    public int points;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRemark() { return remark; }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
