package com.renrenex.florist.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The signature hash that the second login sends. */
public class MD5Test {

    @Test
    public void hashesAsLowerCaseHexWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
    }
}
