/*
 * Pins AmountUtil's fen arithmetic, its fen and yuan text conversions and its wipe labels with
 * fixed examples.
 */
package com.youzan.cashier.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmountUtilTest {

    @Test
    public void discountAndWipeToZeroRounding() {
        // 15 percent off 999 is 849.15, which ends as 849; a rate above 100 leaves the amount
        // unchanged.
        assertEquals(849, AmountUtil.applyPercentDiscount(15, 999));
        assertEquals(999, AmountUtil.applyPercentDiscount(101, 999));
        // Mode 1 drops the last fen digit, mode 2 drops two without rounding up (1299 to 1200),
        // mode 3 rounds half up at the last digit, and mode 0 changes nothing.
        assertEquals(1230, AmountUtil.roundAmount(1234, 1));
        assertEquals(1200, AmountUtil.roundAmount(1299, 2));
        assertEquals(1230, AmountUtil.roundAmount(1234, 3));
        assertEquals(1240, AmountUtil.roundAmount(1235, 3));
        assertEquals(1234, AmountUtil.roundAmount(1234, 0));
    }

    @Test
    public void fenAndYuanConversions() {
        assertEquals("123.45", AmountUtil.fenToYuanString("12345"));
        // Commas are ignored; the text null and unparsable text both give 0.00 rather than an
        // exception.
        assertEquals("12.34", AmountUtil.fenToYuanString("1,234"));
        assertEquals("0.00", AmountUtil.fenToYuanString("null"));
        assertEquals("0.00", AmountUtil.fenToYuanString("abc"));
        assertEquals(1200, AmountUtil.yuanToFen("12."));
        // Extra decimals are cut, not rounded: 1.239 yuan is 123 fen.
        assertEquals(123, AmountUtil.yuanToFen("1.239"));
        assertEquals(0, AmountUtil.yuanToFen("x"));
        assertEquals("1.5", AmountUtil.formatThousandths(1500));
        // Here the fourth decimal rounds half up: 1.2345 becomes 1235.
        assertEquals(1235, AmountUtil.parseThousandths("1.2345"));
    }

    @Test
    public void wipeLabelsComeFromTheAppStrings() {
        assertEquals("", AmountUtil.getWipeLabel(0));
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication()
                .getString(com.youzan.cashier.core.R.string.setting_wipe_angle), AmountUtil.getWipeLabel(2));
    }
}
