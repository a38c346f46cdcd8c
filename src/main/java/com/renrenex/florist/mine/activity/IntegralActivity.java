/*
 * Shows the user's points page in a WebView that shares the app's login session. initView binds
 * the title bar so back closes the screen, then calls setData. setData configures the WebView,
 * copies the first stored login cookie into the WebView cookie store for HttpCoreUrl.H5_HOME, and
 * persists it. Only after that does it load HttpCoreUrl.mine_point with the app's deviceId
 * appended, so the cookie is already in place when the page request is made.
 */
package com.renrenex.florist.mine.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

import okhttp3.Cookie;

public class IntegralActivity extends BaseActivity {

    private static final String TAG = "IntegralActivity==";
    private WebView wv_Integral;
    private RelativeLayout title_back;
    private TextView title_txt;
    private ImageView back_img;

    @Override
    protected void initView() {
        super.initView();
        wv_Integral = (WebView) findViewById(R.id.wv_Integral);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("积分");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_Integral = (WebView) findViewById(R.id.wv_Integral);
        setData();
    }

    private void setData() {
        wv_Integral.getSettings().setDefaultTextEncodingName("utf-8");
        wv_Integral.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wv_Integral.getSettings().setAppCacheEnabled(true);
        wv_Integral.getSettings().setDomStorageEnabled(true);
        wv_Integral.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This call overrides the NARROW_COLUMNS setting just above, leaving a single-column
        // layout.
        wv_Integral.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_Integral.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_Integral.getSettings().setJavaScriptEnabled(true);
        wv_Integral.addJavascriptInterface(new JSInterface(this), "JSInterface");


        // 把登录返回的第一个cookie同步给WebView
        List<Cookie> cookieStore = MyApplication.getInstance().getCookieStore();
        // If the store is null, empty or holds a null first entry, no cookie is copied and the
        // page loads without the session cookie.
        if (cookieStore != null && cookieStore.size() > 0) {
            if (cookieStore.get(0) != null) {
                String url = HttpCoreUrl.H5_HOME;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Builds a Set-Cookie style string from the first cookie only. For example, name
                // sid, value abc, domain d and path / give "sid=abc;domain=d;path=/".
                String cookie = cookieStore.get(0).name() + "=" + cookieStore.get(0).value()
                        + ";domain=" + cookieStore.get(0).domain() +
                        ";path=" + cookieStore.get(0).path();
                LogUtil.i("Integral ACtivity  ==================  cookie domain = " + cookieStore.get(0).domain());
                // The cookie is registered against H5_HOME, and the domain attribute decides which
                // hosts will later receive it.
                cookieManager.setCookie(url, cookie);

                // From API 21 flush writes the cookie store. Older releases need
                // CookieSyncManager, and createInstance must run before getInstance there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieSyncManager.getInstance().sync();
                }
            }
        }

        LogUtil.i("-------------------------------- HttpCoreUrl.mine_point rul = " + HttpCoreUrl.mine_point + MyApplication.getInstance().deviceId);
        // The page URL is a plain concatenation, for example mine_point followed directly by the
        // deviceId text with no separator added.
        wv_Integral.loadUrl(HttpCoreUrl.mine_point + MyApplication.getInstance().deviceId);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected int getLayoutId() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_integral;
    }
}
