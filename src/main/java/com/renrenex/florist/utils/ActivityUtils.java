/*
 * Gates screens on the login and shop flags that SharedPrefHelper keeps, and reads them fresh on
 * every call. isLogin and isLoginNotForist open the login screen when the user is not logged in,
 * and only in that case report the given cause through umeng. isLogin also opens MyShopActivity
 * for a logged-in user with no shop. isSecLogin and isLoginNotJumpLoginPage only answer from the
 * flags and open nothing. A false return from the redirecting methods means another screen has
 * already been started.
 */
package com.renrenex.florist.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.MyShopActivity;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * app界面跳转类
 */

public class ActivityUtils {
    /**
     * @return true=已登录且有店铺，false=未登录或没有店铺
     * 需要同时进行店铺判断
     */
    public static boolean isLogin(Activity activity, String cause) {
        boolean loginSuccess = SharedPrefHelper.getInstance().getNewLoginSuccess();

        LogUtil.i("---------------------------- loginSuccess  "+loginSuccess+" activity = "+activity.getClass());

        if (loginSuccess) {//已经登录
            if (SharedPrefHelper.getInstance().getHaveFloristShop()){
                //有店铺
                return true;
            }else {
                //没有店铺，就去创建店铺
                activity.startActivity(new Intent(activity, MyShopActivity.class));
                // False here does not mean logged out: the shop screen has just been opened, and
                // no statistics event is sent on this path.
                return false;
            }
        }else {//没有登录，进入登录页
            activity.startActivity(new Intent(activity, LoginActivityNew.class));
            // The cause is recorded only for not-logged-in redirects, after the login screen is
            // started.
            umeng(activity,cause);
            return false;
        }
    }

    /**
     * Sends the cause to Umeng under both "source" and "type", with the saved selected position as
     * "address". It also stores the cause in the shared StaticsEvents.data JSON under
     * EID_Login_SuccessSource; a JSONException there is printed and ignored.
     */
    private static void umeng(Activity activity,String cause) {
        Map map = new HashMap();
        map.put("source", cause);
        map.put("type", cause);
        //获取定位
        String strLocation = SharedPrefHelper.getInstance().getSelectPosition();
        // An empty or null saved position is reported as "定位失败", so the address key is always
        // present.
        if (!TextUtils.isEmpty(strLocation)) {
            map.put("address", "" + strLocation);
        } else {
            map.put("address", "定位失败");
        }
        UmengStatistics.statistics(activity, "EID_Login_SuccessSource", (HashMap) map);

        try {
            StaticsEvents.data.put(StaticsEvents.EID_Login_SuccessSource,cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same login redirect and statistics as isLogin, but it skips the shop check, so a logged-in
     * user without a shop gets true.
     */
    public static boolean isLoginNotForist(Activity activity , String cause) {
        boolean loginSuccess = SharedPrefHelper.getInstance().getNewLoginSuccess();
        if (loginSuccess) {//已经登录
            return true;
        }else {//没有登录，进入登录页
            activity.startActivity(new Intent(activity, LoginActivityNew.class));
            umeng(activity,cause);
            return false;
        }
    }

    /**
     * @param activity
     * @return true=登录成功，false=登录失败
     */
    public static boolean isSecLogin(Activity activity) {
        // Opens nothing and sends no statistics; the result is exactly the stored login flag.
        boolean loginSuccess = SharedPrefHelper.getInstance().getNewLoginSuccess();

        LogUtil.i(" ----------------- loginSuccess = " + loginSuccess);

        if (loginSuccess) {//已经登录

            return true;
        }else {

            return false;
        }

    }


    /**
     * 只做判断，不跳转页面
     *
     * @return true=已登录且有店铺，false=未登录或没有店铺
     */
    public static boolean isLoginNotJumpLoginPage() {
        boolean loginSuccess = SharedPrefHelper.getInstance().getNewLoginSuccess();
        if (loginSuccess) {//已经登录
            if (SharedPrefHelper.getInstance().getHaveFloristShop()){
                //有店铺
                return true;
            }else {
                //没有店铺
                return false;
            }
        }else {//没有登录
            return false;
        }
    }


}
