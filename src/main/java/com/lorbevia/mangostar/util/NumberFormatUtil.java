package com.lorbevia.mangostar.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short counts for labels: below 1,000 the plain number (950 gives "950"); above that one
 * decimal with K, M or B, cut rather than rounded (1,250 gives "1.2K", 3,000,000 gives "3M").
 * Negative numbers keep their sign.
 */
public class NumberFormatUtil {

    private static final long THOUSAND = 1_000L;
    private static final long MILLION = 1_000_000L;
    private static final long BILLION = 1_000_000_000L;

    public static String formatCount(long count) {
        long abs = Math.abs(count);
        String sign = count < 0 ? "-" : "";
        if (abs < THOUSAND) {
            return String.valueOf(count);
        }
        if (abs < MILLION) {
            return sign + oneDecimal(abs, THOUSAND) + "K";
        }
        if (abs < BILLION) {
            return sign + oneDecimal(abs, MILLION) + "M";
        }
        return sign + oneDecimal(abs, BILLION) + "B";
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    private static String oneDecimal(long value, long unit) {
        BigDecimal scaled = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN);
        return scaled.stripTrailingZeros().toPlainString();
    }
}
