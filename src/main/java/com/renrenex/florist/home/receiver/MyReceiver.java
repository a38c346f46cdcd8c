/*
 * Handles JPush broadcast intents by action string. Registration, notification receipt, connection
 * changes and rich-push callbacks are only logged; a custom message is forwarded inside the app;
 * and an opened notification is turned into a screen. For an opened notification, the JSON in the
 * EXTRA field is parsed with Gson into a PushWebBean, whose type picks the activity and its
 * extras. Custom messages go through processCustomMessage, which checks the static
 * MainActivity.isForeground flag and rebroadcasts only while it is true. printBundle only formats
 * the extras for the log.
 */
package com.renrenex.florist.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.bean.PushWebBean;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag for most lines of this receiver; the notification-opened branch also logs under the
     * tag ccc.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Dumps every extra first, so each action, including unhandled ones, leaves one log line
        // with its full payload.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//registration id
            // The registration id is only logged; nothing here stores it or sends it anywhere.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Forwarding happens only while MainActivity is in the foreground; see
            // processCustomMessage.
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Read with getInt because the id is stored as an int; it is logged and not used
            // further.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            Log.d("ccc", "TAG推送过来的title：----------"+title);
            String content = bundle.getString("cn.jpush.android.ALERT");
            Log.d("ccc", "TAG推送过来的content：----------"+content);
            // The title and alert text are only logged; routing depends on this EXTRA string
            // alone.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.d("ccc", "TAG推送过来的extras：----------"+extra);
            System.out.println(" ------------------------  "+title + " " + content + " " + extra);
            Gson gson = new Gson();
            PushWebBean pwb = null;
            // A malformed payload throws JsonParseException, which is logged and leaves pwb null;
            // Gson also returns null for a null or empty extra.
            try {
                pwb = gson.fromJson(extra, PushWebBean.class);
            } catch (JsonParseException e) {
                Log.w(TAG, "[MyReceiver] cannot parse notification extras", e);
            }
            // Without a parsed payload, no screen is opened.
            if (pwb == null) {
                return;
            }
            // Each handled type starts exactly one activity, and a type with no case, such as 6,
            // 7, 10 or 11, opens nothing. Every start adds FLAG_ACTIVITY_NEW_TASK because the
            // receiver's Context is not an Activity, and starting an activity from such a context
            // without that flag fails.
            int pushType = pwb.getType();
            switch (pushType){
                case 0:  //首页
                    Intent intent_shop = new Intent(context, MainActivity.class);
                    context.startActivity(intent_shop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 1:  //商品分类类目
                    String typeId = pwb.getCategoryId();
                    Intent intent_shoptype = new Intent(context, MainActivity.class);
                    // MainActivity receives flag 2 together with the category id taken from the
                    // payload.
                    intent_shoptype.putExtra("flag", 2);
                    intent_shoptype.putExtra("categoryId", typeId);
                    context.startActivity(intent_shoptype.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 2:  //h5页
                        {
                            Intent it = new Intent(context, SecondOtherWebViewActivity.class);
                            String url = pwb.getShareParam().getHtml();
                            String title_web = pwb.getShareParam().getTitle();
                            String shareUrl = pwb.getShareParam().getShareUrl();
                            String shareContent = pwb.getShareParam().getShareContent();
                            String shareImgUrl = pwb.getShareParam().getShareImgUrl();
                            it.putExtra("url", url);
                            it.putExtra("title", title_web);
                            it.putExtra("haveShare", pwb.getShareParam().getHaveShare());
                            it.putExtra("shareUrl", shareUrl);
                            it.putExtra("shareContent", shareContent);
                            it.putExtra("shareImgUrl", shareImgUrl);
                            it.putExtra("isBaseAddr", true);
                            it.putExtra("NEED_WEBIP", true);
                            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    break;
                case 3:  //产品详情页
                {
                    String spuId = pwb.getSpuMerchantId();
                    Intent intent_spu = new Intent(context, ProductDetailActivity.class);
                    // The payload's spuMerchantId is passed to the detail screen under the key
                    // select_spu_id.
                    intent_spu.putExtra("select_spu_id", spuId);
                    context.startActivity(intent_spu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                    break;
                case 4:  //钱包页面
                {
                    context.startActivity(new Intent(context, FloristWalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                    break;
                case 5:  //H5页
                {
                    Intent intent_web = new Intent(context, SecondOtherWebViewActivity.class);
                    String url = pwb.getShareParam().getHtml();
                    String title_s = pwb.getShareParam().getTitle();
                    String shareUrl = pwb.getShareParam().getShareUrl();
                    String shareContent = pwb.getShareParam().getShareContent();
                    String shareImgUrl = pwb.getShareParam().getShareImgUrl();
                    intent_web.putExtra("url", url);
                    intent_web.putExtra("title", title_s);
                    intent_web.putExtra("haveShare", pwb.getShareParam().getHaveShare());
                    intent_web.putExtra("shareUrl", shareUrl);
                    intent_web.putExtra("shareContent", shareContent);
                    intent_web.putExtra("shareImgUrl", shareImgUrl);
                    // Same extras as case 2, except that isBaseAddr and NEED_WEBIP are false.
                    intent_web.putExtra("isBaseAddr", false);
                    intent_web.putExtra("NEED_WEBIP", false);
                    context.startActivity(intent_web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                    break;
                case 8:
                {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    // Case 8 passes push_jump 2043 to MainActivity, while cases 9 and 12 both pass
                    // 2041, so those two open the same target.
                    intent1.putExtra("push_jump", 2043);
                    context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                    break;
                case 9:
                {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.putExtra("push_jump", 2041);
                    context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                    break;
                case 12:
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.putExtra("push_jump", 2041);
                    context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is logged and ignored.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter that matches how it is stored: the notification id as
        // an int, the connection flag as a boolean, and every other key as a String. A key under
        // some other type read through getString prints as null instead of its value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        LogUtil.i("----------------------- processCustomMessage  ");
        // isForeground is a static flag on MainActivity; when it is false, the message is dropped
        // and no broadcast is sent.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.renrenex.florist.jpush.MESSAGE_RECEIVED_ACTION");
            // setPackage limits delivery to receivers in this app's own package.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra("message", message);
            LogUtil.i("----------------------- processCustomMessage  " + message + " " + extras);
            // Extras are attached only when they parse as a JSON object with at least one key: {}
            // is left off, while {"a":1} is attached as the original string. A JSONException is
            // swallowed, so the message still goes out without extras.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (null != extraJson && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }
}
