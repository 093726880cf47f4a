package com.wellatro.xingwansdk.utils;

import java.math.BigDecimal;

public abstract class DecimalUtils {
    public static String multiplyDecimal(String a, String b, int scale) {
        // setScale is called without a rounding mode, so it throws ArithmeticException when the
        // product has more decimals than scale. For example, "1.25" times "3" at scale 1 throws.
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale).toString();
    }
}
