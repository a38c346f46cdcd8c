/*
 * Shows a web page in a WebView whose address is built from intent extras, with a title bar, a
 * back control and an optional share popup. onCreate reads the extras into fields and registers
 * the WeChat API before initView sets up the header and init builds the WebView, so init can rely
 * on title, url, type and api being set. init copies the first stored OkHttp cookie into the
 * WebView cookie store, then picks a URL pattern by type and fills shareUrl, which toShare later
 * hands to PopupShare. The nested client keeps navigation to links on the same scheme and host,
 * and the QQ listener reports share results.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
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

public class AppWebViewActivity extends Activity implements View.OnClickListener
{
	private WebView mWebView;
	private LinearLayout my_slidingmenu_ll;
	private LinearLayout other_webview_share;
	private LinearLayout liner_yincang;
	private String title;
	private String url;
	/**
	 * Selects how init builds the loaded URL; an unmatched non-empty value takes the generic
	 * branch, and a null or empty one loads nothing.
	 */
	private String type;
	// 是否有分享按钮
	private boolean haveShare;
	private TextView headTitle;
	private ImageView headTitleLogo;
	private RelativeLayout app_webview_parent; // 根布局

	private PopupShare popShare;
	private String shareContent;
	private String shareImgUrl;
	/**
	 * Starts as the intent extra, but init overwrites it whenever type is non-empty.
	 */
	private String shareUrl;
	private ImageView active_fx;
	private ImageView pyq, wxhy;
	// 微信分享
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private IWXAPI api;
	private FrameLayout all_oter_webview;
	// 是否需要WEBIP
	private boolean need_webip;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_other_webview);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		haveShare = intent.getBooleanExtra("haveShare", false);

		shareContent = intent.getStringExtra("ShareContent");
		shareImgUrl = intent.getStringExtra("shareImgUrl");
		shareUrl = intent.getStringExtra("shareUrl");
		LogUtil.i("AppWebViewActivity" + title + "  " + url);

		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
		api.registerApp(WEIXIN_APP_ID);
		initView();
		init();
	}

	private void init()
	{
		// The WebView is created in code and added to the frame, so onDestroy can remove it from
		// the frame before destroying it.
		mWebView = new WebView(this);
		// 把webview添加到布局
		all_oter_webview.addView(mWebView);
		// 清除缓存加载数据
		mWebView.clearCache(true);
		// 清除历史记录
		mWebView.clearHistory();
		// 清除表单数据
		mWebView.clearFormData();
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// Fully transparent, so the frame's background shows wherever the page draws none.
		mWebView.setBackgroundColor(Color.argb(0,0,0,0));
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true); // 支持js交互
		// Pages reach JSInterface methods through the global name JSInterface, which depends on
		// JavaScript being enabled above.
		mWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
		// 设置cookie
		List<Cookie> cookieStore = MyApplication.getInstance().getCookieStore();
		// Only the first cookie is copied; a null or empty store leaves the WebView without it.
		if (cookieStore != null && cookieStore.size() > 0 && cookieStore.get(0) != null)
		{
			// This local url shadows the field only inside this block; the cookie is bound to the
			// H5 home address, not to the page being loaded.
			String url = HttpCoreUrl.H5_HOME;
			StringBuilder sb = new StringBuilder();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// For a cookie named sid with value abc, domain d and path / this builds
			// "sid=abc;domain=d;path=/".
			sb.append(cookieStore.get(0).name()).append("=").append(cookieStore.get(0).value())
					.append(";domain=").append(cookieStore.get(0).domain()).append(";path=")
					.append(cookieStore.get(0).path());
			String value = sb.toString();
			LogUtil.i("AppWebViewActivity ACtivity  ==================  cookie = " + cookieStore.get(0).name()
					+ ";domain=" + cookieStore.get(0).domain());
			cookieManager.setCookie(url, value);
			// Lollipop and later persist cookies with flush; older versions need CookieSyncManager
			// created before sync is called.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				cookieManager.flush();
			}
			else
			{
				CookieSyncManager.createInstance(getApplicationContext());
				CookieSyncManager.getInstance().sync();
			}
		}
		LogUtil.i("-------------------------------- AppWebViewActivity rul = " + url);
		if ("预定".equals(type))
		{
			// Here url is a path under WEBIP: url "/a" loads WEBIP + "/a?app=Android&deviceId=..."
			// while the shared link leaves deviceId out.
			mWebView.loadUrl(
					HttpCoreUrl.WEBIP + url + "?app=Android&deviceId=" + MyApplication.getInstance().deviceId);
			shareUrl = HttpCoreUrl.WEBIP + url + "?app=Android";
		}
		else if ("活动URL".equals(type))
		{
			// Parameters are joined with & rather than ?, so url is expected to carry its own
			// query string already.
			mWebView.loadUrl(HttpCoreUrl.WEBIP + url + "&app=Android&deviceId=" + MyApplication.getInstance().deviceId);
			shareUrl = HttpCoreUrl.WEBIP + url + "?app=Android";
		}
		else if ("其他URL".equals(type))
		{
			{
				// Other URLs are used as given without WEBIP; the field itself is changed, and
				// shouldOverrideUrlLoading later takes its scheme and host from this value.
				url = url + "?app=Android&deviceId=" + MyApplication.getInstance().deviceId;
				LogUtil.i(" -------------- 其他url = " + url);
				mWebView.loadUrl(url);
			}

			shareUrl = url;
		}
		else if (!TextUtils.isEmpty(type))
		{
			if (type.contains("活动"))
			{
				mWebView.loadUrl(
						HttpCoreUrl.WEBIP + url + "&app=Android&deviceId=" + MyApplication.getInstance().deviceId);
			}
			else
			{
				mWebView.loadUrl(
						HttpCoreUrl.WEBIP + url + "&app=Android&deviceId=" + MyApplication.getInstance().deviceId);
			}
			shareUrl = HttpCoreUrl.WEBIP + url + "?app=Android";
		}
		// 设置WebView控制监听
		mWebView.setWebViewClient(new myWebViewClient());
	}

	private void initView()
	{
		app_webview_parent = (RelativeLayout) findViewById(R.id.other_webview_parent);
		other_webview_share = (LinearLayout) findViewById(R.id.other_webview_share);
		my_slidingmenu_ll = (LinearLayout) findViewById(R.id.my_slidingmenu_ll);
		all_oter_webview = (FrameLayout) findViewById(R.id.all_oter_webview);
		headTitleLogo = (ImageView) findViewById(R.id.head_title_logo);
		headTitle = (TextView) findViewById(R.id.head_title);
		// A null or empty title hides the text and shows the logo instead.
		if (!"".equals(title) && title != null)
		{
			headTitle.setVisibility(View.VISIBLE);
			headTitleLogo.setVisibility(View.GONE);
			headTitle.setText(title);
		}
		else
		{
			headTitle.setVisibility(View.GONE);
			headTitleLogo.setVisibility(View.VISIBLE);
		}
		other_webview_share.setOnClickListener(this);
		my_slidingmenu_ll.setOnClickListener(this);

		if (haveShare)
		{
			other_webview_share.setVisibility(View.VISIBLE);
		}
		else
		{
			other_webview_share.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.my_slidingmenu_ll:
				// The back control steps back through WebView history first and closes the
				// activity only when there is none.
				if (mWebView.canGoBack())
				{
					mWebView.goBack();
				}
				else
				{
					finish();
				}
				break;
			case R.id.other_webview_share:
				// 分享
				toShare();
				break;
		}
	}

	private void toShare()
	{
		// The popup is built once and reused; later taps pass the current share fields through
		// setNewData before showing it again. The image address is WEBIP + shareImgUrl, so
		// shareImgUrl is a path.
		if (popShare == null)
		{
			popShare = new PopupShare(this, shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, "活动",
					qqShareListener,2,false,false, "", "", "");
			popShare.showAtLocation(app_webview_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		else
		{
			popShare.setNewData(shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, "活动",
					qqShareListener,2,false,false, "", "", "");
			popShare.showAtLocation(app_webview_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same rule as the back control; returning true consumes the key so the activity stays
		// open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
		{
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Umeng page tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("AppWebViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("AppWebViewActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The WebView is detached from its parent before being destroyed; about:blank and onPause
		// stop page activity, and the field is nulled so the destroyed view is not reused.
		all_oter_webview.removeAllViews();

		mWebView.clearHistory();

		mWebView.clearCache(true);
		mWebView.loadUrl("about:blank");
		mWebView.onPause();
		mWebView.destroy();
		mWebView = null;

	}

	class myWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String loadUrl)
		{
			// 只有与打开的页面同一协议和主机的链接在本WebView内打开，别的链接不加载
			Uri target = Uri.parse(loadUrl);
			// For other URLs the allowed origin is the opened page, otherwise WEBIP; a link with
			// the same scheme and host, compared case-insensitively, loads here, while one
			// differing in either, or with no host such as a tel: link, is dropped.
			Uri home = Uri.parse("其他URL".equals(type) ? url : HttpCoreUrl.WEBIP);
			if (target.getScheme() != null && target.getScheme().equalsIgnoreCase(home.getScheme())
					&& target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost()))
			{
				view.loadUrl(loadUrl); // 真实需求的url
			}
			// Always true, so the WebView never navigates on its own; allowed links are reloaded
			// through loadUrl above.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the page with a bundled asset page.
			view.loadUrl("file:///android_asset/my_order_none.html");
		}

		/**
		 * Cancelling means pages with certificate errors are never shown.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// 证书错误时不继续加载
			handler.cancel();
		}
	}

	/**
	 * Shared by PopupShare and onActivityResult, so QQ share results reach this one listener.
	 */
	IUiListener qqShareListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			Toast.makeText(AppWebViewActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response)
		{
			Toast.makeText(AppWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e)
		{
			// Errors are only logged; the user sees no toast.
			LogUtil.i(" -------------- " + e.errorCode + " " + e.errorDetail + " " + e.errorMessage);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The QQ SDK returns its share result through the activity result; forwarding it here
		// triggers the qqShareListener callbacks.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
	}
}
