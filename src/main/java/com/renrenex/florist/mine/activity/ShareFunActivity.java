/*
 * Shows a web page in a WebView, by default the invitation page, with a grid of share entries
 * under it that are filled from a server response. onCreate resolves the title and page URL from
 * intent extras, sets up the WebView, and creates the WeChat and Tencent API handles. It then
 * requests the share content. On success, fillData stores the title, text, image URL and link,
 * renders the link as a QR code and wires the grid positions to the share targets. The grid
 * adapter is set only in fillData, so every share method runs with those fields already set.
 * JavaScript is switched on only for hosts accepted by isTrustedUrl, and this is checked again on
 * every navigation.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.ShareFunAdapter;
import com.renrenex.florist.mine.bean.ShareFunBean;
import com.renrenex.florist.mine.view.CommonInfoDialog;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.ZXingUtils;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.weibo.WBEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShareFunActivity extends Activity implements View.OnClickListener {



    private RelativeLayout title_back;
    private String name;
    private String html;

    private TextView title_txt;


    private IWXAPI api;
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private TextView share_fun_show_rude;
    private MyGridView share_fun_gridview;
    private RelativeLayout loading_page_detail;
    private Gson gson;
    ShareFunBean shareFunBean;
    Bitmap thumb;
    private String title;
    private String shareContent;
    private String imageUrl;
    private String shareUrl;

    CommonInfoDialog commonInfoDialog;
    byte[] bytes;
    private WebView server_rule_wv;

    ShareFunBean.DataBean data;
    private ShareFunAdapter adapter;
    private ImageView share_common_info_img;
    private static final String mAppid = Constants.QQSHARE_APPID;
    public static Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverrule);
        // getStringExtra gives null for a missing extra; TextUtils.isEmpty treats null and ""
        // alike, so either one selects the default title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            name="邀请有礼";
        }else {
            name=getIntent().getStringExtra("name");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("html"))) {

            // The default page carries the device id as a query parameter, taken from the
            // application instance.
            html="https://www.shop.example/v1/shop/h5_1/invitation/invitation.html?app=Android&deviceId="
                    +MyApplication.getInstance().deviceId;
        }else {
            html=getIntent().getStringExtra("html");
        }
       // initTitle reads name, so the extras must be resolved first; initView2 must run before
       // initData because initData uses server_rule_wv.
       initTitle();
        initView2();
        initData();
        // Under the invitation page: the share entries, with the content the server gives.
        gson = new Gson();
        // api is used by wechatShare for every WeChat request.
        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
        mTencent = Tencent.createInstance(mAppid, this);
        initView();
        // setData uses loading_page_detail from initView, and its callback uses gson, so both must
        // exist before this call.
        setData();
    }

    private void initView2() {
        server_rule_wv = (WebView) findViewById(R.id.server_rule_wv);
    }


    private void initData() {
        server_rule_wv.getSettings().setDefaultTextEncodingName("utf-8");
        server_rule_wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        server_rule_wv.getSettings().setAppCacheEnabled(true);
        server_rule_wv.getSettings().setDomStorageEnabled(true);
        server_rule_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        server_rule_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        server_rule_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is on only when the page host passes isTrustedUrl; for any other host it
        // stays off.
        server_rule_wv.getSettings().setJavaScriptEnabled(isTrustedUrl(html));

        // The bridge is registered whatever the host, but page scripts can reach it only where
        // JavaScript is enabled.
        server_rule_wv.addJavascriptInterface(new JSInterface(this), "JSInterface");

        server_rule_wv.loadUrl(html);
        // From here, link clicks, load errors and certificate errors are handled by
        // myWebViewClient.
        server_rule_wv.setWebViewClient(new myWebViewClient());


    }


    private boolean isTrustedUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase("www.shop.example")
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(HttpCoreUrl.WEBIP)).getHost());
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_back.setOnClickListener(this);
        title_txt.setText(name);
    }



    /**
     * Decodes the image at imageUrl into thumb on a background thread. If an IOException occurs,
     * thumb keeps its old value. If decodeStream returns null, thumb is null, and wechatShare then
     * falls back to the app icon.
     */
    private void getImageData() {
        if (imageUrl != null) {
            final String imgUrl = imageUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //表示从服务器获取一个网络图片，需要开辟一个线程
                    try {
                        URL url = new URL(imgUrl);   //创建URL对象

                        InputStream in = url.openStream();   //获取URL对应的输入流

                        thumb = BitmapFactory.decodeStream(in);  //解码后得到Bitmap对象

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    private void setData() {
        // The loading overlay stays visible until one of the two callbacks hides it on the UI
        // thread.
        loading_page_detail.setVisibility(View.VISIBLE);

        Http.get_share_content(HttpCoreUrl.share_content, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        Toast.makeText(ShareFunActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 核对订单  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread before posting, because string()
                // performs I/O that must not run on the UI thread.
                final String json = response.body().string();
                LogUtil.i(" json === 核对订单   " + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loading_page_detail.setVisibility(View.GONE);
                        // When IsSuccess rejects the JSON, nothing more happens here, and the grid
                        // stays without an adapter.
                        if (IsSuccess.isSuccess(json, ShareFunActivity.this)) {
                            shareFunBean = gson.fromJson(json, ShareFunBean.class);
                             data = shareFunBean.getData();
                            // A response without a data object shows a toast and leaves every
                            // share field unset.
                            if (data != null) {
                                fillData(data);
                            } else {
                                Toast.makeText(ShareFunActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });


    }

    private void fillData(ShareFunBean.DataBean dataBean) {
        title = dataBean.getTitle();
        shareContent = dataBean.getShareContent();
        // The server gives paths that are prefixed with WEBIP; for example, "/img/a.png" becomes
        // WEBIP followed by "/img/a.png". shareUrl is built the same way.
        imageUrl = HttpCoreUrl.WEBIP + dataBean.getShareImgUrl();
        shareUrl = HttpCoreUrl.WEBIP + dataBean.getShareUrl();
        // The QR bytes are built once per response, so faceToface can hand them to the dialog
        // without recomputing.
        gentenateCode(shareUrl);
        adapter = new ShareFunAdapter(ShareFunActivity.this);
        share_fun_gridview.setAdapter(adapter);
        adapter.setLayoutItemClick(new ShareFunAdapter.OnLayoutItemClick() {
            @Override
            public void itemClick(int position) {
                // Grid order is 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3 WBEntryActivity, 4
                // Qzone, 5 QR dialog; any other position does nothing.
                switch (position) {
                    case 0:
                        wxShare();

                        break;
                    case 1:
                        wxShareFirend();
                        break;
                    case 2:
                        qqShare();
                        break;
                    case 3:
                        sinaShare();
                        break;
                    case 4:
                        qqZoonShare();
                        break;
                    case 5:
                        faceToface();
                        break;
                }
            }
        });

    }

    /**
     * Renders shareUrl as a 300×300 QR bitmap and keeps its PNG bytes in bytes. PNG is lossless,
     * so the quality value of 100 has no effect on the output.
     */
    private void gentenateCode(String shareUrl) {
        Bitmap bitmap = ZXingUtils.generateBitmap(shareUrl, 300, 300);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bytes = baos.toByteArray();
    }

    private void wxShare() {

        wechatShare(0);
    }

    private void wxShareFirend() {

        wechatShare(1);
    }

    private void qqShare() {

        shareOnQQ();
    }

    private void qqZoonShare() {
        shareOnQZone();
    }




    /**
     * A flag of 0 sends to a chat session; any other value posts to the timeline.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        } else {
            // An empty title is sent as "" rather than null; the description is simply left unset
            // when shareContent is empty.
            msg.title = "";
        }
        if (!TextUtils.isEmpty(shareContent)) {
            msg.description = shareContent;
        }
        if (thumb == null) {
            // The app icon is used when no downloaded thumbnail exists, and it is cached in thumb
            // for later shares.
            thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
        }

        // The thumbnail is scaled to 120×150 before being turned into bytes.
        msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 120, 150, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

     /**
      * Shared by the QQ and Qzone shares; cancel and success show a toast, while errors are only
      * logged.
      */
     IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(ShareFunActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(ShareFunActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            LogUtil.i(" -------------- " + e.errorCode + " " + e.errorDetail + " " + e.errorMessage);
        }
    };

    /**
     * qzone分享
     */
    public void shareOnQZone() {
        // Qzone takes its image as a list, so the single imageUrl is wrapped in a one-element
        // ArrayList.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);//类型
        params.putString("title", title);//标题
        params.putString("summary", shareContent);//摘要
        params.putString("targetUrl", shareUrl);//内容地址
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl", imgs);
        mTencent.shareToQzone(this, params, qqShareListener);
    }

    /**
     * qq分享
     */
    public void shareOnQQ() {
        // Unlike the Qzone share, QQ takes the image as a single string and also gets an app name.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", shareContent);//摘要
        params.putString("targetUrl", shareUrl);//内容地址
        params.putString("imageUrl", imageUrl);//网络图片地址
        params.putString("appName", "找鲜花");//应用名称
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    private void sinaShare() {
        shareSian();
    }

    /**
     * 新浪分享
     */
    private void shareSian() {
        // The share itself is done by WBEntryActivity, which receives the title, link, text and
        // image URL as extras.
        Intent intent = new Intent(this, WBEntryActivity.class);
        intent.putExtra("Sina_Share_Title", title);
        intent.putExtra("Sina_Share_Url", shareUrl);
        intent.putExtra("Sina_Share_Content", shareContent);
        intent.putExtra("Sina_Share_ImageUrl", imageUrl);
        startActivity(intent);

    }

    private void faceToface() {
        // Grid clicks exist only after fillData, so bytes already holds the QR PNG for shareUrl
        // when the dialog is built.
        commonInfoDialog = CommonInfoDialog.newInstance(ShareFunActivity.this, shareUrl, bytes);
        commonInfoDialog.show(getFragmentManager(), "SHARE_COMMON_DIALOG");

    }

    /**
     * Binds the views used by setData and fillData; it must run before setData.
     */
    private void initView() {
        share_fun_show_rude = (TextView) findViewById(R.id.share_fun_show_rude);
        share_fun_show_rude.setOnClickListener(this);
        share_fun_gridview = (MyGridView) findViewById(R.id.share_fun_gridview);

        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);
        share_common_info_img = (ImageView) findViewById(R.id.share_common_info_img);
    }

    private void initTitleView() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("分享有礼");
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the rules link opens ShareFunRudeActivity.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.share_fun_show_rude:
                startActivity(new Intent(this, ShareFunRudeActivity.class));
                break;
        }
    }


    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // JavaScript is re-decided for each new URL before it loads, so moving to another host
            // turns it off. Returning true keeps the navigation inside this WebView.
            view.getSettings().setJavaScriptEnabled(isTrustedUrl(url));
            view.loadUrl(url);// 重定向
            return true;
        }

        /**
         * 错误页面
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any load error replaces the page with a bundled asset page.
            view.loadUrl("file:///android_asset/my_order_none.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is never shown.
            handler.cancel();
        }

    }

}
