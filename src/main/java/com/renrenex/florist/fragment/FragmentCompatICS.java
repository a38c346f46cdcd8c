/*
 * Forwards a menu visibility flag to the platform Fragment's setMenuVisibility.
 */
package com.renrenex.florist.fragment;

import android.app.Fragment;

class FragmentCompatICS {
    public static void setMenuVisibility(Fragment f, boolean visible) {
        f.setMenuVisibility(visible);
    }
}
