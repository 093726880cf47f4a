package com.wellatro.xingwansdk.net.entity.tip;

/**
 * Holds three separately named tip levels. Each stays null until set, so callers must check for
 * null before reading its level.
 */
public class TipGroup {
    public TipLevel firstTip;
    public TipLevel secondTip;
    public TipLevel thirdTip;

    public TipLevel getSecondTip() {
        return secondTip;
    }

    public TipLevel getFirstTip() {
        return firstTip;
    }

    public TipLevel getThirdTip() {
        return thirdTip;
    }

    public void setSecondTip(TipLevel secondTip) {
        this.secondTip = secondTip;
    }

    public void setFirstTip(TipLevel firstTip) {
        this.firstTip = firstTip;
    }

    public void setThirdTip(TipLevel thirdTip) {
        this.thirdTip = thirdTip;
    }
}
