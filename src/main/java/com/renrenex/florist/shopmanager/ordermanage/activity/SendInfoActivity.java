/*
 * Shows a list of delivery-info rows in a ListView, reusing the income-detail layout. onCreate
 * binds the toolbar and list, converts the "index" string extra to an int and hands it to
 * SendInfoAdapter together with twenty locally built SendInfoBean rows; no network call is made.
 */
package com.renrenex.florist.shopmanager.ordermanage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.ordermanage.adapter.SendInfoAdapter;
import com.renrenex.florist.shopmanager.ordermanage.bean.SendInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SendInfoActivity extends AppCompatActivity {
    private Context mContext = SendInfoActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private TextView mTvTitle;
    private TextView mTvRight;
    private String mUserId;
    private ImageView mIvBack;
    private ListView mXListView;
    private SendInfoAdapter mAdapter = null;
    private  RelativeLayout mRlLoading,mRlPerch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids looked up in initFindVIew (income_detail_lv, rl_loading, shop_perch_rl) must
        // exist in this layout.
        setContentView(R.layout.activity_income_detail);
        initFindVIew();
        String index = getIntent().getStringExtra("index");
        // Integer.valueOf throws NumberFormatException when the extra is missing or not a decimal
        // number, so callers must always put "index".
        int num = Integer.valueOf(index);
        List<SendInfoBean> sendInfoBeen = new ArrayList<>();
        // Builds rows indexed 0 to 19, each with the same fixed state and time text.
        for (int i = 0;i<20; i++){
            SendInfoBean sendInfoBean = new SendInfoBean();
            sendInfoBean.setIndex(i);
            sendInfoBean.setState("dddd");
            sendInfoBean.setTime("dfadfad");
            sendInfoBeen.add(sendInfoBean);
        }
        mAdapter = new SendInfoAdapter(mContext,sendInfoBeen,num);
        mXListView.setAdapter(mAdapter);
    }


    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mXListView = (ListView) findViewById(R.id.income_detail_lv);
        mRlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout)findViewById(R.id.shop_perch_rl);
        // The back row simply finishes this screen.
        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("配送信息");
        mTvRight.setVisibility(View.GONE);

    }

}
