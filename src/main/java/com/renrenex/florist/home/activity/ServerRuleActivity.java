/*
 * Shows the presale terms page at HttpCoreUrl.SERVER_RULE in a WebView with JavaScript and a
 * JSInterface bridge enabled, and reports the screen to MobclickAgent analytics. onCreate sets up
 * the title, finds the WebView, then configures and loads it in initData. The nested client opens
 * only links on the terms page's scheme and host, loads a bundled page on load errors and cancels
 * on SSL errors.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class ServerRuleActivity extends Activity implements View.OnClickListener {


    private RelativeLayout title_back;
    private TextView title_txt;
    private WebView server_rule_wv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverrule);

        initTitle();
        initView();
        initData();
    }


    private void initView() {
        server_rule_wv = (WebView) findViewById(R.id.server_rule_wv);
    }

    private void initData() {
        server_rule_wv.getSettings().setDefaultTextEncodingName("utf-8");
        server_rule_wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        server_rule_wv.getSettings().setAppCacheEnabled(true);
        server_rule_wv.getSettings().setDomStorageEnabled(true);
        // The SINGLE_COLUMN call on the next line replaces this setting, so SINGLE_COLUMN is the
        // one in effect.
        server_rule_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        server_rule_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        server_rule_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        server_rule_wv.getSettings().setJavaScriptEnabled(true);
        //第二个参数是在js中引用该对象时使用的名称
        server_rule_wv.addJavascriptInterface(new JSInterface(this), "JSInterface");
        LogUtil.i("SERVER_RULE" + HttpCoreUrl.SERVER_RULE);
        server_rule_wv.loadUrl(HttpCoreUrl.SERVER_RULE);
        server_rule_wv.setWebViewClient(new myWebViewClient());
    }

    //WebView加载处理
    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links with the terms page's own scheme and host open inside this WebView;
            // other links are not loaded. Returning true marks the URL as handled.
            Uri target = Uri.parse(url);
            Uri home = Uri.parse(HttpCoreUrl.SERVER_RULE);
            // Example: when the terms page is served over https, a link to the same host over http
            // fails the scheme check and is not loaded.
            if (home.getScheme().equalsIgnoreCase(target.getScheme()) && target.getHost() != null
                    && target.getHost().equalsIgnoreCase(home.getHost())) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with the bundled my_order_none.html asset.
            view.loadUrl("file:///android_asset/my_order_none.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            handler.cancel(); //证书无效时中止加载
        }
    }



    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_back.setOnClickListener(this);
        title_txt.setText("预售条款");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计发送对应页面的onPageStart和onPageEnd事件
        MobclickAgent.onPageStart("ServerRuleActivity");
        //统计时长，调用onResume和onPause接口时必须用Activity或者Fragment替代
        //原生的Activity和Fragment，否则无法保证正确统计用户页面时长
        MobclickAgent.onResume(this);  // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        //结束页面统计
        MobclickAgent.onPageEnd("ServerRuleActivity");
        //结束时长统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.title_back:
                finish();
                break;

        }

    }

}
