/*
 * Checks the amount input filter by typing one piece of text at the end of an existing amount.
 * type() passes dest as the spanned text with an empty selection at its end. A result equal to
 * source means the typed text is accepted, and "" means it is refused.
 */
package com.renrenex.florist.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The money-amount rules of the amount fields (top-up, withdrawal). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CashierInputFilterTest {

    private final CashierInputFilter filter = new CashierInputFilter();

    /** What the filter lets through when source is typed at the end of dest. */
    private String type(String dest, String source) {
        return filter.filter(source, 0, source.length(), new SpannedString(dest),
                dest.length(), dest.length()).toString();
    }

    @Test
    public void takesDigitsAndOnePointWithTwoDecimals() {
        assertEquals("5", type("12", "5"));
        assertEquals(".", type("12", "."));
        assertEquals("7", type("12.3", "7"));
        assertEquals("", type("12.34", "5"));
        assertEquals("", type("12.3", "."));
    }

    @Test
    public void refusesLettersLeadingPointLeadingZeroAndTooLarge() {
        assertEquals("", type("12", "a"));
        assertEquals("", type("", "."));
        assertEquals("", type("0", "1"));
        assertEquals(".", type("0", "."));
        assertEquals("", type("2147483647", "0"));
    }
}
