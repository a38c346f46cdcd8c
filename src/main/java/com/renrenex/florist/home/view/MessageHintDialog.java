/*
 * Confirmation dialog that shows one message and reports OK or cancel taps to a listener. The
 * message is kept both in a field and in the fragment arguments. A recreated instance starts with
 * an empty field, so onCreateView reads the message back from the arguments.
 */
package com.renrenex.florist.home.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * Two-button hint dialog with one message. OK and cancel only notify the listener and never
 * dismiss by themselves, so the listener must close the dialog. A dialog the system recreated
 * has lost its listener, and there both buttons close it.
 */
public class MessageHintDialog extends DialogFragment {
    TextView txt_ok;
    TextView txt_cancel;
    TextView content1;

    String ok;
    String cancel;
    String sContent1;

    private Activity activity;

    PopDialogItemClick dialogItemClick = null;

    /**
     * Key for the message inside the arguments Bundle.
     */
    private static final String ARG_CONTENT1 = "sContent1";



    public static final MessageHintDialog newInstance(Activity activity, String sContent1) {
        MessageHintDialog mDialogFragment = new MessageHintDialog();
        // The empty Bundle must be attached before setsContent1, because that setter writes into
        // the arguments only when they already exist. Swapping the two lines would keep the
        // message only in the field, which is lost when the fragment is recreated.
        mDialogFragment.setArguments(new Bundle());
        mDialogFragment.setActivity(activity);
        mDialogFragment.setsContent1(sContent1);
        return mDialogFragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setsContent1(String sContent1) {
        this.sContent1 = sContent1;
        // When called before any arguments exist, this only sets the field.
        if (getArguments() != null) {
            getArguments().putString(ARG_CONTENT1, sContent1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background removes the default dialog frame around the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-null savedInstanceState marks an instance that the system recreated. For example,
        // a fresh dialog with no listener ignores both taps, while the same dialog after
        // recreation closes on either tap.
        final boolean restored = savedInstanceState != null;
        // The field wins whenever it is set, and the arguments are only a fallback. If both are
        // null, the content view keeps the layout's own text.
        if (sContent1 == null && getArguments() != null) {
            sContent1 = getArguments().getString(ARG_CONTENT1);
        }
        View view = inflater.inflate(R.layout.common_dialog_hint, null);

        txt_ok = (TextView) view.findViewById(R.id.hint_dialog_ok);
        txt_cancel = (TextView) view.findViewById(R.id.hint_dialog_cancel);
        content1 = (TextView) view.findViewById(R.id.hint_dialog_content);
        if (sContent1 != null) {
            content1.setText(sContent1);
        }

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogItemClick != null) {
                    dialogItemClick.onOkItemClick();
                } else if (restored) {
                    dismiss();
                }
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogItemClick != null) {
                    dialogItemClick.onCancleItemClick();
                } else if (restored) {
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setPopDialogItemClick(PopDialogItemClick dialogItemChange) {
        // Setting null makes both buttons do nothing on a fresh dialog, and only dismiss on a
        // recreated one.
        this.dialogItemClick = dialogItemChange;
    }


    public interface PopDialogItemClick {

        void onOkItemClick();

        void onCancleItemClick();
    }


}
