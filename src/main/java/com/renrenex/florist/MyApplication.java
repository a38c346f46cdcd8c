/*
 * Application subclass that sets up the app's third-party SDKs at launch and acts as a
 * process-wide holder of shared state. attachBaseContext installs MultiDex and seeds the
 * start-type statistics entries, then onCreate stores the context and singleton references before
 * it sets up the Weibo, WeChat, JPush, Baidu location, customer-service face and Umeng components.
 * The rest of the app gets this object through getInstance, softApplication or getContext and uses
 * the getters and setters to share login, share, cart, photo-path and cookie state. It also
 * registers activities so that exit can finish them all before it ends the process.
 */
package com.renrenex.florist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.activity.CashierDeskActivity;
import com.renrenex.florist.home.activity.CheckOrderActivity;
import com.renrenex.florist.imkfsdk.utils.FaceConversionUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.hmark.ConcreteObserver;
import com.renrenex.florist.utils.hmark.ConcreteSubject;
import com.renrenex.florist.utils.hmark.Observer;
import com.renrenex.florist.utils.hmark.Subject;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;

public class MyApplication extends Application
{

    /**
     * Set in onCreate; softApplication holds the same object, and getInstance hands it out.
     */
    private static MyApplication instance;
    public static MyApplication softApplication;

    boolean isShareSuccess; // 分享成功状态
    private boolean isShowError; // 是否显示错误布局
    /**
     * Static, so every caller shares one cookie list no matter which instance sets it.
     */
    public static List<Cookie> cookieStore;//cookie存储实例
    private MainActivity activity;//MainActivity
    private int mainActivityTag;//记录MainActivity中的Tag

    // 统计启动相关变量
    public static long mColdStartLaunchTime;
    public static long mHotStartLaunchTime;
    public static long mStartTime;
    public static long mEndTime;

    public static int wxPayState = 0;
    public static int payFlag;
    public static boolean isKFSDK;

    /**
     * 实现百度定位
     */
    private LocationClient mLocationClient = null;//百度定位
    private int goodcartCount = 0;

    private CashierDeskActivity cashierDeskActivity;
    private CheckOrderActivity checkOrderActivity;

    //当前版本名
    private String versionName;
    TelephonyManager telephonyManager;


    public static IWXAPI api;
    //  文件地址
    private String pathFilePhoto;

    public String deviceId;


    private static Context mContext;
    public Observer observer;
    public Subject subject;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private String headimgurl;
    public boolean isBindWechat;
    private String nickname;
    /**
     * Filled only through addActivity, in insertion order; exit finishes them in that same order.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The context and singleton references are stored before any SDK setup, so code that runs
        // during setup, such as the face-loading thread from initImkfsdk, gets this object from
        // getInstance and not a fresh one.
        mContext = getApplicationContext();

        instance = this;
        softApplication = this;

        //注册微博SDK
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "statuses/share"));

        // The WeChat API object goes into the static api field for use elsewhere and is registered
        // with APP_ID at once.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);

        subject = new ConcreteSubject();
        observer = new ConcreteObserver();

        try
        {
            // Looks up this app's own package by its literal name; if the lookup throws,
            // versionName stays null and getVersionName returns an empty string.
            PackageInfo info = getPackageManager().getPackageInfo("com.renrenex.florist", 0);

            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        initJpush();


        //这里进行初始化shardk
        initShardSDK();


        //百度地图
        initBaiDuMap();


        /*初始化客服SDK表情*/

        initImkfsdk();

        initUmeng();

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the start-type flag and both boot entries, set to "0", are in
        // place before any SDK starts; a JSONException from put is only printed.
        MultiDex.install(base);
        super.attachBaseContext(base);
        StaticsEvents.StartType = true;
        Log.e("文件2",""+StaticsEvents.StartType);
        try {
            StaticsEvents.data.put(StaticsEvents.EID_Warm_Boot,"0");
            StaticsEvents.data.put("coldStart","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void initUmeng()
    {
        // The WeChat share credentials are registered before UMShareAPI.get binds the share API to
        // this application.
        PlatformConfig.setWeixin("YOUR_WECHAT_SHARE_APP_ID", "YOUR_WECHAT_SHARE_APP_SECRET");
        UMShareAPI.get(this);

    }

    /**
     * 初始化shardk
     */
    private void initShardSDK()
    {

    }

    /**
     * 初始化jpush
     */
    private void initJpush()
    {
        // 设置开启日志
        JPushInterface.setDebugMode(true);

        // 初始化 JPush
        JPushInterface.init(this);
    }

    /**
     * 初始化客服SDK表情
     */
    private void initImkfsdk()
    {
        // The face text is loaded on a separate thread so onCreate does not wait for it; the
        // thread calls getInstance, which returns this object because instance was assigned
        // earlier in onCreate.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 获取所有表情
                FaceConversionUtil.getInstace().getFileText(MyApplication.getInstance());
            }
        }).start();
    }

    // ========================= 百度地图  ========================
    private void initBaiDuMap()
    {
        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
    }

    /**
     * Returns null until onCreate has run initBaiDuMap; after that, every call returns the same
     * client.
     */
    public LocationClient getLocationClient()
    {
        return mLocationClient;
    }
    // ====================  end  百度地图========================

    // 获取当前版本名
    public String getVersionName()
    {
        // Maps a failed version lookup (null) to an empty string, so callers never receive null.
        if (versionName != null)
        {
            return versionName;
        } else
        {
            return "";
        }
    }


    /**
     * 单例模式中获取唯一的MyApplication实例
     */
    public static MyApplication getInstance()
    {
        // Returns the object stored by onCreate; if called while instance is still null, it
        // constructs a new MyApplication, caches it and returns it.
        if (instance == null)
        {
            instance = new MyApplication();
        }
        return instance;
    }


    public boolean getIsShowError()
    {
        return isShowError;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity)
    {
        activityList.add(activity);
    }

    public List<Activity> getActivityList()
    {
        return activityList;
    }

    // 遍历所有Activity并finish
    public void exit()
    {
        // Each registered activity is finished before System.exit ends the process, so activities
        // added after the last addActivity call are not tracked here.
        for (Activity activity : activityList)
        {
            activity.finish();
        }
        System.exit(0);
    }

    public static List<Cookie> getCookieStore()
    {
        return cookieStore;
    }

    /**
     * An instance method that writes the static field, so the value is shared by all callers.
     */
    public void setCookieStore(List<Cookie> cookieStore)
    {
        MyApplication.cookieStore = cookieStore;
    }

    public void setMainActivity(MainActivity activity)
    {
        this.activity = activity;
    }

    public MainActivity getMainActivity()
    {
        return activity;
    }

    public void setMainActivityTag(int tag)
    {
        this.mainActivityTag = tag;
    }

    public int getMainActivityTag()
    {
        return this.mainActivityTag;
    }

    public int getGoodcartCount()
    {
        return goodcartCount;
    }

    public void setGoodcartCount(int goodcartCount)
    {
        this.goodcartCount = goodcartCount;
    }

    /**
     * Returns whatever setDeviceId last stored; it is null until then, and the public deviceId
     * field can also be written directly.
     */
    public String getDeviceId_2()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    //设置拍取的图片路径
    public void setPathFilePhoto(String pathFilePhoto)
    {
        this.pathFilePhoto = pathFilePhoto;
        // The new path is logged right after it is stored.
        LogUtil.i(" --------------------- myApplication setPathFilePhoto " + this.pathFilePhoto);
    }

    /**
     * 获取拍取的图片路径
     */
    public String getPathFilePhoto()
    {
        return pathFilePhoto;
    }

    /**
     * Keeps a direct reference to the given activity until another call replaces it.
     */
    public void setCashierDeskActivity(CashierDeskActivity activity)
    {
        this.cashierDeskActivity = activity;
    }

    public CashierDeskActivity getCashierDeskActivity()
    {
        return cashierDeskActivity;
    }

    public void setCheckOrderActivity(CheckOrderActivity activity)
    {
        this.checkOrderActivity = activity;
    }

    public CheckOrderActivity getCheckOrderActivity()
    {
        return checkOrderActivity;
    }

    public void setNickname(String nickname)
    {
        this.nickname=nickname;
    }
    public String getNickname()
    {
        return nickname;
    }

    public void setHeadimgurl(String headimgurl)
    {
        this.headimgurl=headimgurl;
    }

    public String getHeadimagurl()
    {
        return headimgurl;
    }

    public void setShareSuccess(boolean isShareSuccess)
    {
        this.isShareSuccess = isShareSuccess;
    }

    public boolean getShareSuccess()
    {
        return isShareSuccess;
    }

    int shareFrom = 0;

    public void setShareFrom(int shareFrom)
    {
        this.shareFrom = shareFrom;
    }

    public int getShareFrom()
    {
        return shareFrom;
    }

    /**
     * Writes the same flag as setBindWechat; isBindWechat reads it back.
     */
    public void isLoginBindWechat(boolean isBindWechat)
    {
        this.isBindWechat = isBindWechat;
    }

    public boolean isBindWechat()
    {
        return this.isBindWechat;
    }

    public void setBindWechat(boolean isBindWechat){
        this.isBindWechat=isBindWechat;
    }

    /**
     * Static access to the application context captured in onCreate; it returns null before
     * onCreate runs.
     */
    public static Context getContext()
    {
        return mContext;
    }

}
