/*
 * Checks mainland mobile numbers by pattern alone. Checks 18-character ID numbers by pattern and
 * then by a weighted checksum over the first 17 digits.
 */
package com.wellatro.xingwansdk.utils;

import android.text.TextUtils;

/**
 * 手机号与身份证号格式校验
 */
public abstract class PhoneUtils {
    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static final String REGEX_MOBILE = "^1\\d{10}$";
    /**
     * 18 位身份证号：地区码、出生日期、顺序码，最后一位校验码可为 X
     */
    public static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";

    /**
     * One weight per position 0 to 16; position 17 holds the check character.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches(REGEX_MOBILE);
    }

    /**
     * 格式正确，且末位等于前 17 位按权重求和模 11 得出的校验码
     */
    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || !idCard.matches(REGEX_ID_CARD18)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already ensured that the first 17 characters are digits, so
            // subtracting '0' always gives 0 to 9.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Example: a weighted sum of 100 gives 100 % 11 = 1, which picks '0' from the table. A
        // lowercase x passes because the last character is upper-cased first.
        return Character.toUpperCase(idCard.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
