/*
 * Settings screen for a signed-in or guest user: it shows the app version and cache size, clears
 * the cache, binds or unbinds WeChat, changes the account phone number through a two-step
 * verification dialog, opens a share popup and logs out. initView finds the views and reads the
 * incoming binding flag and stored login flag, initData fills in version and cache size, and
 * onClick sends each row's tap to a helper. Network calls go through Http with OkHttp callbacks
 * that run off the main thread, so every UI change is posted back with runOnUiThread. Fields such
 * as bindWechat, changePhoneDialog, commonDialogPhone and dialogServicePhone carry state between a
 * dialog callback, a runtime permission request and onRequestPermissionsResult.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.view.PopOfHintDialog;
import com.renrenex.florist.mine.bean.CheckChangePhoneBean;
import com.renrenex.florist.mine.view.ChangePhoneDialog;
import com.renrenex.florist.shoplist.view.PopupShare;
import com.renrenex.florist.utils.CleanCacheUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.ToastUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.CommonHitDialog;
import com.renrenex.florist.view.PageLoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Passed to IsSuccess in the logout handler; the other success checks here use the
     * two-argument form without it.
     */
    private static final String TAG = "SettingActivity==";
    //拨打提示框中电话的权限请求码
    private static final int CALL_PHONE_PERMISSION = 4370;
    //拨打客服电话的权限请求码
    private static final int CALL_SERVICE_PHONE = 4371;
    //返回键
    private RelativeLayout title_back;
    //显示标题
    private TextView title_txt;
    /**
     * Anchor view for the bottom-aligned popups: the change-phone dialog and the share popup are
     * both shown relative to it.
     */
    private LinearLayout setting_parent_layout;


    //修改手机号
    private RelativeLayout setting_change_phone;
    //绑定，解绑 微信
    private RelativeLayout setting_unbind_layout;
    //记录是否已经绑定
    private boolean bindWechat = false;
    //去分享页面
    private RelativeLayout setting_share_layout;

    //显示当前版本号
    private TextView tv_settingActivity_nowVersion;
    //显示当前缓存数
    private TextView tv_settingActivity_cacheNum;
    //绑定，解绑文字显示
    private TextView setting_unbind_txt;
    //清除缓存
    private RelativeLayout rl_setting_clearCache;
    //退出登陆
    private Button bt_settingActivity_exitLogin;

    //wx api
    private IWXAPI api;

    //统一的dialog样式
    CommonHitDialog hitDialog;
    /**
     * Kept as a field so its own click callbacks can dismiss it after the user confirms or cancels
     * unbinding.
     */
    PopOfHintDialog dialog;

    int userId;
    /**
     * Created once with the activity and reused for every unbind request; it is shown before the
     * request and dismissed in both the failure and the response path.
     */
    PageLoadingDialog loadingDialog = new PageLoadingDialog();
    //修改手机对话框
    private ChangePhoneDialog changePhoneDialog;
    //记录当前 修改手机对话框 的状态
    private int curChangeDialogState = 1;


    //同一的 提示对话框样式
    private CommonDialog commonDialog;
    // 手机号
    private String commonDialogPhone;
    //用来记录唤醒权限时 需要打开的电话服务
    private String dialogServicePhone = "";

    //用来发送的分享弹窗
    private PopupShare popShare;


    //用来检测修改手机号的bean
    CheckChangePhoneBean checkChangePhoneBean;


    //qq分享回调
    IUiListener qqShareListener = new IUiListener() {
        // The Tencent SDK reaches these callbacks through the result forwarding in
        // onActivityResult; each outcome only shows a short toast.
        @Override
        public void onComplete(Object o) {
            Toast.makeText(SettingActivity.this, "onComplete", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            // Logs the error code, detail and message before the toast, since the toast itself
            // carries no details.
            LogUtil.i(" -------------- " + uiError.errorCode + " " + uiError.errorDetail + " " + uiError.errorMessage);
            Toast.makeText(SettingActivity.this, "onError", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onCancel() {
            Toast.makeText(SettingActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Must run before initData, which writes to the version and cache labels found here; an intent
     * without the extra counts as not bound.
     */
    @Override
    protected void initView() {
        super.initView();
        //获取 上一界面 获得的 是否已经绑定的 boolean值
        bindWechat = getIntent().getBooleanExtra("bindWechat", false);
        // The same api instance is later used by WXLogin to send the auth request and handed to
        // the share popup; registerApp runs once here before any request is sent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");


        //返回 键
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        //标题 文字
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("设置");
        title_back.setOnClickListener(this);


        setting_change_phone = (RelativeLayout) findViewById(R.id.setting_change_phone);
        setting_share_layout = (RelativeLayout) findViewById(R.id.setting_share_layout);
        setting_parent_layout = (LinearLayout) findViewById(R.id.setting_parent_layout);
        tv_settingActivity_nowVersion = (TextView) findViewById(R.id.tv_settingActivity_nowVersion);
        tv_settingActivity_cacheNum = (TextView) findViewById(R.id.tv_settingActivity_cacheNum);
        bt_settingActivity_exitLogin = (Button) findViewById(R.id.bt_settingActivity_exitLogin);
        bt_settingActivity_exitLogin.setOnClickListener(this);
        rl_setting_clearCache = (RelativeLayout) findViewById(R.id.rl_setting_clearcache);
        rl_setting_clearCache.setOnClickListener(this);

        //修改手机号
        setting_change_phone.setOnClickListener(this);


        //去分享页面
        setting_share_layout.setOnClickListener(this);

        //绑定 解绑 文字 显示
        setting_unbind_txt = (TextView) findViewById(R.id.setting_unbind_txt);
        setting_unbind_layout = (RelativeLayout) findViewById(R.id.setting_unbind_layout);
        setting_unbind_layout.setOnClickListener(this);

        // The label mirrors bindWechat, which also decides in onClick whether a tap unbinds or
        // binds, and tounbind sets it back to false after a successful unbind.
        if (bindWechat) {
            setting_unbind_txt.setText("解除微信绑定");
        } else {
            setting_unbind_txt.setText("绑定微信");
        }

        //判断如果没有登陆  则  隐藏退出按钮
        if (!SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            // Hidden for guests; the click handler checks the same login flag again before calling
            // the logout API.
            bt_settingActivity_exitLogin.setVisibility(View.GONE);
        } else {
            bt_settingActivity_exitLogin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        super.initData();

        //显示当前版本号
        String version = MyApplication.getInstance().getVersionName();
        LogUtil.show("版本号获取：" + version);
        tv_settingActivity_nowVersion.setText("v" + version);
        //显示当前缓存数
        try {
            // getTotalCacheSize may throw; the exception is only printed, so the label keeps
            // whatever text the layout gave it.
            tv_settingActivity_cacheNum.setText(CleanCacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;

    }

    @Override
    public void onClick(View v) {
        // Each row registered in initView with this listener is routed by view id; ids without a
        // case are ignored.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            //修改手机号
            case R.id.setting_change_phone:
                toChangePhone();

                break;
            //微信 绑定  解除 绑定
            case R.id.setting_unbind_layout:


                //在改变的时候 先判断用户是否已经登陆 ，  登陆了之后   再判断 微信绑定 状态，  然后 才能 绑定 或者解除绑定 操作
                if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                    // Only logged-in users reach binding or unbinding; for guests the tap only
                    // writes a log line and nothing changes on screen.
                    if (bindWechat) {
                        unbindWx();
                    } else {
                        toBindWx();
                    }
                } else {
                    LogUtil.show(" ------------------ 没登陆呢");
                }


                break;
            //清除 缓存
            case R.id.rl_setting_clearcache:
                // The size is computed again right after clearing so the label shows what is left
                // rather than the old value.
                CleanCacheUtil.clearAllCache(mContext);
                //缓存清除之后
                // 显示当前缓存数
                try {
                    tv_settingActivity_cacheNum.setText(CleanCacheUtil.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //分享过去
            case R.id.setting_share_layout:
                toShare();

                break;
            //退出登陆按钮
            case R.id.bt_settingActivity_exitLogin:
                //首先要判断用户是否登陆  如果登陆  则退出
                if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                    // The logout request runs only when logged in; its callbacks arrive on an
                    // OkHttp worker thread, so each posts its UI work through act.
                    Http.loginExit(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The IOException is handed to a helper that shows the failure
                                    // toast on the main thread.
                                    ToastUtil.showFailureToast(act, e);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // The body is read here on the worker thread because string() does
                            // blocking I/O and can be consumed only once.
                            final String string = response.body().string();

                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only on a successful result are statistics sent and local
                                    // state reset: login flag and shop flag false, user id 0, cart
                                    // count 0; then result code 9101 is returned to the activity
                                    // that started this one for a result, and the screen closes.
                                    if (IsSuccess.isSuccess(TAG, string, act)) {
                                        LogUtil.i("退出" + string);
                                        Map<String, String> mUmengParams = new HashMap<>();
                                        mUmengParams.put("source", "退出登录");
                                        // The cast holds because the map was created as a HashMap
                                        // just above.
                                        UmengStatistics.statistics(mContext, "EID_Login_SuccessSource", (HashMap<String, String>) mUmengParams);
                                        //添加每日统计量
                                        UmengStatistics.statistics2(mContext, "EID_Setting_LoginOutCount");
                                        SharedPrefHelper.getInstance().setNewLoginSuccess(false);
                                        SharedPrefHelper.getInstance().setHaveFloristShop(false);
                                        SharedPrefHelper.getInstance().setUserId(0L);
                                        setResult(9101, null);
                                        MyApplication.getInstance().setGoodcartCount(0);
                                        finish();
                                    }
                                }
                            });
                        }
                    });

                }
                break;
        }
    }

    /**
     * 发起绑定微信的 请求
     */
    private void toBindWx() {
        // Asks for confirmation first; only the OK button starts the WeChat authorization, and
        // cancel just closes the dialog.
        hitDialog = CommonHitDialog.newInstance(SettingActivity.this, null, "绑定微信",
                "获取更多延展服务", "绑定微信", "不了");
        hitDialog.show(getFragmentManager(), "SETTING_BIND_WX_DIALOG");
        hitDialog.setPopDialogItemClick(new CommonHitDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                hitDialog.dismiss();
                // The application-level flag is set to true before WXLogin sends the request, so
                // it is already in place when the WeChat auth response comes back.
                MyApplication.getInstance().isLoginBindWechat(true);
                WXLogin();
            }

            @Override
            public void onCancleItemClick() {
                hitDialog.dismiss();
            }
        });
    }

    /**
     * 微信绑定页 登陆接口
     */
    private void WXLogin() {

        // A SendAuth request with the userinfo scope; the fixed state string is returned by WeChat
        // with the response, so the receiver can match it to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_flower";
        api.sendReq(req);
    }

    /**
     * 解除微信绑定  再次确认
     */
    private void unbindWx() {


        // Second confirmation before unbinding; only the OK button calls tounbind.
        dialog = PopOfHintDialog.newInstance(SettingActivity.this,
                "确认解除与微信的绑定吗？", "", "确认", "取消");
        dialog.show(getFragmentManager(), "SETTING_UN_BIND_WX");
        dialog.setPopDialogItemClick(new PopOfHintDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                dialog.dismiss();
                LogUtil.show(" --------------------  确认");
                tounbind();
            }

            @Override
            public void onCancleItemClick() {
                dialog.dismiss();
                LogUtil.show(" --------------------  取消");
            }
        });
    }

    /**
     * 解除微信的 接口
     */
    private void tounbind() {
        // The loading dialog covers the screen while the request runs; the user id comes from
        // stored preferences, not from an activity field.
        loadingDialog.show(getFragmentManager(), "");
        String userId = SharedPrefHelper.getInstance().getUserId();
        Http.to_UnBind_WX(HttpCoreUrl.UNBIND_WX, userId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted to the main thread because dismissing the dialog and showing a toast must
                // not happen on the OkHttp thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(SettingActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 解除绑定微信  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                LogUtil.i(" json === 解除绑定微信   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // On success the label and bindWechat are switched so the next tap offers
                        // binding again; on any other result only the loading dialog closes and
                        // the binding state stays as it was.
                        if (IsSuccess.isSuccess(string, SettingActivity.this)) {


                            setting_unbind_txt.setText("绑定微信");
                            bindWechat = false;

                            Toast.makeText(SettingActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 去修改 手机号码
     */
    private void toChangePhone() {
        //显示 一个对话框
        toShowPhoneState();


    }


    /**
     * 显示修改手机号对话框
     */
    private void toShowPhoneState() {
        //每次进来  状态初始化为1
        curChangeDialogState = 1;
        // A new dialog is built on every tap with the state reset to 1, so reopening always starts
        // at the first step even if an earlier attempt stopped halfway.
        changePhoneDialog = new ChangePhoneDialog(this, curChangeDialogState);
        changePhoneDialog.setFocusable(true);
        changePhoneDialog.showAtLocation(setting_parent_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The dismiss listener is empty, so closing the popup leaves curChangeDialogState and
        // other fields unchanged.
        changePhoneDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        changePhoneDialog.setChangePhoneItemClick(new ChangePhoneDialog.ChangePhoneItemClick() {
            @Override
            public void onOkItemClick(String oldPhone, String newPhone, String verifyCode) {

                // Final step: the new number must be exactly 11 characters and the code 4 or 6
                // characters; for example a 10-character number or a 5-character code shows the
                // toast and sends no request.
                if (newPhone.length() == 11 && (verifyCode.length() == 4 || verifyCode.length() == 6)) {
                    checkNewPhone(oldPhone, newPhone, verifyCode);
                } else {
                    Toast.makeText(SettingActivity.this, "请检查手机号或者验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onNextItemClick(int state, String phone, String verifyCode) {
                // The reported state is stored before validation, so it is kept even when the
                // input check below fails.
                curChangeDialogState = state;
                if (phone.length() == 11 && (verifyCode.length() == 4 || verifyCode.length() == 6)) {
                    // Same length rules as the final step; a successful server check of the
                    // current number moves the dialog to the new-number step through resetNew.
                    checkOldPhone(phone, verifyCode);
                } else {
                    Toast.makeText(SettingActivity.this, "请检查手机号或者验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onCancleItemClick() {
                changePhoneDialog.dismiss();

            }

            @Override
            public void onToPhone(String servicePhone) {
                //需要拨打电话
                dialogServicePhone = servicePhone;
                //判断sdk版本是否低于23 （6.0）
                if (Build.VERSION.SDK_INT < 23) {
                    ToServicePhone();

                } else {
                    int permissionCheck = ContextCompat.checkSelfPermission(SettingActivity.this,
                            Manifest.permission.CALL_PHONE);
                    // 检查权限
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        ToServicePhone();

                    } else {
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_SERVICE_PHONE);
                    }

                }
            }

            @Override
            public void onGetVerify() {

            }
        });

    }

    /**
     * 用来点击拨打 客服电话 号码
     */
    private void ToServicePhone() {
        // A null or empty number from the dialog falls back to a fixed default number.
        if (TextUtils.isEmpty(dialogServicePhone)) {
            dialogServicePhone = "4000000000";
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
        // which is why the call permission check only gates reaching this method.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + dialogServicePhone));
        startActivity(intent);
        // changePhoneDialog is set whenever this runs, because both paths here start from that
        // dialog's onToPhone callback.
        changePhoneDialog.dismiss();
    }

    /**
     * 校验  新手机号  状态码
     *
     * @param oldPhone
     * @param newPhone
     * @param verifyCode
     */
    private void checkNewPhone(String oldPhone, String newPhone, String verifyCode) {

        // Sends the old number, new number and code together so the server can check the whole
        // change in one request.
        LogUtil.i(" -----------------------------  " + oldPhone + " " + newPhone);
        Http.Check_New_phone(HttpCoreUrl.check_new_phone, oldPhone, newPhone, verifyCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 校验新手机号码    " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On success the change dialog closes, the response is parsed with the
                        // inherited gson instance, and the server's title, content and phone are
                        // shown in a result dialog; any other result shows the same toast as a
                        // network failure.
                        if (IsSuccess.isSuccess(string, SettingActivity.this)) {

                            changePhoneDialog.dismiss();
                            checkChangePhoneBean = gson.fromJson(string, CheckChangePhoneBean.class);
                            checkChangePhoneBean.getData();
                            //弹出校验结果提示框
                            popCommonHintDialog(checkChangePhoneBean);


                        } else {
                            Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });

    }

    private void changeSuccess() {


        LogUtil.i("-0--------  修改手机号码成功");
    }

    private void changeFail() {
        LogUtil.i("-0--------  修改手机号码失败");
    }


    /**
     * If the parsed response has no data block, no dialog is shown and the user gets no further
     * feedback.
     */
    private void popCommonHintDialog(CheckChangePhoneBean checkChangePhoneBean) {

        CheckChangePhoneBean.DataBean data = checkChangePhoneBean.getData();
        if (data != null) {
            commonDialog = CommonDialog.newInstance(SettingActivity.this, checkChangePhoneBean.getData().getTitle(),
                    checkChangePhoneBean.getData().getContent(), data.getPhone());


            // The shown dialog carries the server's title and content, plus a phone number that
            // the user can tap.
            commonDialog.show(getFragmentManager(), "SHOPPINGCART_CANT_BUY");
            commonDialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
                @Override
                public void onOkItemClick() {
                    LogUtil.i(" ------------ 确认关闭 提示框");
                    commonDialog.dismiss();

                }

                @Override
                public void onCancleItemClick() {
                    LogUtil.i(" ------------ 取消关闭 提示框");
                    commonDialog.dismiss();
                }
            });
            // The tapped number is stored in commonDialogPhone before the permission check so
            // ToPhone can still read it if dialing resumes later from onRequestPermissionsResult;
            // the dialog is dismissed right away whatever the permission outcome.
            commonDialog.setPopDialogContentClick(new CommonDialog.PopDialogContentClick() {
                @Override
                public void onContentClick(String phone) {
                    //发起权限请求
                    commonDialogPhone = phone;
                    //判断sdk版本是否低于23 （6.0）
                    if (Build.VERSION.SDK_INT < 23) {
                        ToPhone();

                    } else {
                        int permissionCheck = ContextCompat.checkSelfPermission(SettingActivity.this,
                                Manifest.permission.CALL_PHONE);
                        // 检查权限
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            ToPhone();

                        } else {
                            ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION);
                        }

                    }

                    commonDialog.dismiss();
                }
            });
        }
    }

    /**
     * The two request codes tell apart the result-dialog number (CALL_PHONE_PERMISSION) and the
     * service number (CALL_SERVICE_PHONE); grantResults is empty when the request is interrupted,
     * hence the length check, and only the first entry is read because one permission is
     * requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case CALL_PHONE_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ToPhone();

                }
                break;

            case CALL_SERVICE_PHONE:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ToServicePhone();

                }
                break;
            default:
                break;

        }


    }

    /**
     * 用来拨打电话
     */
    private void ToPhone() {
        // Reads the number from the field instead of a parameter because it is also called from
        // the permission callback; unlike ToServicePhone it has no fallback for an empty number.
        String phone = commonDialogPhone;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    /**
     * @param phone
     * @param vifityCode
     */
    private void checkOldPhone(String phone, String vifityCode) {
        LogUtil.i(" ------------ phone = " + phone);
        // First step of the change: the server checks the current number with its code, and only a
        // successful result calls resetNew to show the new-number fields.
        Http.Check_Old_phone(HttpCoreUrl.check_old_phone, phone, vifityCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                LogUtil.i(" json === 校验手机号码 获取验证码    " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (IsSuccess.isSuccess(string, SettingActivity.this)) {

                            changePhoneDialog.resetNew();


                        } else {
                            Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }


    /**
     * 去分享页面
     */
    private void toShare() {

        // The share popup is created once and reused; later taps refresh its arguments with
        // setNewData before showing it again at the bottom of the screen.
        if (null == popShare) {
            popShare = new PopupShare(SettingActivity.this,
                    "", "", "",
                    "", api, "", qqShareListener, 3, false, false,"","","");
            popShare.showAtLocation(setting_parent_layout,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popShare.setNewData("", "", "", "", api, "", qqShareListener, 3, false, false,"","","");
            popShare.showAtLocation(setting_parent_layout,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the Tencent SDK in two ways with the same listener, so
        // the QQ share outcome reaches qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        LogUtil.i(" ------------------requestCode +   resultCode " + requestCode + " " + resultCode);

        Tencent.handleResultData(data, qqShareListener);
    }
}
