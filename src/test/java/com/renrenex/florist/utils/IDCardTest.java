/*
 * Checks IDCard's static verify and its error message, which getErr reads and reset clears. Valid
 * 18-digit numbers pass with an upper- or lower-case X check character, and 15-digit numbers are
 * upgraded before they are checked. Each bad number must both fail and leave the same error text.
 */
package com.renrenex.florist.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ID-number rules that the seller's ID check rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IDCardTest {

    @Test
    public void acceptsValidNumbersInBothForms() {
        assertTrue(IDCard.verify("440304199001011233"));
        assertTrue(IDCard.verify("11010519491231002X"));
        assertTrue(IDCard.verify("11010519491231002x"));
        assertTrue("15 digits are upgraded to 18", IDCard.verify("110105491231002"));
        assertEquals("", IDCard.getErr());
    }

    @Test
    public void rejectsWrongLengthAreaDateAndCheckDigit() {
        // In order: 16 digits, an unknown area "99", month 13, 29 February 1900 (not a leap year,
        // since 1900 is a century not divisible by 400), a wrong check digit, and a letter inside
        // the date.
        String[] bad = {"4403041990010112", "990304199001011233", "440304199013011233",
                "110105190002291239", "440304199001011234", "44030419900A011233"};
        for (String id : bad) {
            assertFalse(id, IDCard.verify(id));
            assertEquals(id, "身份证号码有误", IDCard.getErr());
        }
        // 2000 is divisible by 400, so its 29 February is valid.
        assertTrue("29 February of a leap year", IDCard.verify("110105200002291235"));
        // The message left by the failures above is kept between calls until reset clears it.
        IDCard.reset();
        assertEquals("", IDCard.getErr());
    }
}
