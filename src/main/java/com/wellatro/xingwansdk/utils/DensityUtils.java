package com.wellatro.xingwansdk.utils;

import android.content.res.Resources;

/**
 * dp 转 px，四舍五入到整数像素。
 * 不依赖 AppUtils 中的 Application，静态常量初始化时也能调用
 */
public abstract class DensityUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, giving 28px.
        return (int) (dpValue * scale + 0.5f);
    }


}
