/*
 * Bottom popup with two NumberPickers for year and month. The constructor inflates the layout,
 * sets the picker ranges and starting values from the current date, and routes both buttons to
 * onClick. onClick reports the chosen values or the cancel to the listener, then always dismisses.
 * Values go out as strings, with the month zero-padded to two digits.
 */
package com.renrenex.florist.logininfo.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年、月选择（身份证有效期）：确定时回调所选的年和两位的月
 */
public class TimePopup extends PopupWindow implements View.OnClickListener {

    /** 可选的年数，从今年起 */
    private static final int YEARS = 30;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnPopClickListener onPopClickListener;

    public TimePopup(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_time, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.time_pop_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.time_pop_month);
        TextView ok = (TextView) view.findViewById(R.id.time_pop_ok);
        TextView cancel = (TextView) view.findViewById(R.id.time_pop_cancel);

        Calendar now = Calendar.getInstance();
        yearPicker.setMinValue(now.get(Calendar.YEAR));
        // With YEARS at 30 and current year Y, the picker offers Y through Y+30 inclusive, 31
        // choices; earlier years can't be picked.
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + YEARS);
        yearPicker.setValue(now.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so January's 0 becomes 1 to fit the 1 to 12 range.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touches and key input; the translucent black background is
        // set below.
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    @Override
    public void onClick(View v) {
        // Only OK and cancel have this listener, so any other click here is the cancel button.
        if (v.getId() == R.id.time_pop_ok) {
            if (onPopClickListener != null) {
                // The year is sent unchanged, while "%02d" pads the month, so month 3 goes out as
                // "03" and month 11 as "11".
                onPopClickListener.onClick(v, String.valueOf(yearPicker.getValue()),
                        String.format(Locale.CHINA, "%02d", monthPicker.getValue()));
            }
        } else if (onPopClickListener != null) {
            onPopClickListener.onClosePop(v);
        }
        // Runs whether or not a listener is set. Closing the popup any other way, such as a touch
        // outside, calls neither callback.
        dismiss();
    }

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    public interface OnPopClickListener {
        /** 确定：tag1为年，tag2为月 */
        void onClick(View popClickView, String tag1, String tag2);

        /** 取消 */
        void onClosePop(View view);
    }
}
