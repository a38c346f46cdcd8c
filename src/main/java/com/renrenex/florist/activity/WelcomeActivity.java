/*
 * Runs the launch screen: it gates start-up on a storage-permission check, reads the device id and
 * installed version, asks the server for the newest version, and then either offers an in-app
 * update or moves on to the main or guide screen. Network callbacks switch back to the UI thread
 * with runOnUiThread before they touch views or navigate. The screen stays up for roughly
 * ROOT_TIME_SEC seconds from startTime: when too little time has passed, timehandler runs a
 * countdown that ticks once a second. The APK download runs on a worker thread and drives its
 * progress dialog only through downHandle messages. After the installer is launched, isinstall
 * makes onResume continue into the app.
 */
package com.renrenex.florist.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.bean.NewVersionBean;
import com.renrenex.florist.home.service.LoactionService;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.bean.LoginBean;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.HttpUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.MD5;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.MyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 启动页
 */

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "WelcomeActivity";
    private ImageView iv_welcome;
    private boolean isUpdate;
    private String versionName;
    private String versionInfo;
    NewVersionBean newVersionBean;
    private Gson gson;
    private String downloadUrl;
    private TelephonyManager mTelephonyManager;
    private String deviceId;
    private Handler handler = new Handler();
    private Context mContext = this;
    private long mCount = 0;
    private Calendar c;

    private String mStartTime;
    private String mStopTime;
    private RelativeLayout jpush_jump_rl;
    private TextView jpush_jump_second;

    /**
     * The full set asked for by startRequestPermission; dynamicAuthorization checks only the first
     * entry, write-external-storage, to decide whether to ask at all.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA};
    private TelephonyManager telephonyManager;
    private String description;

    /**
     * Minimum number of whole seconds the launch screen should be visible, measured from
     * startTime; rootMainActivity and rootViewPagerActivity count down whatever is left of it.
     */
    private int ROOT_TIME_SEC = 3;
    /**
     * Seconds left in the countdown that is running now; each handled tick overwrites it from
     * arg1.
     */
    private int time = 0;
    /**
     * Drives both countdowns on the main thread: what 1 and 2 tick once a second toward the guide
     * and main screens, and what 3 and 4 perform the navigation and finish this activity. Each
     * tick posts a new message with arg1 one lower, so a countdown started at 2 handles 2, 1 and 0
     * and then jumps.
     */
    Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //引导页
                    time = msg.arg1;
                    LogUtil.i(" ----------------------- arg1  11 time " + time);
                    // At zero the jump is posted as its own message rather than done inline, so it
                    // runs after the current dispatch finishes.
                    if (time <= 0) {
                        //跳转
                        timehandler.sendEmptyMessage(3);

                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.arg1 = --time;
                        //每秒递归发送
                        timehandler.sendMessageDelayed(message, 1000);
                    }

                    break;
                case 2:
                    //主页
                    time = msg.arg1;
                    LogUtil.i(" ------------------+++++ arg1 222  time " + time);
                    // Only the main-screen countdown writes the remaining seconds into the label
                    // beside the skip area.
                    jpush_jump_second.setText(time + "s");

                    if (time <= 0) {
                        //跳转
                        timehandler.sendEmptyMessage(4);

                    } else {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = --time;
                        //每秒递归发送
                        timehandler.sendMessageDelayed(message, 1000);
                    }

                    break;

                case 3:
                    //跳转
                    Intent intent = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                    break;
                case 4:

                    LogUtil.i(" ------------------------++++++++++++-- handler  WelcomeActivity to  MainActivity = ");

                    //跳转
                    Intent intent4 = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent4);
                    WelcomeActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Holds the parsed second-login response; loginSecond copies its data into shared preferences.
     */
    private LoginBean secondLoaginBean;
    private String serviceVersionName;
    /**
     * Wall-clock milliseconds, set in initView just before the version check; rootMainActivity and
     * rootViewPagerActivity subtract it from the current time to see how long the screen has been
     * shown.
     */
    long startTime;
    /**
     * The update dialog built in initUpdateView; downHandle's start message and the install path
     * both dismiss it.
     */
    MyDialog builder;
    ProgressDialog pro ;
    /**
     * Set after the installer is launched so the next onResume continues into the app instead of
     * leaving the user on this screen.
     */
    private boolean isinstall = false;
    private int downLoadProgress;
    /**
     * The OkHttp call for the APK download, assigned on the worker thread; the progress dialog's
     * cancel button cancels it only when it has already been executed.
     */
    Call call;
    /**
     * Receives download events from OkHttp's callback thread and applies them to dialogs on the
     * main thread: what 1 swaps the update dialog for a horizontal progress dialog, what 2 carries
     * the percentage in arg1, and what 3 closes the progress dialog after a failure.
     */
    Handler downHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 下载
                    if (builder != null) builder.dismiss();
                    pro = new ProgressDialog(WelcomeActivity.this);
                    pro.setTitle("正在下载...");
                    pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pro.setProgress(100);
                    pro.setMessage("开始下载");
                    // Cancelling abandons the update entirely: the request is cancelled, queued
                    // progress messages are dropped so they cannot reach the dismissed dialog, and
                    // the launch screen finishes instead of going on into the app.
                    pro.setButton("取消下载", new DialogInterface.OnClickListener() {//点击取消时的处理事件
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                            if (call!=null && call.isExecuted()){
                                LogUtil.i(" ----------------- call" +call);
                                call.cancel();
                            }
                            downHandle.removeCallbacksAndMessages(null);
                            WelcomeActivity.this.finish();
                        }
                    });
                    pro.show();
                    break;

                case 2:
                    // 进度
                    Call call = (Call) msg.obj;
                    int i = msg.arg1;
                    if (pro != null) {
                        pro.setProgress(i);
                        // The progress dialog closes itself once the percentage reaches 100; the
                        // install intent is started separately by the worker after the file is
                        // flushed and verified.
                        if (i >= 100){
                            pro.dismiss();
                        }
                    }
                    break;
                case 3:
                    // 取消
                    if (pro != null) {
                        pro.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * The formatted start time feeds the statistics event in uMeng, so it is assigned before uMeng
     * runs. gson must exist before dynamicAuthorization, because that call can reach isUpdate,
     * whose callback parses the response with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        //注册码
        LogUtil.i(" ------------ registrationId = " + JPushInterface.getRegistrationID(this));

        // 获得当前时间 通过java.util.Date
        Date todayDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可以方便地修改日期格式
        mStartTime = format.format(todayDate);
        gson = new Gson();
        //申请权限后检测版本是否更新
        dynamicAuthorization();
        uMeng();

    }

    /**
     * Records a launch event with the start time, then bumps one of two counters depending on
     * whether a user id is stored; a null or empty id counts as not logged in.
     */
    private void uMeng() {
        String floristId = SharedPrefHelper.getInstance().getFloristId();
        String userId = SharedPrefHelper.getInstance().getUserId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("FowerID", null);
        map.put("curTime", mStartTime);
        LogUtil.i("启动时长" + mStartTime + "==curTime==" + mStartTime);
        //开机
        UmengStatistics.statistics(mContext, "EID_Start_FloristID", (HashMap) map);
        if (!TextUtils.isEmpty(userId)) {
            //已登录
            UmengStatistics.statistics2(mContext, "EID_Start_LoginCount");
        } else {
            //未登录用户
            UmengStatistics.statistics2(mContext, " EID_Start_UnloginCount");
        }


    }

    /**
     * Runs once the permission step is over, whether or not permissions were granted, and ends by
     * starting the update check that eventually leads out of this screen.
     */
    @SuppressLint("MissingPermission")
    private void initView() {
        jpush_jump_second = (TextView) findViewById(R.id.jpush_jump_second);


        jpush_jump_rl = (RelativeLayout) findViewById(R.id.jpush_jump_rl);
        jpush_jump_rl.setOnClickListener(this);

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException without the phone-state permission; the empty
        // string stored instead lets the launch continue.
        try {
            deviceId = mTelephonyManager.getDeviceId(); // 获取设备id
        } catch (SecurityException e) {
            // 用户拒绝了读取手机状态的权限
            deviceId = "";
        }
        // The id is also stored on the application object, empty when the permission was refused.
        MyApplication.getInstance().setDeviceId(deviceId);

        //判断二次登陆- 判断是否登陆 true不登陆
        if (!ActivityUtils.isLoginNotJumpLoginPage()) {
            // 如果登陆 - 检测是否使用 自动定位
            rootLocationService();
        }

        // Taken here, after the permission step, so time spent in the permission dialogs does not
        // count toward ROOT_TIME_SEC.
        startTime = System.currentTimeMillis();


        versionName = MyApplication.getInstance().getVersionName();
        LogUtil.i(" -----------------versionName 1 " + versionName);
        // The version held by the application object is replaced by the installed package's
        // versionName when the lookup succeeds; on NameNotFoundException the earlier value stays
        // and is what compareVersion receives.
        try {
            PackageManager instance = getPackageManager();
            PackageInfo pi = instance.getPackageInfo(
                    "com.renrenex.florist", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.i(" -----------------versionName 2 " + versionName);

        //检测更新情况
        isUpdate();


    }


    /**
     * Returns the external storage root as a string when media is mounted, otherwise null; the
     * update code appends a fixed subfolder to this result.
     */
    public String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        }
        return null;
    }

    //检测更新版本
    private void isUpdate() {

        // Each outcome of the version request ends in either the update flow or IntoMainActivity:
        // a network failure, a null body string, JSON that does not parse, or a response whose
        // success flag is false all go straight on into the app.
        LogUtil.i(" ------------------ registrationID = " + JPushInterface.getRegistrationID(this));
        LogUtil.i(" ------------------ HttpCoreUrl.VERSION_NAME = " + HttpCoreUrl.VERSION_NAME);
        Http.getVersionName(HttpCoreUrl.VERSION_NAME, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //如果更新失败
                IntoMainActivity();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on OkHttp's callback thread before the switch to the UI thread,
                // because reading it is a blocking network read.
                versionInfo = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("------ 版本号返回结果：" + versionInfo + "，本地版本号versionName：" + versionName);
                        LogUtil.i("------ 版本号返回结果：" + versionInfo + "，本地版本号versionName：" + versionName);

                        if (versionInfo != null) {
                            try {
                                newVersionBean = gson.fromJson(versionInfo, NewVersionBean.class);
                            } catch (JsonSyntaxException e) {
                                //返回的不是版本信息（如错误页）- 按更新失败处理
                                newVersionBean = null;
                            }
                            // Only a parsed, successful response fills serviceVersionName,
                            // downloadUrl and description, which initUpdateView and the download
                            // depend on.
                            if (newVersionBean != null && newVersionBean.isSuccess()) {


                                serviceVersionName = newVersionBean.getVersion();
                                downloadUrl = newVersionBean.getUrl();
                                description = newVersionBean.getDescription();

                                LogUtil.i("------ 版本号返回结果：versionName" + serviceVersionName + "，本地版本号：versionName" + versionName);
                                //判断是否更新版本号 - 服务端版本号 比较大于本地版本号 - true 更新 否则 不更新
                                if (compareVersion(serviceVersionName, versionName) > 0) {
                                    //升级方案
                                    UpdateVersionGetPermission();
                                } else {
                                    //开始加载
                                    IntoMainActivity();
                                }
                            } else {
                                //开始加载
                                IntoMainActivity();
                            }
                        } else {
                            //如果更新失败
                            IntoMainActivity();
                        }
                    }
                });
            }
        });
    }

    //按数字逐段比较版本号（1.10 大于 1.9），缺的段按 0 算
    private static int compareVersion(String a, String b) {
        // Non-digit characters are stripped from each segment before parsing, so 3b counts as 3,
        // and the prepended 0 makes an empty or letters-only segment parse as 0. The first segment
        // that differs decides: 2.1.0 against 2.0.9 stops at the second segment with a positive
        // result.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0,
                    i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    //升级方案 请求读写权限
    private void UpdateVersionGetPermission() {
        // Below API 23 storage permission is granted at install time, so the update starts
        // directly. Otherwise a missing write permission is requested with code 0x3333, and
        // onRequestPermissionsResult sends that result to updateVerSion2 whatever the answer.
        if (Build.VERSION.SDK_INT < 23) { //6.0才用动态权限
            updateVerSion2();

        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x3333);
            } else {
                updateVerSion2();
            }
        }
    }


    //开始加载
    private void IntoMainActivity() {
        //判断二次登陆
        if (ActivityUtils.isSecLogin(WelcomeActivity.this)) {
            // Each branch here ends in rootMainActivity, so leaving after the version check goes
            // to the main screen, possibly after a countdown.
            rootMainActivity();
        } else {

            LogUtil.i(" ---- SharedPrefHelper.getInstance().getIsRootPress() 22  " + SharedPrefHelper.getInstance().getIsRootPress());
            if (!SharedPrefHelper.getInstance().getIsRootPress()) {
                rootMainActivity();

            } else {
                rootMainActivity();

            }
        }

    }

    //检查是否自动定位
    private void rootLocationService() {
        //是否存在店铺id
        if (!SharedPrefHelper.getInstance().getNewLoginSuccess() || !SharedPrefHelper.getInstance().getHaveFloristShop()) {
            //开始定位
            Intent intent = new Intent(this, LoactionService.class);
            // Location starts only when no second login has succeeded or no florist shop is
            // recorded; initView calls this only for a logged-in user.
            startService(intent);
        }
    }

    /**
     * Integer division truncates to whole seconds, so 3.9 s counts as 3 and still starts a
     * countdown. Example: 1.8 s after startTime gives 1, so a countdown from 2 is posted and the
     * main screen opens about two seconds later; at 3 the countdown starts at 0 and the jump
     * follows at once.
     */
    private void rootMainActivity() {
        long time = (System.currentTimeMillis() - startTime) / 1000;
        if (time > ROOT_TIME_SEC) {

            LogUtil.i(" ------------------------++++++++++++--  WelcomeActivity to  MainActivity = ");
            Intent intents = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intents);
            finish();

        } else {
            //开始倒计时
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = (int) (ROOT_TIME_SEC - time);
            timehandler.sendMessage(message);

        }
    }

    //引导页面 - 跳转
    private void rootViewPagerActivity() {
        // Same timing rule as rootMainActivity, but it uses countdown message 1, which shows no
        // seconds label and ends on the guide screen.
        long time = (System.currentTimeMillis() - startTime) / 1000;
        LogUtil.i(" -------------------------- time = " + time);
        if (time > ROOT_TIME_SEC) {

            Intent intents = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
            startActivity(intents);
            finish();

        } else {
            //开始倒计时
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = (int) (ROOT_TIME_SEC - time);
            timehandler.sendMessage(message);

        }


    }

    //二次登陆判断是否登陆
    private void loginSecond() {
        // Sends the device id with an MD5 digest of a fixed key, that device id and the stored
        // flower id, so the digest changes whenever either id changes. A network failure, a failed
        // success check or missing data each set the new-login flag to false and still continue to
        // the main screen.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = telephonyManager.getDeviceId(); // 获取设备id
        } catch (SecurityException e) {
            // 用户拒绝了读取手机状态的权限
            deviceId = "";
        }
        String xml_pwd = "second";
        String Key = "renrenex";
        String sPassword = MD5.getMD5(Key + deviceId + SharedPrefHelper.getInstance().getLoginFlowerId());
        Http.to_login_Second(HttpCoreUrl.to_second_login, xml_pwd, deviceId, sPassword, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败 - 进入主界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 二次登陆  请求失败 ");
                        SharedPrefHelper.getInstance().setNewLoginSuccess(false);
                        rootMainActivity();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String json = response.body().string();
                LogUtil.i(" json === 二次登陆   " + json);
                LogUtil.show(" json === 二次登陆   " + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success every returned profile field is copied into shared
                        // preferences before navigation, so the main screen reads the refreshed
                        // login state.
                        if (IsSuccess.isSuccess(json, WelcomeActivity.this)) {
                            secondLoaginBean = gson.fromJson(json, LoginBean.class);
                            LoginBean.DataBean data = secondLoaginBean.getData();
                            if (data != null) {
                                LogUtil.show(" json === 二次登陆   if (data != null) {  ");
                                String username = data.getUsername();
                                boolean floristShop = data.isFloristShop();
                                int adminId = data.getAdminId();
                                String adminLogin = data.getAdminLogin();
                                String numberPhone = data.getNumberPhone();
                                long userId = data.getUserId();
                                String provinceName = data.getProvinceName();
                                int provinceId = data.getProvinceId();
                                int regionId = data.getRegionId();
                                String regionName = data.getRegionName();
                                String login = data.getLogin();

                                SharedPrefHelper.getInstance().setNewLoginSuccess(true);
                                SharedPrefHelper.getInstance().setNewLoginUserName(username);
                                SharedPrefHelper.getInstance().setHaveFloristShop(floristShop);
                                SharedPrefHelper.getInstance().setAdminId(adminId + "");
                                SharedPrefHelper.getInstance().setAdminLogin(adminLogin);
                                SharedPrefHelper.getInstance().setNumberPhone(numberPhone);
                                SharedPrefHelper.getInstance().setUserId(userId);
                                SharedPrefHelper.getInstance().setProvinceId(provinceId + "");
                                SharedPrefHelper.getInstance().setSelectPositionID(regionId + "");
                                SharedPrefHelper.getInstance().setSelectPosition(regionName);
                                SharedPrefHelper.getInstance().setLogin(login);

                                // 判断二次登陆成功 进入主界面
                                rootMainActivity();


                            } else {
                                SharedPrefHelper.getInstance().setNewLoginSuccess(false);
                                //请求失败-进入主界面
                                rootMainActivity();
                            }

                        } else {
                            SharedPrefHelper.getInstance().setNewLoginSuccess(false);
                            //请求失败-进入主界面
                            rootMainActivity();

                        }
                    }
                });
            }
        });
    }


    /**
     * 提示用户申请必要的权限
     */
    private void showDialogTipUserRequestPermission() {

        // The dialog is not cancelable, so the user must choose: the positive button opens the
        // system request for every permission, and cancel finishes the launch screen without going
        // further.
        new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("由于找鲜花app需要权限；\n" +
                        "请开启权限，否则无法使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

    }

    /**
     * 请求权限
     */
    private void startRequestPermission() {
        // Request code 321 is what onRequestPermissionsResult matches in order to continue into
        // initView.
        ActivityCompat.requestPermissions(this, permissions, 321);//request_code

        LogUtil.i(" ------------------------++++++++++++-- startRequestPermission  WelcomeActivity to  MainActivity = ");


    }

    /**
     * The grant results are not inspected, so both request codes move on even after a denial;
     * later steps have their own checks, such as the SecurityException around the device id and
     * the failed mkdirs in updateVerSion2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 321:
                LogUtil.i(" ------------------------++++++++++++-- startRequestPermission  321  权限");
                initView();
                break;
            case 0x3333:
                LogUtil.i(" ------------------------++++++++++++-- startRequestPermission  0x3333  读写权限");
                updateVerSion2();
                break;
        }

    }


    /**
     * After the installer started by the download returns focus here, this continues into the app;
     * clearing the flag keeps that to one time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isinstall) {
            //进入主页
            IntoMainActivity();
            isinstall = false;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Removing queued countdown messages stops a pending tick or jump from opening another screen
     * after this activity is gone, for example after the skip button has already navigated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timehandler != null) {
            LogUtil.i(" --------------------- timehandler onPause ");
            try {
                timehandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the first permission, write storage, is checked; if it is already granted, the rest are
     * not requested here and initView runs directly.
     */
    private void dynamicAuthorization() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserRequestPermission();
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    /**
     * Uses a fixed folder under external storage for downloads. Existing entries are deleted
     * first, an empty or newly created folder goes straight to the update dialog, and a folder
     * that cannot be created sends the user on into the app.
     */
    private void updateVerSion2() {
        LogUtil.i(" ----------------------- getSDPath() " + getSDPath());
        File updateFile = new File(getSDPath() + "/florist/zhaoxianhua3");
        if (updateFile.exists()) {
            File[] files = updateFile.listFiles();
            LogUtil.i(" --------------- files.size " + files);
            if (files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // File.delete removes a directory only when it is empty, so a nested
                        // folder that still holds files remains.
                        file.delete();
                        initUpdateView();
                    } else if (file.exists()) {
                        file.delete();
                        initUpdateView();
                    }
                }
            } else {

                initUpdateView();
            }
        } else {
            //创建文件
            File mkdirs = new File(getSDPath() + "/florist/zhaoxianhua3");
            if (mkdirs.mkdirs()) {
                //文件创建成功
                File[] files = mkdirs.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            file.delete();
                            initUpdateView();
                        } else if (file.exists()) {
                            file.delete();
                            initUpdateView();
                        }
                    }
                } else {

                    initUpdateView();
                }
            } else {
                //文件创建失败（如未授予读写权限）- 无法下载，进入主界面
                IntoMainActivity();
            }


        }
    }

    /**
     * Sizes the dialog to 70 percent of screen width and 50 percent of height, e.g. 756 by 960
     * pixels on a 1080 by 1920 display. It reads newVersionBean, so it must run only after
     * isUpdate has parsed a successful response.
     */
    private void initUpdateView() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        View inflate = getLayoutInflater().inflate(
                R.layout.dialog_update_version, null);
        builder = new MyDialog(this, (int) (widthPixels * 0.7), (int) (heightPixels * 0.5),
                inflate, R.style.dialog);

        TextView update_new_version = (TextView) inflate.findViewById(R.id.update_new_version);
        LogUtil.i(" ---------- newVersionBean.getVersion() 1 111");
        LogUtil.i(" ---------- newVersionBean.getVersion() 2 222 " + newVersionBean.getVersion());
        LogUtil.i(" ---------- newVersionBean.getVersion() 3 333");
        update_new_version.setText("发现新版本" + newVersionBean.getVersion() + "！");
        TextView update_description = (TextView) inflate.findViewById(R.id.update_description);
        update_description.setText(newVersionBean.getDescription());
        Button update_button_cancel = (Button) inflate.findViewById(R.id.update_button_cancel);
        //如果isUpdata 强制更新
        if (newVersionBean.isIsUpdata()) {
            // A forced update hides the cancel button, and setCancelable(false) below also blocks
            // back-key dismissal, so only the update button remains.
            update_button_cancel.setVisibility(View.GONE);
        } else {
            update_button_cancel.setVisibility(View.VISIBLE);
        }
        // Skipping the update takes the same route as IntoMainActivity: each branch calls
        // rootMainActivity, which may start a countdown rather than navigate at once.
        update_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳开升级

                //判断二次登陆
                if (ActivityUtils.isSecLogin(WelcomeActivity.this)) {
                    //跳转MainActivity
                    rootMainActivity();
                } else {
                    LogUtil.i(" ---- SharedPrefHelper.getInstance().getIsRootPress() 22  " + SharedPrefHelper.getInstance().getIsRootPress());
                    if (!SharedPrefHelper.getInstance().getIsRootPress()) {
                        rootMainActivity();
                    } else {
                        rootMainActivity();
                    }
                }
                builder.dismiss();
            }
        });
        Button update_button = (Button) inflate.findViewById(R.id.update_button);
        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read again from the bean at click time; the name check and the
                // request are issued from a new thread so the click handler returns at once.
                downloadUrl = newVersionBean.getUrl();
                //开始下载新版本
                //oK http下载后台调用下载
                LogUtil.i(" 当前线程 --- " + Thread.currentThread());
                LogUtil.i("下载地址：" + downloadUrl);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.i("run  下载地址：" + downloadUrl);

                        try {
                            // Before any request is made, this checks that the file name built
                            // from the server's version string stays inside the download folder; a
                            // rejected name sends message 3 and stops.
                            resolveApkFile(getSDPath() + "/florist/zhaoxianhua3", newVersionBean.getVersion() + ".apk");
                        } catch (IOException e) {
                            LogUtil.i("文件下载失败:" + e);
                            downHandle.sendEmptyMessage(3);
                            return;
                        }

                        // The returned call is kept in the field so the progress dialog's cancel
                        // button can cancel it.
                        call = Http.downloadApk(downloadUrl, getSDPath() + "/florist/zhaoxianhua3", File.separator + newVersionBean.getVersion() + ".apk", new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // 下载失败
                                LogUtil.i(" ------------ 下载网络连接失败 -- " + Thread.currentThread());
                                HttpUtil.connectFailure(mContext, TAG, e.toString(), handler);
                                // downHandle's case 3 checks pro for null, because the progress
                                // dialog is only created once a response arrives.
                                downHandle.sendEmptyMessage(3);
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {

                                LogUtil.i(" ------------ 下载网络连接成功 -- " + Thread.currentThread());
                                LogUtil.i(" --------------------  正在下载 ======== ");
                                //进度条
                                downHandle.sendEmptyMessage(1);

                                InputStream is = null;

                                FileOutputStream outputStream = null;

                                byte[] buf = new byte[2048];

                                int len = 0;

                                long total = 0L;

                                File apkFile = null;

                                String SDPath = getSDPath();
                                LogUtil.i(" --------------------  SDPath = " + SDPath);

                                try {

                                    is = response.body().byteStream();

                                    // The size the server reported; it is the denominator of the
                                    // percentage below.
                                    long contentLength = response.body().contentLength();//文件大小

                                    // The written file carries a prefix before the version and
                                    // passes through the same folder containment check as the
                                    // earlier name.
                                    apkFile = resolveApkFile(SDPath
                                            + "/florist/zhaoxianhua3", "zhaoxianhua_huadian" + newVersionBean.getVersion() + ".apk");
                                    outputStream = new FileOutputStream(apkFile);


                                    while ((len = is.read(buf)) != -1) {

                                        outputStream.write(buf, 0, len);

                                        total += len;


                                        // Computed in float, then truncated: 512,000 of 2,048,000
                                        // bytes gives 0.25 times 100, so 25.
                                        downLoadProgress = (int) ((total * 1.0f / contentLength) * 100);

                                        LogUtil.i(" --------------------  正在下载 ======== downLoadProgress = " + downLoadProgress);

                                        // The message is obtained from handler but sent through
                                        // downHandle, which becomes its target and handles it as a
                                        // progress update with the call in obj.
                                        Message message = handler.obtainMessage();
                                        message.what = 2;
                                        message.arg1 = downLoadProgress;
                                        message.obj = call;
                                        //进度条
                                        downHandle.sendMessage(message);

                                    }
                                    outputStream.flush();

                                    LogUtil.i(" ------------------- 文件下载成功 ");
                                    LogUtil.i(" ------------------- 文件下载成功 " + SDPath);
                                    // 跳转安装界面

                                    File file = apkFile;

                                    // The file is installed only when its package name equals this
                                    // app's and its signature array equals the installed one; a
                                    // mismatch is thrown as IOException so the catch below closes
                                    // the progress dialog like any other failure.
                                    if (!isSignedLikeThisApp(file)) {
                                        throw new IOException("APK signature does not match installed application");
                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //判断是否是AndroidN以及更高的版本
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri contentUri = FileProvider.getUriForFile(WelcomeActivity.this, "com.renrenex.florist.fileprovider", file);
                                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(file),
                                                "application/vnd.android.package-archive");
                                    }
                                    startActivity(intent);

                                    builder.dismiss();

                                    // Marks that the installer was launched, so onResume continues
                                    // into the app when the user comes back.
                                    isinstall = true;

                                } catch (Exception e) {
                                    LogUtil.i("文件下载失败:" + e);
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    // A failure at any step of the write, verification or launch
                                    // reaches here and only closes the progress dialog; the launch
                                    // screen stays open.
                                    message.obj = call;
                                    //取消
                                    downHandle.sendMessage(message);
                                } finally {

                                    // The streams are closed in separate try blocks so a failure
                                    // closing one still lets the other close.
                                    try {

                                        if (is != null)

                                            is.close();

                                    } catch (IOException e) {
                                    }

                                    try {

                                        if (outputStream != null)

                                            outputStream.close();


                                    } catch (IOException e) {
                                    }

                                }

                            }
                        });

                    }
                }).start();

            }
        });

        builder.setCancelable(false);
        builder.show();

    }


    /**
     * The only listener registered on this activity in the shown code is the skip area from
     * initView.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.jpush_jump_rl) {
            //跳转下一页
            intoRootPager();
        }
    }

    /**
     * Skipping jumps at once without waiting for ROOT_TIME_SEC: a second-login user, or any user
     * for whom getIsRootPress is true, goes to the main screen, otherwise to the guide pages.
     * Countdown messages still queued are cleared in onDestroy after finish.
     */
    private void intoRootPager() {
        LogUtil.i(" ---- SharedPrefHelper.getInstance().getIsRootPress() 22  " + SharedPrefHelper.getInstance().getIsRootPress());
        //判断二次登陆
        if (ActivityUtils.isSecLogin(this)) {
            Intent intents = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intents);
            finish();
        } else {
            if (!SharedPrefHelper.getInstance().getIsRootPress()) {
                //引导页面 - 跳转
                Intent intent = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
                startActivity(intent);
                finish();
            } else {
                // 进入主界面
                Intent intents = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intents);
                finish();
            }
        }
    }


    private void intoCommentPager() {
    }

    /**
     * Resolves the folder and the file to canonical paths and rejects a name whose real location
     * is not under the folder. Example: folder /a with name ../b.apk resolves to /b.apk, which
     * does not start with /a/, so IOException is thrown; appending the separator also rejects a
     * sibling folder such as /ab.
     */
    private File resolveApkFile(String dir, String name) throws IOException {
        File base = new File(dir);
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Reads the archive's package info with signatures and compares it with the installed package;
     * missing info, a different package name or a failed lookup returns false. Arrays.equals
     * compares the signature arrays pairwise in order, so they must match entry for entry.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("hasFocus" + hasFocus);

    }


    private void getAppStartCount() {
    }


}
