/*
 * Runs a two-step phone-number change in a full-screen PopupWindow. In state 1 the user enters the
 * current number, requests a code with the flag "oldLoginId" and taps OK, which sends
 * onNextItemClick(2, …) to the listener. resetNew saves the old number, clears the fields and
 * switches to state 2. In that state the code is requested with "newLoginId", and OK sends
 * onOkItemClick with the saved old number. OK only forwards when the typed number equals the last
 * number a code was requested for. Each code request starts a 30-second CountDownTime on the
 * get-code view, while text watchers restyle the buttons as the user types.
 */
package com.renrenex.florist.mine.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.CountDownTime;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 更换手机号码的dialog;
 */
public class ChangePhoneDialog extends PopupWindow implements View.OnClickListener {

    private View view;
    Gson gson;
    TextView title, btn_ok, btn_cancel, change_dialog_service_phone;
    EditText change_phone_edittext, change_phone_verify;
    TextView change_phone_get_verify;
    private Activity act;
    /**
     * Replaced by every code request. resetNew and request failures end it early.
     */
    public CountDownTime time;
    /**
     * Number sent with the most recent code request. OK does nothing when the field no longer
     * matches it, so editing the number after requesting a code blocks OK without any message.
     */
    private String curGetPhone = "";
    /**
     * Filled only by resetNew, from the number field as it was before the field was cleared.
     */
    private String oldPhone = "";

    /**
     * 1 means the old-number step and 2 means the new-number step. Any other value sent to the
     * constructor uses the "oldLoginId" flag but takes the onOkItemClick branch on OK.
     */
    private int curState = 1;

    public ChangePhoneDialog(Context cxt, int state) {
        super(cxt);
        context = cxt;
        curState = state;//设置状态
        // The context must be an Activity, since it is cast here and later used for runOnUiThread.
        act = (Activity) cxt;
        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        initView(inflater);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Resizing for the soft keyboard keeps the input fields visible while typing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        // A black background with alpha 1 is almost fully transparent, so the screen behind the
        // popup stays visible.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        setBackgroundDrawable(dw);

        // Consumes every touch that reaches the root view, so taps on empty areas stop there.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.change_phone_dialgo_layout, null);

        title = (TextView) view.findViewById(R.id.change_phone_title_txt);
        btn_ok = (TextView) view.findViewById(R.id.change_phone_ok);
        btn_cancel = (TextView) view.findViewById(R.id.change_phone_cancel);
        change_phone_edittext = (EditText) view.findViewById(R.id.change_phone_edittext);
        change_phone_verify = (EditText) view.findViewById(R.id.change_phone_verify);
        change_phone_get_verify = (TextView) view.findViewById(R.id.change_phone_get_verify);
        change_dialog_service_phone = (TextView) view.findViewById(R.id.change_dialog_service_phone);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        change_phone_get_verify.setOnClickListener(this);
        change_dialog_service_phone.setOnClickListener(this);

        //设置~~文本下划线~~
        change_dialog_service_phone.getPaint().setFlags(change_dialog_service_phone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        change_phone_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String Password = charSequence.toString();
                // More than 10 characters makes the get-code view clickable.
                if (Password.length() > 10) {
                    change_phone_get_verify.setClickable(true);
                    Drawable Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_bg);
                    change_phone_get_verify.setBackground(Drawable);
                } else {
                    change_phone_get_verify.setClickable(false);
                    Drawable Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
                    change_phone_get_verify.setBackground(Drawable);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // afterTextChanged runs after onTextChanged, so this background replaces the one
                // set there. For example, 11 characters give a clickable view with
                // common_assembly_bg, while 12 characters give a clickable view with the gray
                // fill.
                if (editable.length() == 11) {
                    change_phone_get_verify.setBackgroundResource(R.drawable.common_assembly_bg);
                } else {
                    change_phone_get_verify.setBackgroundResource(R.drawable.fill_round_gray);
                }
            }
        });

        change_phone_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The OK text turns red once any code text is entered and gray again when the
                // field is emptied.
                if (editable.length() > 0) {
                    btn_ok.setTextColor(Color.parseColor("#C92434"));
                } else {
                    btn_ok.setTextColor(Color.parseColor("#666666"));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.change_dialog_service_phone:
                if (dialogItemClick != null) {
                    // Passes the service number shown in the dialog, trimmed, to the listener.
                    dialogItemClick.onToPhone(change_dialog_service_phone.getText().toString().trim());
                }
                break;
            case R.id.change_phone_ok:
                LogUtil.i(" ------------------- curState  " + curState);
                if (curState == 1) {
                    // curState stays 1 until the old number is accepted: resetNew sets it to 2.
                    if (dialogItemClick != null) {
                        String newPhone = change_phone_edittext.getText().toString().trim();
                        String verfity = change_phone_verify.getText().toString().trim();
                        if (!TextUtils.isEmpty(newPhone) && !TextUtils.isEmpty(verfity)) {
                            // Requires the typed number to be the one the last code was requested
                            // for. Otherwise the tap is ignored.
                            if(curGetPhone.equals(newPhone)){
                                dialogItemClick.onNextItemClick(2, newPhone, verfity);
                            }
                        }
                    }
                } else {
                    if (dialogItemClick != null) {
                        String newPhone = change_phone_edittext.getText().toString().trim();
                        String verfity = change_phone_verify.getText().toString().trim();
                        if (!TextUtils.isEmpty(newPhone) && !TextUtils.isEmpty(verfity)) {
                            if(curGetPhone.equals(newPhone)){
                                // Sends the old number saved by resetNew together with the new
                                // number and the code.
                                dialogItemClick.onOkItemClick(oldPhone, newPhone, verfity);
                            }
                        }
                    }
                }
                break;
            case R.id.change_phone_cancel:
                if (dialogItemClick != null) {
                    dialogItemClick.onCancleItemClick();
                }
                break;
            case R.id.change_phone_get_verify:
                toStartTime();
                break;
        }
    }

    //将dialog置换成输入新手机号码的样式~
    private void changeDialogState() {
        title.setText("请输入您的新手机号码");
        change_phone_get_verify.setText("获取验证码");
        btn_ok.setText("确认");
        change_phone_get_verify.setClickable(false);
        Drawable Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
        change_phone_get_verify.setBackground(Drawable);
        btn_ok.setClickable(false);
        Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
        btn_ok.setBackground(Drawable);
    }

    //配置获取验证码的方式~!
    private void toStartTime() {
        //判断手机号是否为空~!
        String curChangePhone = change_phone_edittext.getText().toString().trim();
        // An empty number stops here with a prompt, before any countdown or request.
        if (TextUtils.isEmpty(curChangePhone)) {
            Toast.makeText(act, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        //开始倒计时~
        time = new CountDownTime(act, change_phone_get_verify, 30 * 1000L, 1000L);
        time.start();
        String flag = "oldLoginId";
        if (curState == 1) {
            flag = "oldLoginId";
        } else if (curState == 2) {
            flag = "newLoginId";
        }
        //验证码~~
        curGetPhone = curChangePhone;
        LogUtil.i(" ---------------- 获取改变手机号码 验证码 电话" + curGetPhone);
        Http.getChangePhoneIdenifyingCode(HttpCoreUrl.get_change_identifyingcode, curChangePhone, flag, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback posts through the activity held in act, so this branch has no
                // detached-fragment check.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        // onFinish followed by cancel ends the countdown at once after a network
                        // failure.
                        time.onFinish();
                        time.cancel();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 改变电话 获取验证码    " + string);
                // A refusal shows the server's message, as the login screen does; the countdown runs on.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean result is ignored.
                        IsSuccess.isSuccess(string, act);
                    }
                });
            }
        });
    }

    //切换到输入新手机号码的状态 === >
    public void resetNew() {
        // Call this after the old number has been accepted. curGetPhone still holds the old number
        // here, so in state 2 OK only matches after a code is requested for the new number, unless
        // the same number is typed again.
        LogUtil.i(" -------------------- curGetPhone " + curGetPhone);
        curState = 2;
        // Read before the field is cleared below, or the saved old number would be empty.
        oldPhone = change_phone_edittext.getText().toString().trim();//获取旧电话
        change_phone_edittext.setText("");
        change_phone_verify.setText("");
        // time is still null when no code was ever requested.
        if (time != null) {
            time.onFinish();
            time.cancel();
        }
        title.setText("请输入您的新手机号码");
        change_phone_get_verify.setText("获取验证码");
        btn_ok.setText("确认");
        change_phone_get_verify.setClickable(false);
        Drawable Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
        change_phone_get_verify.setBackground(Drawable);
        Drawable = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
        btn_ok.setBackground(Drawable);
    }

    private Context context;
    /**
     * Null until setChangePhoneItemClick is called. Every click path checks it and does nothing
     * while it is null.
     */
    ChangePhoneItemClick dialogItemClick = null;

    public void setChangePhoneItemClick(ChangePhoneItemClick dialogItemClick) {
        this.dialogItemClick = dialogItemClick;
    }

    /**
     * Callbacks from the dialog to its owner. Each one is called from onClick on the UI thread.
     */
    public interface ChangePhoneItemClick {
        void onNextItemClick(int flag, String newPhone, String verify);

        void onOkItemClick(String oldPhone, String newPhone, String getCode);

        void onCancleItemClick();

        void onGetVerify();

        void onToPhone(String phone);
    }

    private void toCartInteface() {

    }

}
