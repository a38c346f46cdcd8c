/*
 * Lets a shop mark one order as shipped. onCreate binds the views and keeps the "orderId" extra.
 * The user picks the with-logistics or the no-logistics row, which swaps the check icons and shows
 * or hides the express fields, may fill the tracking number by scanning a code with the ZXing
 * capture screen, and presses commit to send user id, order id, tracking number and carrier
 * through Http.ToDeliver. Replies arrive on an OkHttp thread and are posted to the UI thread,
 * where the loading overlay is hidden and a toast reports failure.
 */
package com.renrenex.florist.shopmanager.ordermanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 去发货 页面
 */

public class ToDeliverActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, used for toasts and for the scan Intent.
     */
    private Context mContext = ToDeliverActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private ImageView mIvBack;

    private TextView mTvReceiverName;
    private TextView mTvReceiverPhone;
    private TextView mTvAddress;
    private ImageView mIvHaveLogistics;
    private ImageView mIvNoLogistics;
    private ImageView mIvScann;
    private LinearLayout mLlHaveLogistics;
    private LinearLayout mLlNoLogistics;
    private EditText mEtExpressNo;
    private EditText mEtExpressCompany;
    private Button mBtnCommit;
    /**
     * mOrderId comes from the "orderId" extra and is sent unchanged, so a missing extra goes out
     * as null.
     */
    private String mOrderId,mUserId;
    private LinearLayout mLLExpress;
    private RelativeLayout mRlLoading;
    /**
     * Refreshed from the edit texts each time toDeliver runs.
     */
    private String mExpressCompany;
    private String mExpressNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todeliver_layout);
        initFindVIew();
        Intent intent = getIntent();
        // Although the listeners were registered in initFindVIew, clicks are dispatched only after
        // onCreate returns, so mOrderId is set before any commit can run.
        mOrderId = intent.getStringExtra("orderId");
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);
        mTvReceiverName = (TextView)findViewById(R.id.to_deliver_tv_receiver_name);
        mTvReceiverPhone = (TextView)findViewById(R.id.to_deliver_tv_receiver_phone);
        mTvAddress = (TextView)findViewById(R.id.to_deliver_tv_location);
        mIvHaveLogistics = (ImageView)findViewById(R.id.to_deliver_iv_have_logistics);
        mIvNoLogistics = (ImageView) findViewById(R.id.to_deliver_iv_no_logistics);
        mIvScann = (ImageView)findViewById(R.id.to_deliver_iv_scanning);
        mLlHaveLogistics = (LinearLayout)findViewById(R.id.to_deliver_ll_have_logistics);
        mLlNoLogistics = (LinearLayout)findViewById(R.id.to_deliver_ll_no_logistics);
        mEtExpressNo = (EditText)findViewById(R.id.to_deliver_et_expressno);
        mEtExpressCompany = (EditText)findViewById(R.id.to_deliver_et_express_company);
        mBtnCommit = (Button)findViewById(R.id.to_deliver_btn_to_deliver);
        mLLExpress = (LinearLayout)findViewById(R.id.to_deliver_ll_express);
        mRlLoading = (RelativeLayout)findViewById(R.id.rl_loading);

        // All five clickable views route to this activity's onClick switch.
        mLlback.setOnClickListener(this);
        mLlHaveLogistics.setOnClickListener(this);
        mLlNoLogistics.setOnClickListener(this);
        mIvScann.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvRight.setVisibility(View.GONE);
        mToolView.setVisibility(View.GONE);
        mTvTitle.setText("去发货");
    }
    private void getData(){
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // Shows the overlay; both callbacks below hide it again, so every finished request clears
        // it.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, mUserId, "待发货", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString = response.body().string();
                LogUtil.i("全部订单" + responseString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful reply is not parsed; only a failure produces a toast.
                        mRlLoading.setVisibility(View.GONE);
                        if (!IsSuccess.isSuccess(responseString, ToDeliverActivity.this)) {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }
    private void toDeliver(){
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // The overlay stays up until one of the callbacks below hides it.
        mRlLoading.setVisibility(View.VISIBLE);
        // Both fields are read whichever logistics row is chosen, so text typed before picking
        // no-logistics is still sent; empty fields go out as empty strings.
        mExpressNo = mEtExpressNo.getText().toString().trim();
        mExpressCompany = mEtExpressCompany.getText().toString().trim();
        Http.ToDeliver(HttpCoreUrl.To_Deliver, mUserId, mOrderId, mExpressNo, mExpressCompany, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read once on the worker thread, since the body can be consumed only once and
                // string() blocks.
                final String responseString = response.body().string();
                LogUtil.i("发货json" + responseString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden first in every case; on success nothing else
                        // changes and the screen stays open.
                        mRlLoading.setVisibility(View.GONE);
                        if (!IsSuccess.isSuccess(responseString, ToDeliverActivity.this)) {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.to_deliver_ll_have_logistics:
                // The two rows act as a pair: choosing one turns its icon on and the other off,
                // and only the with-logistics row shows the express input block.
                mIvHaveLogistics.setBackgroundResource(R.drawable.new_check_on_icon);
                mIvNoLogistics.setBackgroundResource(R.drawable.new_check_off_icon);
                mLLExpress.setVisibility(View.VISIBLE);
                break;
            case R.id.to_deliver_ll_no_logistics:
                mIvHaveLogistics.setBackgroundResource(R.drawable.new_check_off_icon);
                mIvNoLogistics.setBackgroundResource(R.drawable.new_check_on_icon);
                mLLExpress.setVisibility(View.GONE);
                break;
            case R.id.to_deliver_iv_scanning:
                // The scan config travels in the Intent under "zxingConfig" for CaptureActivity to
                // read.
                Intent intent = new Intent(mContext, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(true);//是否播放扫描声音
                config.setShake(true);//是否震动
                config.setDecodeBarCode(true);//是否扫描条形码
                config.setReactColor(R.color.circle_green_color);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.flower_detail_line);//设置扫描框边框颜色
                config.setFullScreenScan(true);//是否全屏扫描
                intent.putExtra("zxingConfig", config);
                // The scanned text comes back in onActivityResult under this same request code.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.to_deliver_btn_to_deliver:
                toDeliver();
                break;
        }
    }


    /**
     * Only has to match the check in onActivityResult; as an instance field it is set at
     * construction, before any click.
     */
    private final int REQUEST_CODE_SCAN = 1108;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // data can be null when the scanner returns without an Intent; the "codedContent"
            // extra then overwrites whatever tracking number was typed, and a null extra leaves
            // the field empty.
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                mEtExpressNo.setText(content);
            }
        }
    }

}
