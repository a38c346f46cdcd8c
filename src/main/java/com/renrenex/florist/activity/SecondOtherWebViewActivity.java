/*
 * Hosts a WebView for a URL passed in the intent, optionally prefixed with HttpCoreUrl.WEBIP, and
 * offers a share popup for WeChat and QQ. Before loading, init copies the first HTTP cookie held
 * by the application into the WebView cookie store, so the page shares the app's session.
 * myWebViewClient lets navigation stay only on the scheme and host of the opening URL. toShare
 * sets isSharing. onRestart uses that flag to tell the page, through the JavaScript function
 * shareResultMethod, that the user came back from sharing. onDestroy detaches and destroys the
 * WebView built in init.
 */
package com.renrenex.florist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.view.PopupShare;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Cookie;

public class SecondOtherWebViewActivity extends Activity implements View.OnClickListener {

    private WebView mWebView;
    private TextView headTitle;
    private ImageView headTitleLogo;
    private String title;
    private String url;
    private FrameLayout all_oter_webview;
    /**
     * When true, url is a path appended to HttpCoreUrl.WEBIP. This applies both to the first load
     * and to the host check in shouldOverrideUrlLoading.
     */
    private boolean NEED_WEBIP;
    private LinearLayout liner_yincang;
    private RelativeLayout webview_parent;
    private LinearLayout other_webview_share;
    private LinearLayout my_slidingmenu_ll;

    private PopupShare popShare;
    /**
     * Set by toShare and cleared in onRestart, so the share result is reported once for each
     * share.
     */
    private boolean isSharing = false;
    private ImageView wxhy;
    private ImageView pyq;
    private ImageView active_fx;
    private static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    private IWXAPI api;
    String shareUrl, imageUrl, shareContent;
    private boolean isResume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_other_webview);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        NEED_WEBIP = intent.getBooleanExtra("NEED_WEBIP", false);
        shareUrl = intent.getStringExtra("shareUrl");
        shareContent = intent.getStringExtra("shareContent");
        imageUrl = intent.getStringExtra("shareImgUrl");
        Log.i("zzzzz", "_________________________________AllOtherWebViewActivity__________________________________" + title + "  " + url);


        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
        // 将该app注册到微信
        api.registerApp(WEIXIN_APP_ID);


        // initView must run first, because init adds the WebView into all_oter_webview and the
        // chrome client writes to headTitle.
        initView();
        init();

    }

    private void init() {

        // Created in code rather than inflated, which is why onDestroy removes it from the
        // FrameLayout before destroying it.
        mWebView = new WebView(this);
        all_oter_webview.addView(mWebView);

        mWebView.clearCache(true); // 每次进入新页面把未访问的一些缓存清除
        mWebView.clearHistory();  //清除浏览记录
        mWebView.clearFormData(); //清除表单数据
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));// 设置webview背景
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true); // HTML5/DOM 本地存储
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This later call overrides the NARROW_COLUMNS set on the line above, so SINGLE_COLUMN is
        // the layout that applies.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every page load goes to the network instead of the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.getSettings().setUseWideViewPort(true);    //加载自适应
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts can call the JSInterface object under the global name "JSInterface".
        mWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");


        MyApplication app = MyApplication.getInstance();
        List<Cookie> cookies = app.getCookieStore();
        // Only the first stored cookie is copied. Nothing is copied when the store is null, empty
        // or starts with null.
        if (null != cookies && cookies.size() > 0 && cookies.get(0) != null) {
            String url = HttpCoreUrl.H5_HOME;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Builds a Set-Cookie style string, name=value;domain=…;path=…, from the stored
            // cookie's fields.
            String cookieString = cookies.get(0).name() + "=" + cookies.get(0).value() + ";domain=" + cookies.get(0).domain() + ";path=" + cookies.get(0).path();

            LogUtil.i("SecondOtherWebViewActivity ACtivity  ==================  cookie = " + cookieString);

            // Set against H5_HOME. The domain attribute in the string decides which hosts receive
            // the cookie.
            cookieManager.setCookie(url, cookieString);
            // From Lollipop, flush persists the cookie. Older versions need CookieSyncManager,
            // which must be created before getInstance is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(this.getApplicationContext());
                CookieSyncManager.getInstance().sync();
            }
        }

        // The two strings are joined by plain concatenation, with no separator added.
        if (NEED_WEBIP) {
            mWebView.loadUrl(HttpCoreUrl.WEBIP + url);
        } else {
            mWebView.loadUrl(url);
        }


        //设置Web视图
        mWebView.setWebViewClient(new myWebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //显示title
                headTitle.setText(title);
            }
        });

    }

    private void initView() {
        other_webview_share = (LinearLayout) findViewById(R.id.other_webview_share); //分享
        webview_parent = (RelativeLayout) findViewById(R.id.other_webview_parent);  //分享视图布局所在
        my_slidingmenu_ll = (LinearLayout) findViewById(R.id.my_slidingmenu_ll);    //返回
        all_oter_webview = (FrameLayout) findViewById(R.id.all_oter_webview);
        headTitleLogo = (ImageView) findViewById(R.id.head_title_logo);
        headTitle = (TextView) findViewById(R.id.head_title);   //head

        other_webview_share.setOnClickListener(this);
        my_slidingmenu_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_webview_share:
                toShare();
                break;
            case R.id.my_slidingmenu_ll:
                // The header back button steps back through WebView history and finishes the
                // activity only when there is no history left.
                if (mWebView.canGoBack()) { // 表示按返回键 时的操作
                    mWebView.goBack(); // 后退
                } else {
                    this.finish();
                }

                break;
        }
    }


    private void toShare() {
        isSharing = true;
        if (popShare == null) {
            // The first share builds the popup. Later shares reuse it through setNewData with the
            // same arguments, so it is constructed only once.
            popShare = new PopupShare(SecondOtherWebViewActivity.this, shareUrl, shareContent, title, imageUrl, api, "活动", qqShareListener, 2, false, false, "", "", "");
            popShare.showAtLocation(webview_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popShare.setNewData(shareUrl, shareContent, title, imageUrl, api, "活动", qqShareListener, 2, false, false, "", "", "");
            popShare.showAtLocation(webview_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    class myWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //显示网页的标题
            super.onPageStarted(view, url, favicon);
            headTitle.setText(view.getTitle());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //显示网页的标题
            headTitle.setText(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只有与打开的页面同一协议和主机的链接在本WebView内打开，别的链接不加载
            Uri target = Uri.parse(url);
            // Rebuilt with the same rule as init's load. For example, a link on the same host,
            // differing only in letter case, is loaded here, while a link to another host, or one
            // with no scheme or host, is dropped.
            Uri home = Uri.parse(NEED_WEBIP ? HttpCoreUrl.WEBIP + SecondOtherWebViewActivity.this.url : SecondOtherWebViewActivity.this.url);
            if (target.getScheme() != null && target.getScheme().equalsIgnoreCase(home.getScheme())
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())) {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from navigating on its own, so only links loaded
            // just above are followed.
            return true;//返回true
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //访问本地失败页面，并显示
            view.loadUrl("file:///android_asset/my_order_none.html");

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history. When there is no history, the default handling runs
        // and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) { // 表示按返回键 时的操作
                mWebView.goBack(); // 后退
                return true; // 已处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", "onRestart");
        // Acts only when this restart follows a share. After 200 ms it calls the page's
        // shareResultMethod with 'true'. The null check skips the call if onDestroy has already
        // run.
        if (isSharing) {
            isSharing = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isResume && mWebView != null) {
                        LogUtil.i("分享回来后");
                        mWebView.loadUrl("javascript:shareResultMethod('true')");
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking begins here and ends in onPause, so the two calls always come in pairs.
        MobclickAgent.onPageStart("SecondOtherWebViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SecondOtherWebViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is first detached from the layout, then cleared, blanked, paused and
        // destroyed. The field is set to null so that the delayed share callback skips it.
        all_oter_webview.removeAllViews();
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.onPause();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Receives QQ share results: a toast for cancel and success, a log line with the error fields
     * on failure.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(SecondOtherWebViewActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(SecondOtherWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            LogUtil.i(" -------------- " + e.errorCode + " " + e.errorDetail + " " + e.errorMessage);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Tencent SDK, which then calls qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

}
