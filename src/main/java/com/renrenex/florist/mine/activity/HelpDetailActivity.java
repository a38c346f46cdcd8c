/*
 * Shows one help answer: the question text from the launching Intent above a WebView page built by
 * appending the Intent's relative URL to HttpCoreUrl.WEBIP. onCreate reads both extras, binds the
 * title bar, then calls setData, which configures the WebView and loads the page only when
 * isHelpHostUrl accepts it. The inner WebViewClient applies the same isHelpHostUrl check to every
 * later navigation. Links on the same origin stay in the WebView, and any other link is handed to
 * an external app. A failed load is replaced by a bundled local page.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;

public class HelpDetailActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private TextView title_txt;

    private WebView help_detail_wv;
    /**
     * Relative path from the "HELP_URL" extra; setData prefixes it with HttpCoreUrl.WEBIP before
     * loading.
     */
    private String url;
    private String title;
    private TextView help_detail_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        Intent intent = getIntent();
        url = intent.getStringExtra("HELP_URL");
        title = intent.getStringExtra("HELP_TITLE");

        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_txt = (TextView) findViewById(R.id.title_txt);

        title_txt.setText("解决方案");
        help_detail_question = (TextView) findViewById(R.id.help_detail_question);
        // A missing or empty "HELP_TITLE" extra leaves whatever text the layout gives this view.
        if (!TextUtils.isEmpty(title)) {
            help_detail_question.setText(title);
        }

        help_detail_wv = (WebView) findViewById(R.id.help_detail_wv);
        setData();

    }

    private void setData() {
        help_detail_wv.getSettings().setDefaultTextEncodingName("utf-8");
        help_detail_wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        help_detail_wv.getSettings().setAppCacheEnabled(true);
        help_detail_wv.getSettings().setDomStorageEnabled(true);
        help_detail_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This later call replaces the NARROW_COLUMNS setting above, so the page is laid out as a
        // single column.
        help_detail_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        help_detail_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        help_detail_wv.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach a JSInterface bound to this activity under the global name
        // "JSInterface".
        help_detail_wv.addJavascriptInterface(new JSInterface(this), "JSInterface");
        LogUtil.i( "-------------------------------- HelpDetailActivity rul = " + url);
        String pageUrl = HttpCoreUrl.WEBIP + url;
        // If the combined URL fails the origin check, nothing is loaded and the WebView stays
        // empty.
        if (isHelpHostUrl(pageUrl)) {
            help_detail_wv.loadUrl(pageUrl);
        }
        help_detail_wv.setWebViewClient(new myWebViewClient());
    }

    /**
     * Accepts target only if its scheme and host match WEBIP ignoring case, its port equals
     * WEBIP's exactly, and it has no user-info part. getPort returns -1 when no port is written,
     * so if WEBIP has no port, a target that spells out port 443 is rejected. A null target, or a
     * WEBIP with no host, gives false.
     */
    private boolean isHelpHostUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri base = Uri.parse(HttpCoreUrl.WEBIP);
        Uri uri = Uri.parse(target);
        String baseHost = base.getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort()
                && uri.getUserInfo() == null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isHelpHostUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.i("-------------------------------- HelpDetailActivity no handler for " + url);
                }
            }
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error swaps in the local asset page, so the user sees that page and not the
            // WebView's own error screen.
            view.loadUrl("file:///android_asset/my_order_none.html");
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

}
