/*
 * Forwards the user-visible hint to the platform Fragment's setUserVisibleHint unchanged.
 */
package com.renrenex.florist.fragment;

import android.app.Fragment;

class FragmentCompatICSMR1 {
    public static void setUserVisibleHint(Fragment f, boolean isVisibleToUser) {
        f.setUserVisibleHint(isVisibleToUser);
    }
}
