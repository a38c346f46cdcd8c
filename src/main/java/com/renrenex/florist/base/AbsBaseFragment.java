package com.renrenex.florist.base;

import android.app.Fragment;

/**
 * Fragment基类
 */
public abstract class AbsBaseFragment extends Fragment {
}
