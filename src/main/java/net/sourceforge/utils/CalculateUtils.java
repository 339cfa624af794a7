package net.sourceforge.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic on numeric texts, rounded half up to scale places. A text that is not a
 * number counts as 0, and a division by 0 gives 0.
 */
public class CalculateUtils {

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static String add(String a, String b, int scale) {
        return number(a).add(number(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String mul(String a, String b, int scale) {
        return number(a).multiply(number(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String div(String a, String b, int scale) {
        BigDecimal divisor = number(b);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        return number(a).divide(divisor, scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
