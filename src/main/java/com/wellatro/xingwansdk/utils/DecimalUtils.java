package com.wellatro.xingwansdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class DecimalUtils {
    public static String multiplyDecimal(String a, String b, int scale) {
        // setScale rounds half up when the product has more decimals than scale.
        // For example, "1.25" times "3" at scale 1 gives "3.8".
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toString();
    }
}
