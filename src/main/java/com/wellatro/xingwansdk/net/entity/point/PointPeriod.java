package com.wellatro.xingwansdk.net.entity.point;

/**
 * Holds a start and end time as longs. Nothing here checks that start comes before end.
 */
public class PointPeriod {
    public long endTime;
    public long startTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
