/*
 * A non-cancelable loading dialog fragment that inflates its layout in onCreateView and clears the
 * window background in onStart.
 */
package com.renrenex.florist.mine.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renrenex.florist.R;

/**
 * 结算页切换优惠券、配送方式时的加载框，请求回来后由页面 dismiss
 */
public class CheckOrderSelectLoadingDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, by which point the dialog and its window exist. The transparent
        // background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog gets its content view, and
        // onCreateView runs before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 请求进行中不让用户点掉
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_check_order_select_loading, container, false);
    }
}
