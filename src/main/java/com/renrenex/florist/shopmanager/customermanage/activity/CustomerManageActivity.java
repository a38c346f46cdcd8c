/*
 * Shows a customer list built in memory rather than fetched. onCreate inflates the layout, then
 * initFindVIew looks up the toolbar and list views, hooks the back area and styles the toolbar.
 * getData then generates twelve sample records and binds them to the ListView through a
 * CustomerManageAdapter.
 */
package com.renrenex.florist.shopmanager.customermanage.activity;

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
import com.renrenex.florist.shopmanager.customermanage.adapter.CustomerManageAdapter;
import com.renrenex.florist.shopmanager.customermanage.bean.CustomerManageBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerManageActivity extends AppCompatActivity{
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ListView mXListView;
    private CustomerManageAdapter mAdapter;
    private RelativeLayout mRlLoading, mRlPerch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        // Views must be looked up first, because getData sets the adapter on mXListView, which
        // would still be null otherwise.
        initFindVIew();
        getData();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mXListView = (ListView) findViewById(R.id.income_detail_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout) findViewById(R.id.shop_perch_rl);
        // Only the back area gets a click listener, and it just closes this screen.
        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initToolbar reads the title and right-action views, so it runs only after they have been
        // found.
        initToolbar();
    }

    private void initToolbar(){
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("客户信息");
        // The right-hand toolbar action takes no space on this screen.
        mTvRight.setVisibility(View.GONE);
    }
    /**
     * Loop runs twelve times, for i from 0 to 11. Name and phone get i appended as text, money is
     * 12.2 plus i, and the order count equals i, so i = 3 gives an order count of 3. Every record
     * shares the same image URL.
     */
    private void getData(){
        List<CustomerManageBean> list = new ArrayList<>();
        for (int i = 0; i <12; i++) {
            CustomerManageBean bean = new CustomerManageBean();
            bean.setUrl("http://h.hiphotos.baidu.com/baike/pic/item/e61190ef76c6a7eff1edd899f5faaf51f2de6641.jpg");
            bean.setName("白月光"+i+"");
            bean.setPhone("1383838421"+i+"");
            bean.setMoney(12.2+i);
            bean.setOrder(i);
            list.add(bean);
        }
        // The adapter keeps this list object itself, so later appends through the adapter change
        // it.
        mAdapter = new CustomerManageAdapter(this,list);
        mXListView.setAdapter(mAdapter);
    }
}
