/*
 * Decides whether a switch object allows the speed-up library to start.
 */
package com.wellatro.xingwansdk.obfuscated;

public abstract class ValidityChecker {

    /**
     * 开关对象存在且总开关打开时才可初始化加速库
     */
    public static boolean isValid(SpeedBean bean) {
        // A null bean counts as not valid, and the two time switches have no effect on the answer.
        return bean != null && bean.enabled;
    }
}
