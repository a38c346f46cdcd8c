/*
 * Shows a product's HTML detail page in a WebView held by a fragment of ProductDetailActivity.
 * newInstance stores the page path both in a field and in the fragment arguments. onCreateView
 * inflates the layout and calls initView, which clears the WebView's cache, history and form data,
 * turns caching off, enables JavaScript with a JSInterface bridge, and loads the path behind
 * HttpCoreUrl.WEBIP. onDestroy stops and destroys the WebView.
 */
package com.renrenex.florist.shoplist.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.view.CustWebView;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class VerticalFragment4 extends Fragment {
    String htmlUrl;
    ProductDetailActivity productDetailActivity;

    private ProductDetailActivity activity;
    /**
     * The URL is kept in a field and in the arguments, and read in initView, so it must be set before onCreateView runs.
     */
    public static final VerticalFragment4 newInstance(ProductDetailActivity productDetailActivity,String url){
        VerticalFragment4 fragment = new VerticalFragment4();
        fragment.setActivity(productDetailActivity);
        fragment.setHtmlUrl(url);
        Bundle args = new Bundle();
        args.putString("htmlUrl", url);
        fragment.setArguments(args);
        return fragment;
    }
    private CustWebView webview;
    public void setActivity(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(" ------------------------------------------------------------------------   onCreateView VerticalFragment4   --- !!! ");
        View view = inflater.inflate(R.layout.vertical_fragment4, null);
        webview = (CustWebView)view.findViewById(R.id.fragment4_webview);
        initView();
        return view;
    }

    public void initView() {

        LogUtil.i("fragment 1 = =================  ");
        if(webview != null ){

            // Clearing the stored state first and then setting LOAD_NO_CACHE makes each load fetch
            // the page over the network instead of from a stored copy.
            webview.clearCache(true);
            webview.clearHistory();
          webview.clearFormData();

            webview.getSettings().setDefaultTextEncodingName("utf-8");
            // A fully transparent background lets the layout behind the WebView show through until
            // the page draws.
            webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setBlockNetworkImage(false);
            //向页面 JS 暴露 JSInterface 对象
            webview.addJavascriptInterface(new JSInterface(getActivity()), "JSInterface");

            // When the framework recreates the fragment, it restores the arguments but not this
            // field, so the path is read back from them.
            if (htmlUrl == null && getArguments() != null) {
                htmlUrl = getArguments().getString("htmlUrl");
            }
            String s = HttpCoreUrl.H5_HOME+ MyApplication.getInstance().deviceId;
            LogUtil.i(" -----------------  HttpCoreUrl.WEBIP+htmlUrl = "+HttpCoreUrl.WEBIP+htmlUrl);
            // The path is appended to WEBIP as it is, with no separator added between them.
            webview.loadUrl(HttpCoreUrl.WEBIP+htmlUrl);
        }

    }


    @Override
    public void onDestroy() {
        // stopLoading comes before destroy, and both come before super.onDestroy; after this the
        // WebView must not be used again, including by reLoad.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Needs onCreateView to have run first, since webview is assigned there.
     */
    public void reLoad() {
        webview.reload();
    }
    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from following navigations by
     * itself; the page-finished and error callbacks log a message and then stop loading.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url){

            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.show(" 加载 完成 ");

            webview.stopLoading();


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.show(" 加载 错误 ");
            webview.stopLoading();

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(" ------------------------------------------------------------------------   onCreateView VerticalFragment4  onResume  --- !!! ");
        // Paired with onPageEnd under the same page name in onPause for Umeng page statistics.
        MobclickAgent.onPageStart("VerticalFragment4"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VerticalFragment4"); // 统计页面

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(" ---------------------- verticalFragment4 "+hidden);
    }
}
