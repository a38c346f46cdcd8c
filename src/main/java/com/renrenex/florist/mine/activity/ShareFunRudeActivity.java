/*
 * Shows the reward-rules page at HttpCoreUrl.Share_FUN_rude in a WebView from
 * com.tencent.smtt.sdk, with the title set to a fixed rules label. Tapping the back area finishes
 * the screen.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.tencent.smtt.sdk.WebView;

public class ShareFunRudeActivity extends Activity implements View.OnClickListener{

    private RelativeLayout title_back;
    private TextView title_txt;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData, because setData uses wv.
        setContentView(R.layout.actiity_share_fun_rude);
        initView();
        setData();
    }

    private void setData() {
        // Cache, history and form data are cleared before loading, so each visit fetches the page
        // fresh.
        wv.clearCache(true);
        wv.clearHistory();
        wv.clearFormData();
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is enabled here without checking the host.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(HttpCoreUrl.Share_FUN_rude);

    }

    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("奖励规则");
        title_back.setOnClickListener(this);
        wv = (WebView) findViewById(R.id.share_fun_wv);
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
