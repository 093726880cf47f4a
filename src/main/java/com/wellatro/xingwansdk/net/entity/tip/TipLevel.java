package com.wellatro.xingwansdk.net.entity.tip;

/**
 * Holds one tip showType, which defaults to 0.
 */
public class TipLevel {
    public int showType;

    public int getShowType() { return showType; }

    public void setShowType(int showType) { this.showType = showType; }
}
