/*
 * Shows a framework dialog with one message and two buttons whose texts travel in the fragment's
 * argument bundle. newInstance stores the texts, and initData reads them back after onCreateView
 * has found the views. Button clicks go to the DialogItemClick listener set through
 * setDialogItemClick. The listener is kept only in a field, so a recreated instance needs it set
 * again. Without a listener clicks do nothing, and neither click dismisses the dialog here.
 */
package com.renrenex.florist.logininfo.view;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrenex.florist.R;

public class LRFHintDialog extends android.app.DialogFragment {

    TextView tv1,tv2;

    DialogItemClick dialogItemClick = null;
    TextView dialog_content;
    /**
     * Read from the arguments that newInstance sets, so each dialog keeps its own texts, also when
     * the system recreates it.
     */
    String strContent;
    String strOk;
    String strCancel;

    public static final LRFHintDialog newInstance(String strContent, String strOk, String strCancel){
        LRFHintDialog fragment = new LRFHintDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones initData reads; any mismatch leaves that text null.
        bundle.putString("strContent", strContent);
        bundle.putString("strOk", strOk);
        bundle.putString("strCancel", strCancel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //添加无标题样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_lrf_dialog, null);
        // tv1 has the dialog_ok id and shows strOk; tv2 has the dialog_cancel id and shows
        // strCancel.
        tv1 = (TextView) view.findViewById(R.id.dialog_ok);
        tv2 = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_content = (TextView) view.findViewById(R.id.dialog_content);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onOkItemClick();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onCancleItemClick();
                }
            }
        });

        initData();
        return view;
    }

    @Override
    public void onStart() {
       super.onStart();
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initData() {
        Bundle bundle = getArguments();
        // An instance built without newInstance has no bundle, so the texts stay null and the
        // views show empty text.
        if (bundle != null) {
            strContent = bundle.getString("strContent");
            strOk = bundle.getString("strOk");
            strCancel = bundle.getString("strCancel");
        }
        dialog_content.setText(strContent);
        tv1.setText(strOk);
        tv2.setText(strCancel);


    }

    public void setDialogItemClick(DialogItemClick dialogItemClick) {
        this.dialogItemClick = dialogItemClick;
    }

    public interface DialogItemClick {
        void onOkItemClick();
        void onCancleItemClick();
    }

}
