/*
 * Collects a florist's real-name verification data (name, ID card number, ID expiry period, and
 * whether ID and licence photos are uploaded) and submits it to the server. onCreate reads the
 * launch mode from the "from" extra and wires the views. Each onResume, except in mode 901, runs
 * initData, whose network callback switches to the UI thread, parses the reply in perasrData and
 * shows it through fillData. Photo uploads run in UoloadIdPicActivity, and onActivityResult marks
 * the matching row as uploaded. Submitting checks the name in onClick, checks the other inputs in
 * UoloadIdInfo, posts them, and perasrSaveData then closes the screen or opens MainActivity
 * depending on the mode.
 */
package com.renrenex.florist.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.bean.ID_backInfoBean;
import com.renrenex.florist.logininfo.popview.TimePopup;
import com.renrenex.florist.logininfo.view.ListItemView;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 实名认证 activity
 */
public class RealCheckActivity extends Activity implements View.OnClickListener {


    /**
     * 真实姓名
     */
    EditText checkreal_input;
    /**
     * 身份证号
     */
    EditText checkreal_id_;
    /**
     * editText 输入框 layout
     */
    private View real_check_input_layout1, real_check_input_layout2;
    /**
     * 选择身份证有效期
     */
    ListItemView realcheck_identity_time;
    /**
     * 上传身份证照片
     */
    ListItemView realcheck_identity_upload;
    /**
     * 营业执照上传
     */
    ListItemView realcheck_lic_upload;
    /**
     * 提交审核
     */
    TextView realcheck_detail_ok;
    /**
     * 加载框
     */
    private RelativeLayout real_check_loading;
    /**
     * Device identifier sent with the info request in initData; it is set to an empty string when
     * reading it throws SecurityException.
     */
    String deviceId;
    private RelativeLayout popup_;
    TimePopup pop;
    /**
     * 是否有错误提交
     */
    private LinearLayout realcheck_error_hint;
    /**
     * 错误信息提示
     */
    private TextView realcheck_error_txt;
    /**
     * Launch mode from the "from" extra, -1 when absent. Mode 2 loads a specific florist and
     * simply finishes on back or successful submit. Mode 901 shows the go-home link and skips
     * loading saved data. Other modes return to MainActivity.
     */
    private int from;
    private Gson gson;
    private int authId;
    ID_backInfoBean bean;
    private String cardno;
    private String username;
    private String validityTime;
    /**
     * Image entries from the last server reply. Their URLs and numbers are copied, index for
     * index, into arry and arryid for the upload screen.
     */
    List<ID_backInfoBean.DataBean.IdentityImagesBean> identityImages;
    String licenseImage;
    private TextView real_check_goto;
    /**
     * 身份证照片 url
     */
    ArrayList<String> arry = new ArrayList<>();
    /**
     * 身份证 识别码
     */
    ArrayList<String> arryid = new ArrayList<>();
    LinearLayout title_back_ll;
    TextView title_txt;
    /**
     * Florist id sent with the info request. It stays "-1" unless mode 2 replaces it with the
     * "toMine_florist_id" extra, which may be null if that extra is missing.
     */
    private String floristId = "-1";

    /**
     * Messages with what == 1 carry a String in obj that replaces the name field; any other
     * message is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    checkreal_input.setText(str);
                    break;
            }
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_check);
        // getDeviceId needs the phone-state permission. If it is denied, the SecurityException is
        // caught so the screen still opens.
        try {
            deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            deviceId = "";
        }
        gson = new Gson();
        real_check_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        real_check_input_layout1 = findViewById(R.id.real_check_input_layout1);
        real_check_input_layout2 = findViewById(R.id.real_check_input_layout2);
        Intent intent = getIntent();
        from = intent.getIntExtra("from", -1);
        if (from == 2)
        //from another page ,a definite florist
        {
            floristId = intent.getStringExtra("toMine_florist_id");
        }
        LogUtil.i(" ================  floristid " + floristId);
        initTitle();
        initView();
        // Order matters: initTitle and initView must bind the views before setViewState attaches
        // its touch listener to checkreal_input, otherwise that field would still be null.
        setViewState();
    }


    private void initData() {
        // The loading overlay stays visible until either callback hides it on the UI thread.
        real_check_loading.setVisibility(View.VISIBLE);
        Http.get_realinfo(HttpCoreUrl.get_RealInfo_DATA, deviceId, floristId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RealCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        real_check_loading.setVisibility(View.GONE);
                        LogUtil.i(" 获取实名认证信息 失败 ");
                        Toast.makeText(RealCheckActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs these callbacks on a background thread, so the body is read here and
                // the view work is posted with runOnUiThread.
                String string = response.body().string();
                RealCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        real_check_loading.setVisibility(View.GONE);
                        LogUtil.i(" json === 获取实名认证信息    " + string);
                        // Only replies that IsSuccess accepts are parsed; anything else just
                        // leaves the overlay hidden.
                        if (IsSuccess.isSuccess(string, RealCheckActivity.this)) {
                            perasrData(string);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析data
     *
     * @param result
     */
    protected void perasrData(String result) {
        LogUtil.show("result  " + result);
        // The whole reply maps onto ID_backInfoBean. When its data section is null, no field or
        // view changes.
        bean = gson.fromJson(result, ID_backInfoBean.class);
        ID_backInfoBean.DataBean data = bean.getData();
        if (data != null) {
            authId = data.getAuthId();
            cardno = data.getCardno();
            username = data.getUsername();
            validityTime = data.getValidityTime();
            identityImages = data.getIdentityImages();
            licenseImage = data.getLicenseImage();
            // The lists are cleared before refilling because initData runs on every onResume.
            // Without this, each return to the screen would append the same images again.
            arry.clear();
            arryid.clear();
            if (identityImages != null && identityImages.size() > 0) {
                for (int i = 0; i < identityImages.size(); i++) {
                    arry.add(identityImages.get(i).getUrl());
                    arryid.add(identityImages.get(i).getNumber() + "");
                }
            }
            fillData();
        }
    }

    /**
     * 填装数据
     */
    private void fillData() {
        // Only non-empty server values fill the fields, and only fields that are still empty, so
        // whatever is already shown or typed is kept.
        if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(checkreal_input.getText())) {
            checkreal_input.setText(username);
        }

        if (!TextUtils.isEmpty(cardno) && TextUtils.isEmpty(checkreal_id_.getText())) {
            checkreal_id_.setText(cardno);
        }
        if (!TextUtils.isEmpty(validityTime) && TextUtils.isEmpty(realcheck_identity_time.getContentStr())) {
            realcheck_identity_time.setContent(validityTime);
        }
        if (!TextUtils.isEmpty(licenseImage)) {
            realcheck_lic_upload.setContent("已上传");
            realcheck_lic_upload.setContentTextColor(getResources().getColor(R.color.green));

        }
        // The ID row shows as uploaded only when exactly three images came back. For example, two
        // images leave the row unchanged.
        if (identityImages != null && identityImages.size() == 3) {
            realcheck_identity_upload.setContent("已上传");
            realcheck_identity_upload.setContentTextColor(getResources().getColor(R.color.green));
        }
    }

    private void setViewState() {
        // Lets a multi-line name field scroll its own text inside a scrolling parent. Returning
        // false leaves normal EditText touch handling in place.
        checkreal_input.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.checkreal_input) {
                    if (canVerticalScroll(checkreal_input)) {
                        // While the field can scroll, the parent is told not to steal the gesture.
                        // The request is released on ACTION_UP so later touches scroll the page
                        // again.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * EditText竖直方向能否够滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // A difference of 0 means the text fits exactly, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // Example: text 300px tall in a 200px field gives a difference of 100. At scrollY 0 the
        // check 0 < 99 is true; at scrollY 99 the check 99 > 0 is true. When the text is shorter
        // than the field the difference is negative, and at scrollY 0 the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void initView() {
        popup_ = (RelativeLayout) findViewById(R.id.view_perent_real);
        checkreal_input = (EditText) findViewById(R.id.checkreal_input);
        checkreal_id_ = (EditText) findViewById(R.id.checkreal_id_);
        realcheck_identity_time = (ListItemView) findViewById(R.id.realcheck_identity_time);
        realcheck_identity_upload = (ListItemView) findViewById(R.id.realcheck_identity_upload);
        realcheck_lic_upload = (ListItemView) findViewById(R.id.realcheck_lic_upload);
        realcheck_detail_ok = (TextView) findViewById(R.id.realcheck_detail_ok);
        realcheck_error_hint = (LinearLayout) findViewById(R.id.realcheck_error_hint);
        realcheck_error_txt = (TextView) findViewById(R.id.realcheck_error_txt);
        checkreal_input.setEnabled(true);
        realcheck_identity_time.setTitle("身份证有效期:");
        realcheck_identity_upload.setTitle("身份证上传:");
        realcheck_lic_upload.setTitle("营业执照上传:");
        real_check_goto = (TextView) findViewById(R.id.real_check_goto);
        // The go-home link is visible only in mode 901, which also skips the data load in
        // onResume.
        if (from == 901) {
            real_check_goto.setVisibility(View.VISIBLE);
        } else {
            real_check_goto.setVisibility(View.GONE);
        }
        real_check_goto.setOnClickListener(this);
        realcheck_identity_time.setOnClickListener(this);
        realcheck_identity_upload.setOnClickListener(this);
        realcheck_lic_upload.setOnClickListener(this);
        realcheck_detail_ok.setOnClickListener(this);
    }


    /**
     * init titlebar
     */
    private void initTitle() {
        title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
        title_txt = (TextView) findViewById(R.id.title_text);
        title_txt.setText("实名认证");
        // handle click
        title_back_ll.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.real_check_goto:
                gotoHome();
                break;
            case R.id.realcheck_identity_time:
                realcheck_error_hint.setVisibility(View.INVISIBLE);
                popSelectTime();
                break;
            case R.id.realcheck_identity_upload:
                Intent intentUploadId = new Intent(this, UoloadIdPicActivity.class);
                // The current image URLs and their numbers are handed over as parallel lists, with
                // FROM 1 selecting the ID flow. Request code 2001 routes the result back to the ID
                // row.
                intentUploadId.putExtra("LIST_PIC", arry);
                intentUploadId.putExtra("LIST_PIC_ID", arryid);
                intentUploadId.putExtra("FROM", 1);
                startActivityForResult(intentUploadId, 2001);
                realcheck_error_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.realcheck_lic_upload:
                Intent intentUploadLic = new Intent(this, UoloadIdPicActivity.class);
                intentUploadLic.putExtra("Lic_PIC", licenseImage);
                intentUploadLic.putExtra("FROM", 2);
                startActivityForResult(intentUploadLic, 2002);
                realcheck_error_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.realcheck_detail_ok:
                // The name is checked here, before UoloadIdInfo runs its other checks.
                String username = checkreal_input.getText().toString().trim();
                isContainOther = false;
                // Anything longer than six characters is rejected. For example, a seven-character
                // all-Chinese name is still flagged.
                if (username.length() > 6) {
                    isContainOther = true;
                }
                for (int i = 0; i < username.length(); i++) {
                    // Each character is tested alone against the CJK range U+4E00 to U+9FA5, so
                    // one Latin letter, digit or inner space fails the name. An empty name passes
                    // this loop and is caught later by the empty-name toast in UoloadIdInfo.
                    if (!username.subSequence(i, i + 1).toString().matches("[\u4E00-\u9FA5]+")) {
                        isContainOther = true;
                        break;
                    }
                }
                if (isContainOther) {
                    LogUtil.show("弹出提示");
                    // The dialog uses a custom layout set on its window after show(); both of its
                    // buttons only dismiss it.
                    alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    //设置要显示的View
                    window.setContentView(R.layout.alertdialog_view);
                    TextView alert_ok = (TextView) window.findViewById(R.id.shop_dialog_ok);
                    TextView alert_cancel = (TextView) window.findViewById(R.id.shop_dialog_cancel);
                    TextView alert_content = (TextView) window.findViewById(R.id.shop_dialog_content);
                    alert_content.setText("真实姓名只能输入6个字符的中文");
                    //添加按钮监听
                    alert_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alert_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Returning here leaves onClick without submitting, so the user can correct
                    // the name.
                    return;
                } else {
                    LogUtil.show(" 可以上传 ");
                    UoloadIdInfo();
                    break;
                }
            default:
                break;
        }
    }

    private void gotoHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // From mode 2 the home screen receives from = 10; other modes open it with no extra.
        if (from == 2) {
            intent.putExtra("from", 10);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 上传实名认证信息
     */
    private void UoloadIdInfo() {
        userName = checkreal_input.getText().toString().trim();
        userID = checkreal_id_.getText().toString().trim();
        yearMonth = realcheck_identity_time.getContentStr();
        LogUtil.i("userId  " + userID + userID.length());
        LogUtil.i("MyApplication.cookieStore " + MyApplication.cookieStore);
        LogUtil.i("username " + userName);
        LogUtil.i("cardno " + userID);
        LogUtil.i("validityTime " + yearMonth);
        // Checks run in this order: expiry, ID present, ID length, name present. Only the first
        // failure is toasted, and nothing is sent.
        if (TextUtils.isEmpty(yearMonth)) {
            Toast.makeText(this, "请选择身份证到期时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only 15- or 18-character IDs pass; the characters themselves are not checked. For
        // example, a 17-character entry is rejected.
        if (userID == null ||
                (userID.length() != 15 && userID.length() != 18)) {
            Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            return;

        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // The submission carries the trimmed field values, not the values loaded from the server.
        real_check_loading.setVisibility(View.VISIBLE);
        Http.SUBMIT_REAL_INFO(HttpCoreUrl.submit_real_info, userID, userName, yearMonth, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RealCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        real_check_loading.setVisibility(View.GONE);
                        LogUtil.i(" 提交审核 失败 ");
                        Toast.makeText(RealCheckActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                RealCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        real_check_loading.setVisibility(View.GONE);
                        LogUtil.i(" json === 提交审核    " + string);
                        // Any reply that IsSuccess does not accept is shown as a failed submit. A
                        // network failure only shows the connection toast.
                        if (IsSuccess.isSuccess(string, RealCheckActivity.this)) {
                            perasrSaveData(true);

                        } else {
                            perasrSaveData(false);
                        }

                    }
                });


            }
        });
    }

    /**
     * 已保存
     *
     * @param falg
     */
    protected void perasrSaveData(boolean falg) {
        if (falg) {
            // After success, mode 2 just closes and returns to its caller. Every other mode
            // confirms with a toast and opens MainActivity before finishing.
            if (from == 2) {
                finish();
            } else {
                ToastUtil.showToast(this, "已提交审核");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            ToastUtil.showToast(this, "提交失败");
        }

    }


    AlertDialog alertDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A branch is taken when either the request code or the result code equals the constant.
        // So a result code of 2001 marks the ID row even for the licence request.
        if (requestCode == 2001 || 2001 == resultCode) {
            // 上传照片返回的 结果
            if (data != null && data.getIntExtra("isSuccess", -1) == 1) {
                LogUtil.show(" 上传执照成功    返回 ");
                realcheck_identity_upload.setContent("已上传");
                realcheck_identity_upload.setContentTextColor(getResources().getColor(R.color.green));
            }
        } else if (requestCode == 2002 || 2002 == resultCode) {
            // 上传照片返回的 结果
            if (data != null && data.getIntExtra("isSuccess", -1) == 1) {
                LogUtil.show(" 上传执照成功    返回 ");
                realcheck_lic_upload.setContent("已上传");
                realcheck_lic_upload.setContentTextColor(getResources().getColor(R.color.green));
            }
        }
    }

    /**
     * 选择身份证有效期
     */
    private void popSelectTime() {
        pop = new TimePopup(this);
        // The popup is anchored to the root layout, bottom-centred. A new popup is created on each
        // tap.
        pop.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnPopClickListener(new TimePopup.OnPopClickListener() {
            @Override
            public void onClick(View popClickView, String tag1, String tag2) {
                LogUtil.show(tag1 + "  " + tag2);
                // The two picked values are joined with a hyphen, so tags "A" and "B" show as
                // "A-B". UoloadIdInfo sends that text as the validity time.
                realcheck_identity_time.setContent(tag1 + "-" + tag2);
            }

            @Override
            public void onClosePop(View view) {

            }
        });
    }


    /**
     * These hold the trimmed inputs captured at the start of UoloadIdInfo and sent in the submit
     * request.
     */
    private String userID;
    private String userName;
    private String yearMonth;
    /**
     * 姓名是否包含非中文字符或超过6个字
     */
    boolean isContainOther = false;

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including after returning from the upload screens.
        // This happens unless the mode is 901 or the florist id is null or empty.
        if ((from != 901) && !TextUtils.isEmpty(floristId)) {
            initData();
        }
        // Analytics page tracking runs under the name "LoginActivity", and onPause ends it under
        // the same name.
        MobclickAgent.onPageStart("LoginActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 监听手机的返回键是否被点击
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back is always consumed. Mode 2 just closes, while other modes first open
                // MainActivity, as after a successful submit.
                if (from == 2) {
                    this.finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
