/*
 * Pairs a points count with a pending points count, both longs that default to 0; nothing here
 * ties one to the other.
 */
package com.wellatro.xingwansdk.net.entity.point;

public class PointPeriod {
    public long pendingPoints;
    public long points;

    public long getPendingPoints() {
        return pendingPoints;
    }

    public long getPoints() {
        return points;
    }

    public void setPendingPoints(long pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public void setPoints(long points) {
        this.points = points;
    }
}
