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

/**
 * This is the framework DialogFragment, not the support one used by BeforeForHintDialog, so it
 * must be shown through android.app.FragmentManager.
 */
public class LRFHintDialog extends android.app.DialogFragment {

    TextView tv1,tv2;

    DialogItemClick dialogItemClick = null;
    TextView dialog_content;
    /**
     * These fields are static, so every instance shares the last values written. One dialog's text
     * shows in all the others.
     */
    static String strContent;
    static String strOk;
    static String strCancel;

    public static final LRFHintDialog newInstance(){
        LRFHintDialog fragment = new LRFHintDialog();
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            strContent = bundle.getString("strContent");
            strOk = bundle.getString("strOk");
            strCancel = bundle.getString("strCancel");
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //添加无标题样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_lrf_dialog, null);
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
        // The window exists by onStart. A colour of 0 gives a fully transparent background around
        // the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initData() {
        dialog_content.setText(strContent);
        tv1.setText(strOk);
        tv2.setText(strCancel);


    }

    public void setDialogItemClick(DialogItemClick dialogItemClick) {
        this.dialogItemClick = dialogItemClick;
    }

    /**
     * The callbacks run from the button taps, but the dialog is never dismissed here. The listener
     * has to close it.
     */
    public interface DialogItemClick {
        void onOkItemClick();
        void onCancleItemClick();
    }

}
