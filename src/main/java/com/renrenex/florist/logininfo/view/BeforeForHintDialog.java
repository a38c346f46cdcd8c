/*
 * Shows a support-library dialog with one message and two buttons. The three-argument constructor
 * fixes their texts, and initData writes them into the views once onCreateView has inflated them.
 * Each button click is forwarded to the bDialogItemClick listener set through setDialogItemClick.
 * With no listener a click does nothing, and neither click closes the dialog here.
 */
package com.renrenex.florist.logininfo.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class BeforeForHintDialog extends DialogFragment {

    TextView tv1,tv2;
    private LinearLayout fragment_dialog_parent;

    bDialogItemClick dialogItemClick = null;
    TextView dialog_content;


    String strContent;
    String strOk;
    String strCancel;

    /**
     * Leaves the three texts null, so the views show empty text. The system also uses this
     * constructor when it recreates the fragment, and that instance then has no texts and no
     * listener until they are set again.
     */
    @SuppressLint("ValidFragment")
    public BeforeForHintDialog(){

    }


    // 参数不被使用，文案固定
    @SuppressLint("ValidFragment")
    public BeforeForHintDialog(String strContent,String strok,String strCancle) {
        this.strContent = "个人信息未完善";
        this.strOk = "稍后再说";
        this.strCancel = "去完善";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //添加无标题样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.before_fragment_lrf_dialog, null);
        // tv1 is the view with id dialog_ok; it shows strOk and calls onOkItemClick. tv2 is
        // dialog_cancel; it shows strCancel and calls onCancleItemClick.
        tv1 = (TextView) view.findViewById(R.id.dialog_ok);
        tv2 = (TextView) view.findViewById(R.id.dialog_cancel);
        fragment_dialog_parent = (LinearLayout) view.findViewById(R.id.fragment_dialog_parent);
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
        dialog_content.setText(strContent);
        tv1.setText(strOk);
        tv2.setText(strCancel);
    }

    public void setDialogItemClick(bDialogItemClick dialogItemClick) {
        this.dialogItemClick = dialogItemClick;
    }

    public interface bDialogItemClick {
        void onOkItemClick();
        void onCancleItemClick();
    }

}
