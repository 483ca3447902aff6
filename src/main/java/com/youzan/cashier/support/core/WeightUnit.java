package com.youzan.cashier.support.core;

import java.math.BigDecimal;

/** Weight units, each with its size in grams; code is the unit text goods carry. */
public enum WeightUnit {
    /**
     * Sizes are parsed from strings so that 453.59237 stays exact, which a double would not keep.
     */
    GRAM("g", "1"), KILOGRAM("kg", "1000"), JIN("斤", "500"), LIANG("两", "50"), POUND("lb", "453.59237");

    private final String code;
    private final BigDecimal factor;

    WeightUnit(String code, String grams) {
        this.code = code;
        this.factor = new BigDecimal(grams);
    }

    public String getCode() {
        return code;
    }

    public BigDecimal getFactor() {
        return factor;
    }

    /** The unit for a code (case ignored, "千克"/"公斤" are kilograms, "克" grams), or null. */
    public static WeightUnit fromCode(String code) {
        if (code == null) {
            return null;
        }
        // Surrounding spaces are ignored, so " kg " matches.
        String c = code.trim();
        // These Chinese names have no entry of their own, so they are checked before the table.
        if ("千克".equals(c) || "公斤".equals(c)) {
            return KILOGRAM;
        }
        if ("克".equals(c)) {
            return GRAM;
        }
        for (WeightUnit unit : values()) {
            // Case is ignored: "KG" and "Lb" match.
            if (unit.code.equalsIgnoreCase(c)) {
                return unit;
            }
        }
        return null;
    }
}
