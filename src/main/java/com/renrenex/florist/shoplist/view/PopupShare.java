/*
 * Shows a bottom share panel with buttons for WeChat contacts, WeChat moments, Weibo, QQ and
 * QZone, holding the content to share in fields set by the constructor or by setNewData. The
 * constructor builds the view, hides every button except the WeChat one when onlyWeChat is set,
 * and starts a background download of the thumbnail into thumb. Each button sends the stored
 * fields to its channel: a WeChat web page or mini program through IWXAPI, Weibo through
 * WBEntryActivity, and QQ or QZone through a shared static Tencent instance. Each share path
 * closes the popup after sending.
 */
package com.renrenex.florist.shoplist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.weibo.WBEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 分享弹窗，支持微信、微博、QQ、QQ空间
 */
@SuppressWarnings("deprecation")
public class PopupShare extends PopupWindow implements android.view.View.OnClickListener {
    /**
     * Static, so one Tencent instance is created with the QQ app id on the first construction and
     * reused by every later popup in the process.
     */
    public static Tencent mTencent;
    private View mMenuView;
    private TextView share_weixin_, share_friends, share_weibo, share_qq_, share_qqzone_;
    private RelativeLayout popup_share_close;
    private IWXAPI api;
    private String title;
    private String content;
    private String shareUrl;
    private String imageUrl;
    /**
     * Written by the download thread from fillData and read when a WeChat button is tapped, so it
     * can still be null at that point.
     */
    Bitmap thumb;
    private Activity act;
    private LinearLayout popLayout;
    private static final String mAppid = Constants.QQSHARE_APPID;
    String flowerName;
    IUiListener qqShareListener;
    /**
     * Passed to MyApplication.setShareFrom before Weibo and WeChat shares; the QQ and QZone paths
     * do not record it.
     */
    private int from;
    private boolean isMIniPro;
    /**
     * Decides which buttons are visible, and is read only here in the constructor.
     */
    private boolean onlyWeChat;
    private String path;
    private String username;
    private String shopId;

    public PopupShare(Activity act, String shareUrl, String content, String title, String imageUrl, IWXAPI api, String flowerName, IUiListener qqShareListener, int from, boolean isMIniPro, boolean onlyWeChat, String path, String username, String shopId) {
        super(act);
        this.shareUrl = shareUrl;
        this.act = act;
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.api = api;
        this.flowerName = flowerName;
        this.qqShareListener = qqShareListener;
        this.from = from;
        this.isMIniPro = isMIniPro;
        this.onlyWeChat = onlyWeChat;
        this.path = path;
        this.username = username;
        this.shopId = shopId;



        LogUtil.i(" ----------------- shareUrl + " + shareUrl);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppid, act);
        }

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_share_select, null);
        popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);

        popup_share_close = (RelativeLayout) mMenuView.findViewById(R.id.popup_share_close);
        share_weixin_ = (TextView) mMenuView.findViewById(R.id.share_weixin_);
        share_friends = (TextView) mMenuView.findViewById(R.id.share_friends);
        share_weibo = (TextView) mMenuView.findViewById(R.id.share_weibo);
        share_qq_ = (TextView) mMenuView.findViewById(R.id.share_qq_);
        share_qqzone_ = (TextView) mMenuView.findViewById(R.id.share_qqzone_);

        share_weixin_.setOnClickListener(this);
        share_friends.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_qq_.setOnClickListener(this);
        share_qqzone_.setOnClickListener(this);
        popup_share_close.setOnClickListener(this);
        // With onlyWeChat set, only the WeChat contact button remains; the moments, Weibo, QQ and
        // QZone buttons are GONE and take no space.
        if (onlyWeChat){
            share_weixin_.setVisibility(View.VISIBLE);
            share_friends.setVisibility(View.GONE);
            share_weibo.setVisibility(View.GONE);
            share_qq_.setVisibility(View.GONE);
            share_qqzone_.setVisibility(View.GONE);
        }else{
            share_weixin_.setVisibility(View.VISIBLE);
            share_friends.setVisibility(View.VISIBLE);
            share_weibo.setVisibility(View.VISIBLE);
            share_qq_.setVisibility(View.VISIBLE);
            share_qqzone_.setVisibility(View.VISIBLE);
        }

        //初始化图片
        fillData();

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // An ARGB colour with alpha 0xB0, which gives a translucent black behind the panel
        // content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = popLayout.getTop();
                int y = (int) event.getY();
                // An ACTION_UP delivered to mMenuView closes the popup. Returning true claims
                // every event of the gesture, so the up event reaches this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }

    private void fillData() {
        boolean hasImage = false;
        // Only null is checked. An empty or malformed URL still starts the thread, where new URL
        // throws MalformedURLException, a subclass of IOException. That exception is caught and
        // leaves thumb null.
        if (this.imageUrl != null) {
            hasImage = true;
        }

        if (hasImage) {
            final String imgUrl = this.imageUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream input = new URL(imgUrl).openStream();
                        try {
                            // decodeStream returns null when the data is not an image, which also
                            // leaves the fallback icon in use.
                            thumb = BitmapFactory.decodeStream(input);
                        } finally {
                            // Closing in finally releases the stream even when decoding throws.
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin_:
                LogUtil.i(" =------------------  + 好友  ");
                // With isMIniPro set, the contact button sends a mini program card; the moments
                // button always sends a web page.
                if (isMIniPro){
                    wechatMiniProgram(0);
                }else{
                    wechatShare(0); // 0 : to weixin
                }
                break;
            case R.id.share_friends:
                LogUtil.i(" =------------------  + 朋友圈  ");
                wechatShare(1); // 1 : to friendsArea
                break;
            case R.id.share_weibo:
                shareSian();
                break;
            case R.id.share_qq_:
                shareOnQQ();
                break;
            case R.id.share_qqzone_:
                shareOnQZone();
                break;
            case R.id.popup_share_close:
                dismiss();
                break;
        }
    }

    //新浪分享
    private void shareSian() {
        // Records the share source, then hands the four share fields to WBEntryActivity as extras
        // to carry out the Weibo share.
        MyApplication.getInstance().setShareFrom(from);
        Intent i = new Intent(act, WBEntryActivity.class);
        i.putExtra("Sina_Share_Title", title);
        i.putExtra("Sina_Share_Url", shareUrl);
        i.putExtra("Sina_Share_Content", content);
        i.putExtra("Sina_Share_ImageUrl", imageUrl);
        act.startActivity(i);
        dismiss();
    }

    //微信分享
    private void wechatShare(int flag) {// 0 : 微信  1: 朋友圈
        LogUtil.i(" ----------------- title  + " + title);
        LogUtil.i(" ----------------- content + " + content);
        LogUtil.i(" ----------------- shareUrl + " + shareUrl);
        LogUtil.i(" ----------------- shareImgUrl + " + imageUrl);
        LogUtil.i(" ----------------- thumb + " + thumb);
        MyApplication.getInstance().setShareFrom(from);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title falls back to flowerName when title is null or empty, and the description is
        // set only when content has text.
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        } else {
            msg.title = flowerName;
        }
        if (!TextUtils.isEmpty(content)) {
            msg.description = content;
        }
        // If the download has not finished or has failed, the app icon is used and stays in thumb
        // for later shares.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(act.getResources(), R.mipmap.app_icon);
        }
        // The thumbnail is always scaled to 120 by 150 pixels before it is converted to bytes for
        // msg.thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
// transaction字段用与唯一标示一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0, from the contact button, maps to WXSceneSession; any other value, such as 1 from
        // the moments button, maps to WXSceneTimeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
// 调用api接口发送数据到微信
        api.sendReq(req);
        dismiss();
    }

    //微信小程序
    private void wechatMiniProgram(int flag) {// 0 : 微信  1: 朋友圈
        MyApplication.getInstance().setShareFrom(from);
        WXMiniProgramObject object = new WXMiniProgramObject();      //实例化一个WXMiniProgramObject，填充original id与跳转的page path
        object.webpageUrl = shareUrl;                       // 兼容低版本的网页链接
        object.userName = username;                       // 小程序原始id
        // The shop id is appended as a query string: path "pages/shop" with shopId "12" gives
        // "pages/shop?shopId=12", and a null shopId is appended as the text "null".
        object.path = path+"?shopId=" + shopId;                           // 小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(object);
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        } else {
            msg.title = flowerName;
        }
        if (!TextUtils.isEmpty(content)) {
            msg.description = content;
        }

        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(act.getResources(), R.mipmap.app_icon);
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());             //transaction字段用于唯一标识一个请求
        req.message = msg;
        // This method is only called with 0, so it always targets WXSceneSession.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);                                               //向微信发送请求
        dismiss();
    }

    // 分享到QQ空间
    public void shareOnQZone() {
        final Bundle params = new Bundle();
        // A null or empty imageUrl is replaced by an empty string, so the list always holds one
        // entry. The field keeps that empty string afterwards, so later Weibo and QQ shares also
        // receive it.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }

        params.putInt("req_type", 1);
        params.putString("targetUrl", shareUrl);
        params.putString("title", title);
        params.putString("summary", content);
        final ArrayList<String> list=new ArrayList<String>();
        list.add(imageUrl);
        params.putStringArrayList("imageUrl",list);
        // The share result is reported to the qqShareListener supplied by the caller.
        mTencent.shareToQzone(act, params, qqShareListener);
        dismiss();
    }

    // 分享到QQ
    public void shareOnQQ() {
        LogUtil.i(" ----------------thumb =  " + thumb);
        LogUtil.i(" ----------------thumb =  " + title);
        LogUtil.i(" ----------------thumb =  " + content);
        LogUtil.i(" ----------------thumb =  " + shareUrl);
        LogUtil.i(" ----------------thumb =  " + imageUrl);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", shareUrl);
        // imageUrl is passed as it is, so it can be null here unless a QZone share has already
        // run.
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "找鲜花");
        mTencent.shareToQQ(act, params, qqShareListener);
        dismiss();
    }

    /**
     * Only reassigns fields. Button visibility and the downloaded thumb keep the state the
     * constructor gave them, so a new imageUrl does not change the WeChat thumbnail.
     */
    public void setNewData(String shareUrl, String content, String title, String imageUrl, IWXAPI api, String flowerName, IUiListener qqShareListener, int from, boolean isMIniPro, boolean onlyWeChat,String path, String username, String shopId){
        this.shareUrl = shareUrl;
        this.content = content;
        this.title = title;
        this.imageUrl = imageUrl;
        this.api = api;
        this.flowerName = flowerName;
        this.qqShareListener = qqShareListener;
        this.from = from;
        this.isMIniPro = isMIniPro;
        this.onlyWeChat = onlyWeChat;
        this.path = path;
        this.username = username;
        this.shopId = shopId;
    }

}
