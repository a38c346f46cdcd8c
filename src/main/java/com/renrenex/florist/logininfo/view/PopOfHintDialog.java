/*
 * Confirm dialog whose four texts travel in the arguments Bundle set by newInstance; onCreateView
 * reads them back and fills the views through setText. The click listener is a plain field set
 * with setPopDialogItemClick. It isn't stored in the arguments, so a fragment the system recreates
 * has no listener until one is set again, and its clicks do nothing.
 */
package com.renrenex.florist.logininfo.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * 确认提示框：标题、内容、确定与取消两个按钮；标题或内容为空时不显示，按钮文字为空时用“确定”“取消”。
 * 点击按钮只回调，由调用方关闭。
 */
public class PopOfHintDialog extends android.app.DialogFragment {

    private PopDialogItemClick popDialogItemClick;

    public static PopOfHintDialog newInstance(Activity activity, String title, String content, String ok, String cancel) {
        PopOfHintDialog fragment = new PopOfHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("ok", ok);
        bundle.putString("cancel", cancel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the default title bar; this runs in onCreateView, before the dialog's content is
        // shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_pop_of_hint_dialog, null);
        Bundle args = getArguments();
        // Title and content pass a null default, so they hide when empty, while both buttons
        // always get a default and stay visible.
        setText((TextView) view.findViewById(R.id.pop_hint_title), args.getString("title"), null);
        setText((TextView) view.findViewById(R.id.pop_hint_content), args.getString("content"), null);
        // setText returns its view, so the button can be wired to its click handler right after.
        TextView ok = setText((TextView) view.findViewById(R.id.pop_hint_ok), args.getString("ok"), "确定");
        TextView cancel = setText((TextView) view.findViewById(R.id.pop_hint_cancel), args.getString("cancel"), "取消");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popDialogItemClick != null) {
                    popDialogItemClick.onOkItemClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popDialogItemClick != null) {
                    popDialogItemClick.onCancleItemClick();
                }
            }
        });
        return view;
    }

    /** 有文字时显示文字；没有时显示默认文字，没有默认文字就隐藏 */
    private TextView setText(TextView tv, String text, String defText) {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls through to the
        // default.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        } else if (defText != null) {
            tv.setText(defText);
        } else {
            tv.setVisibility(View.GONE);
        }
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Colour 0 is fully transparent, which drops the window's default background so only the
        // layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setPopDialogItemClick(PopDialogItemClick popDialogItemClick) {
        this.popDialogItemClick = popDialogItemClick;
    }

    public interface PopDialogItemClick {
        void onOkItemClick();

        void onCancleItemClick();
    }
}
