package com.wellatro.xingwansdk.net.entity.tip;

/**
 * Holds one tip level, which defaults to 0.
 */
public class TipLevel {
    public int level;

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }
}
