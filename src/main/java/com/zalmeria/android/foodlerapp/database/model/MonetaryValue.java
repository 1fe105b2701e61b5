/*
 * Wraps a BigDecimal amount and formats it rounded to cents; the raw value keeps its full
 * precision and is never rounded in place.
 */
package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount of money.
 */
public class MonetaryValue {

    public enum Format {
        /**
         * Digits with two decimal places and no currency sign, e.g. "12.50".
         */
        PLAIN
    }

    public static final Format PLAIN = Format.PLAIN;

    @NonNull
    private final BigDecimal rawValue;

    public MonetaryValue(@NonNull BigDecimal rawValue) {
        this.rawValue = rawValue;
    }

    @NonNull
    public BigDecimal getRawValue() {
        return rawValue;
    }

    @NonNull
    public String toString(@NonNull Format format) {
        // PLAIN is the only format, so every call gives the same text, e.g. 12.5 gives "12.50".
        return roundToTwoDecimalPlaces(rawValue).toPlainString();
    }

    /**
     * Rounds half up, e.g. 2.345 to 2.35.
     */
    @NonNull
    public static BigDecimal roundToTwoDecimalPlaces(@NonNull BigDecimal raw) {
        // HALF_UP goes away from zero on a tie, so -2.345 gives -2.35.
        return raw.setScale(2, RoundingMode.HALF_UP);
    }
}
