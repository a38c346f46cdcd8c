/*
 * Runs a countdown on a verification-code button. Each tick disables the TextView and shows the
 * remaining whole seconds. onFinish restores the "获取验证码" label, its background and clickability.
 * The Activity is only used to read the white color resource.
 */
package com.renrenex.florist.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.renrenex.florist.R;

public class CountDownTime extends CountDownTimer {
    TextView txt;
    Activity act;
    public CountDownTime(Activity act, TextView txt, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.txt = txt;
        this.act = act;
    }

    @Override
    public void onFinish() {
        if (txt!=null) {
            txt.setText("获取验证码");
            txt.setClickable(true);
            txt.setTextColor(act.getResources().getColor(R.color.white));
            txt.setBackgroundResource(R.drawable.login_verification_bg);
            txt.setTextSize(13.0F);
            txt.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (txt!=null) {
            txt.setClickable(false);
            // Integer division truncates, so 59999 ms shows "59秒".
            txt.setText(millisUntilFinished / 1000 + "秒");
            txt.setTextColor(act.getResources().getColor(R.color.white));
            txt.setBackgroundResource(R.drawable.login_verification_unbg);
            txt.setTextSize(13.0F);
        }
    }
}
