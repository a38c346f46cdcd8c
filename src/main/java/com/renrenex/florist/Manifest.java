/*
 * Holds the push-message permission name as a string constant.
 */
package com.renrenex.florist;

public final class Manifest
{
    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.renrenex.florist.permission.JPUSH_MESSAGE";
    }

}
