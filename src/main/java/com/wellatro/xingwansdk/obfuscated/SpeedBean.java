/*
 * Plain holder for three speed-up switches fixed at construction. The fields stay public and
 * mutable.
 */
package com.wellatro.xingwansdk.obfuscated;

/**
 * 加速库的开关：总开关、白天时段开关、时钟加速开关
 */
public class SpeedBean {
    /**
     * Only this switch is read by ValidityChecker.
     */
    public boolean enabled;
    public boolean dayTimeOpen;
    public boolean clockTimeOpen;

    public SpeedBean(boolean enabled, boolean dayTimeOpen, boolean clockTimeOpen) {
        this.enabled = enabled;
        this.dayTimeOpen = dayTimeOpen;
        this.clockTimeOpen = clockTimeOpen;
    }
}
