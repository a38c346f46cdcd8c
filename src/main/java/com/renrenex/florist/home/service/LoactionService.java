/*
 * Runs a one-shot location lookup with the Baidu location SDK when no florist shop is stored,
 * sends the resulting place to a position-check endpoint, and saves the returned area and province
 * to shared preferences. Control moves from onStartCommand to togetLocation, then to the location
 * listener, then to verfifLocation, whose network callback posts a message to the handler. The
 * handler either parses the reply with paserData or goes straight to toSendBroadcastMainActivity,
 * which marks MainActivity's LBS step finished, clears the stored position on failure, drains the
 * handler and stops the service.
 */
package com.renrenex.florist.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.bean.CheckPositionBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class LoactionService extends Service {

    LocationClient locationClient;
    /**
     * Set once a verification request is sent, so later location callbacks cannot send a second
     * request; onStartCommand clears it on each new start.
     */
    boolean isCheckAddress = false;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Lowered by one on each 2000 ms tick of message 3; for example, after five ticks it reads
     * 99995.
     */
    int count = 100000;
    private Gson gson;
    CheckPositionBean checkPositionBean;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the service, the
     * main thread; the OkHttp callbacks post here so parsing and stopping run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogUtil.i(" ------------------------- MainActivity " + MainActivity.class + " " + MainActivity.isLoactionRoot);
                    toSendBroadcastMainActivity(0);
                    break;
                case 1:
                    String obj = (String) msg.obj;
                    paserData(obj);
                    break;
                // Re-posts itself every 2000 ms, so the tick keeps running until
                // toSendBroadcastMainActivity removes all pending messages.
                case 3:
                    count--;
                    handler.sendEmptyMessageDelayed(3, 2000);
                    break;
            }
        }
    };
    /**
     * Area name from the last successful check, also written to shared preferences.
     */
    String regionName = null;

    /**
     * 在创建时调用的方法
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(" -------------------- create Service =--------- ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.i(" -------------------- onStartCommand Service =--------- AND MainActivity.isLoactionRoot = " + MainActivity.isLoactionRoot);
        isCheckAddress = false;
        handler.sendEmptyMessage(3);
        gson = new Gson();

        isCheckAddress = false;
        // The client comes from the application object, so the listener registered on it is
        // removed again in the location callback.
        locationClient = MyApplication.getInstance().getLocationClient();
        togetLocation();
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless a new start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * Starts location only when preferences report no florist shop; otherwise no lookup is made
     * and none of the finishing steps that stop the service run.
     */
    private void togetLocation() {
        //没有花店的时候
        if (!SharedPrefHelper.getInstance().getHaveFloristShop()) {
            //注册监听函数
            locationClient.registerLocationListener(myListener);
            //设置定位参数
            LocationClientOption option = new LocationClientOption();
            //设置定位模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回经纬度坐标类型
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            //设置是否使用GPS
            option.setOpenGps(true);
            // 设置要求位置语义化
            option.setIsNeedLocationDescribe(true);
            //需要POI数据
            option.setIsNeedLocationPoiList(true);
            //设置杀死进程 不进行定位
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            //设置是否使用模拟GPS定位
            option.setEnableSimulateGps(false);
            option.setLocationNotify(true);
            //把定位参数设置给客户端
            locationClient.setLocOption(option);
            //开启定位
            locationClient.start();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    private void verfifLocation(String city, String district) {
        isCheckAddress = true;
        LogUtil.i(" city ============ " + city);
        LogUtil.i(" district ============ " + district);
        LogUtil.i(" district ============  service === 验证地址 。。。。");
        // Failure posts what=0, which ends the run with the stored position cleared; a response
        // posts what=1 with the raw body for paserData.
        Http.check_position(HttpCoreUrl.VERIFY_POSITION, city, district, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Message msg = Message.obtain();
                msg.what = 1; //验证地址
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    private void paserData(String s) {
        // Only a successful response is parsed and stored; any other response is handled as a failure.
        if (IsSuccess.isSuccess(s)) {
            LogUtil.i(" ------------- 定位 = " + s);
            checkPositionBean = gson.fromJson(s, CheckPositionBean.class);
            // getData() is used without a check, so a success reply must carry a data object.
            regionName = checkPositionBean.getData().getAreaName();
            long areaId = checkPositionBean.getData().getAreaId();

            LogUtil.i(" ---------- region = " + regionName + "  " + areaId);
            LogUtil.i("setSelectPosition服务一");
            SharedPrefHelper.getInstance().setSelectPosition(regionName);
            // IDs are stored as strings; an areaId of 42 is saved as "42".
            SharedPrefHelper.getInstance().setSelectPositionID(areaId + "");
            long provinceId = checkPositionBean.getData().getProvinceId();
            checkPositionBean.getData().getProvinceName();
            SharedPrefHelper.getInstance().setProvinceId(provinceId + "");

            /**
             * 准备将验证后的结果 发送给 MainActivity 提示切换地址
             */
            toSendBroadcastMainActivity(1);
        } else {
            toSendBroadcastMainActivity(0);
        }
    }

    /**
     * Ends every run whether the check succeeded or not: type 0 clears the saved position, and any
     * other value keeps it. Passing null removes every pending message, including the
     * self-repeating tick, before the service stops itself.
     */
    public void toSendBroadcastMainActivity(int type) {
        MainActivity.isLBSFinish = true;
        if (type == 0) {
            LogUtil.i("setSelectPosition服务二");
            SharedPrefHelper.getInstance().setSelectPosition("");
            SharedPrefHelper.getInstance().setSelectPositionID("");
        }
        handler.removeCallbacksAndMessages(null);
        stopSelf();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            String district = bdLocation.getDistrict();

            LogUtil.i("定位结果" + province + " " + city + " " + district + " " + bdLocation.getLocType());
            LogUtil.i("定位结果" + province + " " + city + " " + district + " " + bdLocation.getLocType());
            // Empty or null values become empty strings, so the request gets non-null text.
            if (TextUtils.isEmpty(district)) {
                district = "";
            }

            if (TextUtils.isEmpty(province)) {
                province = "";
            }

            if (!isCheckAddress) {
                //验证定位 准备 传数据
                verfifLocation(province, district);
            }
            // Stopping and unregistering after the first fix means each start makes one lookup.
            locationClient.stop();
            locationClient.unRegisterLocationListener(myListener);
        }

        /**
         * Left empty; hot-spot notices are not acted on.
         */
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
