package com.wellatro.xingwansdk.net.entity.table;

/**
 * isActive is true only when state is exactly 1, and every other value counts as inactive.
 */
public class TableStatus {
    public int state;

    public int getState() { return state; }

    public boolean isActive() { return 1 == getState(); }

    public void setState(int state) { this.state = state; }
}
