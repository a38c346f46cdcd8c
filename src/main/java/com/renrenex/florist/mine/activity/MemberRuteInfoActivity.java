/*
 * Shows the member rule page in an X5 WebView from com.tencent.smtt.sdk. Before loading, it clears
 * the view's cache, history and form data, turns on JavaScript and DOM storage, and exposes a
 * JSInterface object to page scripts. If the app's OkHttp cookie store holds a cookie, the first
 * one is copied into the platform CookieManager for the H5 home URL before the rule URL is loaded.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Cookie;

/**
 * 会员等级规则
 */
public class MemberRuteInfoActivity extends Activity implements View.OnClickListener {

    private WebView mWebView;
    private RelativeLayout title_back;
    private TextView title_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_rute_info);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        // Each opening starts with no cached pages, back history or saved form entries left from
        // earlier visits.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Fully transparent, so the layout's own background shows until the page paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true); // 激活WebView为HTML5自动缓存
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script can reach this object under the name JSInterface.
        mWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");

        //获取cookieStore
        MyApplication.getInstance();
        List<Cookie> cookieStore = MyApplication.getCookieStore();
        // Only the first stored cookie is copied. A null store, an empty list or a null first
        // entry skips the copy, and the page then loads without it.
        if (cookieStore != null && cookieStore.size() > 0 && cookieStore.get(0) != null) {
            String url = HttpCoreUrl.H5_HOME;
            //获取cookie
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            // Builds a Set-Cookie style string: a cookie a=b with domain d and path / becomes
            // "a=b;domain=d;path=/".
            String cookie = cookieStore.get(0).name() + "=" + cookieStore.get(0).value() + ";"
                    + "domain=" + cookieStore.get(0).domain() + ";" + "path=" + cookieStore.get(0).path();
            // 只记录cookie名称与域，不记录其值
            LogUtil.i("AllOtherWebView ACtivity  ==================  cookie = " + cookieStore.get(0).name()
                    + ";domain=" + cookieStore.get(0).domain());
            instance.setCookie(url, cookie);
            // flush() persists the cookie from API 21 on; older versions use CookieSyncManager,
            // whose createInstance must run before getInstance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.flush();
            } else {
                CookieSyncManager.createInstance(this.getApplicationContext());
                CookieSyncManager.getInstance().sync();
            }
        }

        // Loaded only after the cookie step, so the first request can already carry it.
        mWebView.loadUrl(HttpCoreUrl.Member_RUTE_);
    }

    private void initTitle() {
        title_back = findViewById(R.id.title_back);
        title_txt = findViewById(R.id.title_txt);
        title_txt.setText("积分规则");
        title_back.setOnClickListener(this);
    }

    private void initView() {
        mWebView = findViewById(R.id.member_rute_info_wv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            MemberRuteInfoActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MemberRuteInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberRuteInfoActivity");
        MobclickAgent.onResume(this);
    }
}
