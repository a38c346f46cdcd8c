/*
 * Shows the help page in a WebView with JavaScript enabled and a JSInterface object exposed to
 * page scripts under that name. A shared client keeps link clicks on the starting page's scheme
 * and host. It swaps in a bundled asset page on load errors and cancels on SSL errors. Alerts
 * become long toasts. initRuleView sets up a second WebView found inside a given view. It copies
 * the first stored cookie into CookieManager before loading the rule page there.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Cookie;

/**
 * 常见问题
 */
public class QuestionActivity extends Activity implements View.OnClickListener {
    private LinearLayout backLinear;
    private WebView questionWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initView();
        initWebView();
        setListener();
        Log.d("webview", "onCreate");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reserve_back_linear:
                finish();
                break;
        }
    }

    private void initView() {
        backLinear = (LinearLayout) findViewById(R.id.reserve_back_linear);
        questionWebView = (WebView) findViewById(R.id.reserve_order_detail_infowebview);
    }


    private void setListener() {
        backLinear.setOnClickListener(this);
    }


    private void initWebView() {
        questionWebView.getSettings().setDefaultTextEncodingName("utf-8");
        questionWebView.getSettings().setJavaScriptEnabled(true);
        questionWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
        // Alpha 0 makes the WebView transparent, so the layout behind it shows through.
        questionWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        questionWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This second call overrides the previous one, leaving SINGLE_COLUMN in effect.
        questionWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        questionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//绕开缓存
        questionWebView.loadUrl(HttpCoreUrl.AFTERTHAT);
        questionWebView.setWebViewClient(new myWebViewClient());
        questionWebView.setWebChromeClient(new myWebChromeClient());
    }

    /**
     * Configures the rule WebView like the question view, but without the JavaScript interface,
     * and gives it the same link-filtering client.
     */
    private void initRuleView(View view) {
        Log.d("wuting", "ruleWebView");
        WebView ruleWebView = (WebView) view.findViewById(R.id.rule_webview);
        ruleWebView.getSettings().setDefaultTextEncodingName("utf-8");
        ruleWebView.getSettings().setJavaScriptEnabled(true);
        ruleWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        ruleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ruleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ruleWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//绕开缓存

        /*
         * 把本地保存的第一个 cookie 写入 WebView 的 CookieManager
         */

        List<Cookie> cookies;
        MyApplication instance = MyApplication.getInstance();
        cookies = instance.getCookieStore();

        if (cookies != null && cookies.size() > 0) {

            if (cookies.get(0) != null) {
                String url = HttpCoreUrl.H5_HOME;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Built as name, value, domain and path. For example, a cookie sid=abc with domain
                // h and path / gives "sid=abc;domain=h;path=/".
                String mCookie = cookies.get(0).name() + "="+ cookies.get(0).value() + ";domain="+ cookies.get(0).domain() + ";" + "path=" + cookies.get(0).path();

                LogUtil.i("SecondOtherWebViewActivity ACtivity  ==================  cookie = " + mCookie);

                cookieManager.setCookie(url, mCookie);
                // API 21 and later persist cookies with flush. Older versions need
                // CookieSyncManager created before sync.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        ruleWebView.loadUrl(HttpCoreUrl.FLOWEWR_RESERVE_GUIZE);
        ruleWebView.setWebViewClient(new myWebViewClient());
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只有与本页同一协议和主机的链接在本WebView内打开，别的链接不加载（返回true）
            Uri target = Uri.parse(url);
            Uri home = Uri.parse(view == questionWebView ? HttpCoreUrl.AFTERTHAT : HttpCoreUrl.FLOWEWR_RESERVE_GUIZE);
            if (target.getScheme() == null || !target.getScheme().equalsIgnoreCase(home.getScheme())
                    || target.getHost() == null || !target.getHost().equalsIgnoreCase(home.getHost())) {
                return true;
            }
            // The default returns false, so the WebView loads the url itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loads a local asset page instead. Direct loadUrl calls do not pass through
            // shouldOverrideUrlLoading, so the host filter does not apply to it.
            view.loadUrl("file:///android_asset/my_order_none.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load, so any certificate error ends the request instead of
            // continuing.
            handler.cancel();
        }
    }

    class myWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // The toast shows the page url followed by the message. confirm() releases the script
            // waiting on the alert, and returning true stops the WebView from showing its own
            // dialog.
            Toast.makeText(QuestionActivity.this, url + message,
                    Toast.LENGTH_LONG).show();

            result.confirm();
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing is paired between onResume and onPause under the same page name.
        MobclickAgent.onPageStart("QuestionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionActivity");
        MobclickAgent.onPause(this);
    }
}
