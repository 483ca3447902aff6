package com.youzan.cashier.core.util;

/** Member card colours as the server sends them ("Color010" codes or plain hex). */
public final class MemberCardUtil {

    private MemberCardUtil() {
    }

    /** A colour code as "#RRGGBB" text for Color.parseColor: "Color" prefixes map to the palette. */
    public static String toColorString(String colorCode) {
        if (colorCode == null) {
            // A null code is passed on as null rather than as a colour.
            return null;
        }
        String code = colorCode.trim();
        if (code.startsWith("Color")) {
            String[] palette = {"#C9A063", "#63B359", "#2C9F67", "#509FC9", "#5885CF", "#9062C0",
                    "#D09A45", "#E4B138", "#EE903C", "#F08500", "#A9D92D", "#DD6549", "#CC463D", "#CF3E36", "#5E6671"};
            try {
                // "Color010" gives index 0, "#C9A063", and "Color024" gives 14, the last. Indices
                // out of range clamp to the first or last.
                int index = Integer.parseInt(code.substring(5)) - 10;
                return palette[Math.max(0, Math.min(palette.length - 1, index))];
            } catch (NumberFormatException e) {
                // A non-numeric suffix such as "ColorX" gives the first palette colour.
                return palette[0];
            }
        }
        // Plain hex gets a "#" in front, and an existing "#" is kept: "FF0000" becomes "#FF0000".
        return code.startsWith("#") ? code : "#" + code;
    }

    public static String formatColorCode(String colorCode) {
        return toColorString(colorCode);
    }
}
