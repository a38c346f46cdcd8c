/*
 * Shows a prompt DialogFragment with an optional title, two optional message lines and two buttons
 * whose labels can be overridden. newInstance stores every text in fields, and onCreateView
 * restores them from any bundle and then shows or hides each row by whether its text is empty.
 * Button taps only go to the PopDialogItemClick listener, so the dialog stays open unless that
 * listener or the host dismisses it.
 */
package com.renrenex.florist.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * 通用提示弹框
 */
public class CommonHitDialog extends DialogFragment implements View.OnClickListener {

    TextView btn_ok, btn_cancel, title, content1, content2;
    /**
     * These texts build the view; every check in onCreateView treats null and empty strings the
     * same way.
     */
    String ok, cancel, sContent1, sContent2, sTitle;
    View line;
    LinearLayout common_title_layout;
    PopDialogItemClick dialogItemClick = null;
    PopDialogContentClick dialogContentClick = null;
    private Activity activity;

    /**
     * All values are kept in plain fields. The texts are kept in the saved instance state; click
     * listeners are not and must be set again after the system recreates the fragment.
     */
    public static final CommonHitDialog newInstance(Activity activity, String title, String content1,
                                                    String content2, String ok, String cancel) {
        CommonHitDialog dialog = new CommonHitDialog();
        dialog.setActivity(activity);
        dialog.setsContent1(content1);
        dialog.setsContent2(content2);
        dialog.setsTitle(title);
        // Unlike CommonDialog.newInstance, this sets the ok and cancel labels too; passing null or
        // an empty string keeps the layout's default labels.
        dialog.setOk(ok);
        dialog.setCancel(cancel);
        return dialog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setsContent1(String sContent1) {
        this.sContent1 = sContent1;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * setok and setOk both write ok, and setcancel and setCancel both write cancel, so either
     * spelling gives the same result.
     */
    public void setok(String ok) {
        this.ok = ok;
    }

    public void setcancel(String cancel) {
        this.cancel = cancel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sTitle", sTitle);
        outState.putString("sContent1", sContent1);
        outState.putString("sContent2", sContent2);
        outState.putString("ok", ok);
        outState.putString("cancel", cancel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout draw its own shape rather than the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This runs before the fragment hands its view to the dialog, which is needed for removing
        // the title bar to take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Saved texts overwrite the values from the setters; a missing key gives null, which hides
        // that row below.
        if (savedInstanceState != null) {
            sTitle = savedInstanceState.getString("sTitle");
            sContent1 = savedInstanceState.getString("sContent1");
            sContent2 = savedInstanceState.getString("sContent2");
            ok = savedInstanceState.getString("ok");
            cancel = savedInstanceState.getString("cancel");
        }
        View view = inflater.inflate(R.layout.common_hit_dialog_layout, null);
        title = (TextView) view.findViewById(R.id.common_title_txt);
        content1 = (TextView) view.findViewById(R.id.common_content_txt1);
        content2 = (TextView) view.findViewById(R.id.common_content_txt2);
        line = view.findViewById(R.id.common_pop_line);
        btn_ok = (TextView) view.findViewById(R.id.comment_dialog_ok);
        btn_cancel = (TextView) view.findViewById(R.id.comment_dialog_cancel);
        common_title_layout = (LinearLayout) view.findViewById(R.id.common_title_layout);
        // Each message line is set to GONE when empty, so it leaves no gap; for example, sContent1
        // "Delete?" with sContent2 null shows a single line.
        if (TextUtils.isEmpty(sContent1)) {
            content1.setVisibility(View.GONE);
        } else {
            content1.setVisibility(View.VISIBLE);
            content1.setText(sContent1);
        }
        // An empty title hides the whole header row instead of showing a blank title.
        if (TextUtils.isEmpty(sTitle)) {
            common_title_layout.setVisibility(View.GONE);
        } else {
            common_title_layout.setVisibility(View.VISIBLE);
            title.setText(sTitle);
        }
        if (TextUtils.isEmpty(sContent2)) {
            content2.setVisibility(View.GONE);
        } else {
            content2.setVisibility(View.VISIBLE);
            content2.setText(sContent2);
        }
        // Labels are replaced only when given; otherwise the text from common_hit_dialog_layout
        // stays.
        if (!TextUtils.isEmpty(ok)) {
            btn_ok.setText(ok);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btn_cancel.setText(cancel);
        }
        // Both buttons report to the same listener and do nothing when none is set; neither calls
        // dismiss.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onOkItemClick();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onCancleItemClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public void setsContent2(String sContent2) {
        this.sContent2 = sContent2;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setPopDialogContentClick(PopDialogContentClick dialogContentClick) {
        this.dialogContentClick = dialogContentClick;
    }

    public void setPopDialogItemClick(PopDialogItemClick dialogItemClick) {
        this.dialogItemClick = dialogItemClick;
    }

    public interface PopDialogContentClick {
        void onContentClick(String string);
    }

    public interface PopDialogItemClick {
        void onOkItemClick();

        void onCancleItemClick();
    }
}
