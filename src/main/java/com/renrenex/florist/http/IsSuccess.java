/*
 * Turns a server response string into a yes-or-no result by reading its JSON "code" field, where
 * only "0000" counts as success. The four static overloads share the same parse-then-branch shape
 * but differ in side effects: two show a Toast with the server's "msg" text, and every variant
 * that takes an Activity opens LoginActivityNew and finishes that Activity on code "0003". Each
 * call first copies the raw response into the shared static json field, so the field holds
 * whatever the most recent call received, from any caller.
 */
package com.renrenex.florist.http;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 提取code判断结果的类
 */
public class IsSuccess {

    /**
     * Static and shared across all calls; overwritten at the start of every overload, including
     * with null.
     */
    private static String json;

    /**提取code判断结果*/
    public static boolean isSuccess(String msg , Activity context){
        json = msg;
        // Defaults to "0001" so that a response that is not valid JSON, or lacks a "code" key,
        // takes the "0001" branch below and shows the server message or, when msgTwo is still
        // null, the generic network-failure Toast.
        String code = "0001";                                                                    //标记码
        String msgTwo = null;                                                                    //提示信息
        if (msg != null){                                                                        //判断是否有数据返回
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // getString throws when the key is absent, so if "code" is missing msgTwo is never
                // read; if "code" is present but "msg" is not, code is kept and msgTwo stays null.
                code = jsonObject.getString("code");                                             //提取标记码
                msgTwo = jsonObject.getString("msg");                                            //提取提示信息
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Codes not listed in this chain show nothing and fall through to the final return
            // false.
            if (code.equals("0000")){
              return true;
            }else if (code.equals("0001")){
                if (msgTwo != null) Toast.makeText(context , msgTwo , Toast.LENGTH_SHORT).show();
                else Toast.makeText(context , "网络连接失败" , Toast.LENGTH_SHORT).show();
                return false;
            }else if (code.equals("0002")){
                // Unlike the "0001" branch, a null message here shows no Toast at all.
                if (msgTwo != null) Toast.makeText(context , msgTwo , Toast.LENGTH_SHORT).show();
                return false;
            }else if (code.equals("0003")){
                // Opens the login screen and finishes the calling Activity, so the caller gets
                // false after its Activity is already closing.
                context.startActivity(new Intent(context , LoginActivityNew.class));
                context.finish();
                return false;
            }else if (code.equals("UP01")){
                if (msgTwo != null) Toast.makeText(context , msgTwo , Toast.LENGTH_SHORT).show();
                return false;
            }else if (code.equals("UE01")){
                if (msgTwo != null) Toast.makeText(context , msgTwo , Toast.LENGTH_SHORT).show();
                return false;
            }
        }else {
            // A null response is treated as a lost connection.
            Toast.makeText(context , "网络连接失败" , Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**不提取提示信息用来确定data标签数据的解析*/
    public static boolean isSuccessNotMessage(String msg , Activity context){
        // Same parsing as isSuccess but never shows a Toast; only code "0003" has a visible
        // effect, redirecting to login.
        json = msg;
        if (msg != null){                                                                        //判断是否有数据返回
            // A parse failure leaves "0001", giving false; null input skips parsing and also
            // returns false silently.
            String code = "0001";                                                                //标记码
            try {
                JSONObject jsonObject = new JSONObject(msg);
                code = jsonObject.getString("code");/*//提取标记码*/
                String msgTwo = jsonObject.getString("msg");                                     //提取提示信息
                // Both log lines run only when "code" and "msg" were both found, since getString
                // throws before reaching them otherwise.
                LogUtil.show("msg-->" + msgTwo + " --> " + code);
                LogUtil.i(" ---------- 接口返回  msg = " + msgTwo + " code = " + code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (code.equals("0000")){
                return true;
            }else if (code.equals("0001")){
                return false;
            }else if (code.equals("0002")){
                return false;
            }else if (code.equals("0003")){
                context.startActivity(new Intent(context , LoginActivityNew.class));
                context.finish();
                return false;
            }else if (code.equals("UP01")){
                return false;
            }else if (code.equals("UE01")){
                return false;
            }
        }
        return false;
    }

    /**
     * Variant without an Activity: no Toast and no redirect, so "0003" just yields false like
     * every other non-"0000" code; usable where no Activity is available.
     */
    public static boolean isSuccess(String msg){
        json = msg;
        if (msg != null){                                                                        //判断是否有数据返回
            String code = "0001";                                                                //标记码
            try {
                JSONObject jsonObject = new JSONObject(msg);
                code  = jsonObject.getString("code");                                             //提取标记码
                String msgTwo = jsonObject.getString("msg");                                    //提取提示信息
                LogUtil.show("msg-->"+msgTwo+" --> "+code);
                LogUtil.i(" ---------- 接口返回  msg = "+msgTwo+" code = "+code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code.equals("0000")){
                return true;
            }else if (code.equals("0001")){
                return false;
            }else if (code.equals("0002")){
                return false;
            }else if (code.equals("0003")){
                return false;
            }else if (code.equals("UP01")){
                return false;
            }else if (code.equals("UE01")){
                return false;
            }
        }
        return false;
    }

    /** 自定义接口名称 */
    public static boolean isSuccess(String interfaceName , String msg, Activity context) {
        // Like isSuccess(String, Activity) but logs the raw response under the caller-supplied
        // interfaceName first, and for "0002", "UP01" and "UE01" falls back to the generic
        // network-failure Toast when the server gave no message.
        json = msg;
        // Logged before the null check, so a null response is recorded too.
        LogUtil.show(interfaceName , "返回的数据为：" + msg);
        String code = "0001";                                                                    //标记码
        String msgTwo = null;                                                                    //提示信息
        if (msg != null) {                                                                        //判断是否有数据返回
            try {
                JSONObject jsonObject = new JSONObject(msg);
                code = jsonObject.getString("code");                                             //提取标记码
                msgTwo = jsonObject.getString("msg");                                            //提取提示信息
                LogUtil.show("msg-->" + msgTwo + " --> " + code);
                LogUtil.i(" ---------- 接口返回  msg = " + msgTwo + " code = " + code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code.equals("0000")){
                return true;
            }
            else if (code.equals("0001")){
                if (msgTwo != null) Toast.makeText(context , msgTwo , Toast.LENGTH_SHORT).show();
                else Toast.makeText(context , "网络连接失败" , Toast.LENGTH_SHORT).show();
                return false;
            }else if (code.equals("0002")) {
                if (msgTwo != null)
                    Toast.makeText(context, msgTwo, Toast.LENGTH_SHORT).show();
                else Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            else if (code.equals("0003")){
                context.startActivity(new Intent(context , LoginActivityNew.class));
                context.finish();
                return false;
            }
            else if (code.equals("UP01")) {
                if (msgTwo != null)
                    Toast.makeText(context, msgTwo, Toast.LENGTH_SHORT).show();
                else Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                return false;
            }else if (code.equals("UE01")) {
                if (msgTwo != null)
                    Toast.makeText(context, msgTwo, Toast.LENGTH_SHORT).show();
                else Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
