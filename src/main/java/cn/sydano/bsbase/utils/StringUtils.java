/*
 * Null-tolerant string checks and an amount formatter, all static and stateless: isEmpty treats
 * null and zero length alike, the two phone checks share one regex, and formatAmount falls back to
 * its input.
 */
package cn.sydano.bsbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位。
     */
    public static boolean isMobile(String s) {
        // matches needs the whole string to fit: "13812345678" passes, "12812345678" fails on its
        // second digit, and a twelfth digit fails too.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String s) {
        return isMobile(s);
    }

    /**
     * 保留两位小数，如 "12.5" → "12.50"；无法解析时原样返回。
     */
    public static String formatAmount(String amount) {
        try {
            // HALF_UP turns "12.345" into "12.35" and toPlainString turns "1E+3" into "1000.00";
            // null or "abc" throw inside BigDecimal and come back unchanged.
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return amount;
        }
    }
}
