/*
 * Two screen orientations, plus an int lookup that maps 1 to LANDSCAPE and every other int to
 * PORTRAIT.
 */
package com.wellatro.xingwansdk.open.config;

public enum SDKOrientation {
    PORTRAIT, //竖屏
    LANDSCAPE; //横屏

    /**
     * Overloads the built-in valueOf(String); for example, 0, 2 and -1 all give PORTRAIT.
     */
    public static SDKOrientation valueOf(int op){
       switch (op) {
            case 1:
                return LANDSCAPE;
            default:
             return PORTRAIT;
        }
    }
}
