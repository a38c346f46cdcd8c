/*
 * Shows one membership tier card, filled from entry 0 of the bean's list. onCreateView parses the
 * bean out of the arguments, inflates the layout, and binds every view field in initFindView. Only
 * then does it call initSetData, which reads those fields and would hit nulls if the two calls
 * were swapped. initSetData writes this tier's fixed image and title first, and overlays bean data
 * only when the bean and its data exist. Both buttons share one click handler that starts another
 * screen.
 */
package com.renrenex.florist.home.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.VipAdapter;
import com.renrenex.florist.home.bean.VipBean;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.RealCheckActivity;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.view.ProgressViewTest;

/**
 * Lint's fragment-constructor check is suppressed. The bean is also kept in the arguments, so when
 * the system recreates this fragment through the no-argument constructor, onCreateView reads it
 * back.
 */
@SuppressLint("ValidFragment")
public class VipFragment1 extends Fragment implements View.OnClickListener {

    /**
     * View fields stay null until initFindView binds them from the inflated layout, and they are
     * rebound each time the view is recreated.
     */
    private ImageView mIvCurrent;
    private ImageView mIvLevel;
    private TextView mTvLevel;
    private TextView mTvIsHave;
    private TextView mTvWallet;
    private TextView mTvVipSave;
    private ProgressViewTest mProgressViewTest1;
    private ProgressViewTest mProgressViewTest2;
    private TextView mTvMonth;
    private TextView mTvOrder;
    private ListView mLv;
    private RelativeLayout mRlOrder;
    private VipAdapter mAdapter;
    /**
     * Replaced in onCreateView by the copy parsed from the arguments. It stays null when the
     * fragment has no arguments, and then only the fixed defaults are shown.
     */
    private VipBean mVipBean;
    private Button mBtn1;
    private Button mBtn2;

    /**
     * Stores the bean as JSON under "vipBean", the key onCreateView reads back.
     */
    public VipFragment1(VipBean vipBean) {
        mVipBean = vipBean;
        Bundle bundle = new Bundle();
        bundle.putString("vipBean", new Gson().toJson(vipBean));
        setArguments(bundle);
    }

    public VipFragment1() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mVipBean = new Gson().fromJson(getArguments().getString("vipBean"), VipBean.class);
        }
        View view = inflater.inflate(R.layout.fragment_vip_fragment1, container, false);
        //初始化
        initFindView(view);
        //装入数据
        initSetData();
        return view;
    }

    /**
     * Defaults come first: level image, title, and the order row and second progress bar hidden.
     * With data, the current-tier marker shows only when getMember() is 1. Entry 0 then supplies
     * the first bar's current and max from getX and getY, both amounts through FormatUtils with
     * the currency suffix, the getIntegral text, the privilege rows, and button 1 when isIsExamine
     * is true.
     */
    private void initSetData() {
        mIvLevel.setBackgroundResource(R.mipmap.pic_vip_level_1);
        mTvLevel.setText("普通会员");
        mRlOrder.setVisibility(View.GONE);
        mProgressViewTest2.setVisibility(View.GONE);
        if (mVipBean != null && mVipBean.getData() != null) {

            if (mVipBean.getData().getMember() == 1) {
                mIvCurrent.setVisibility(View.VISIBLE);
            } else {
                mIvCurrent.setVisibility(View.GONE);
            }

            // The size check keeps get(0) from throwing on an empty list. With no entries, the
            // amounts, bar and list keep their layout values, and button 1 keeps its layout
            // visibility.
            if (mVipBean.getData() != null && mVipBean.getData().getList().size() > 0 && mVipBean.getData().getList().get(0) != null) {
                float x = mVipBean.getData().getList().get(0).getX();
                float y = mVipBean.getData().getList().get(0).getY();
                mProgressViewTest1.setCurrentCount(x);
                mProgressViewTest1.setMaxCount(y);
                mTvWallet.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(0).getAmount()) + "元");
                mTvVipSave.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(0).getMemberDeals()) + "元");
                mTvMonth.setText(mVipBean.getData().getList().get(0).getIntegral());
                if (mVipBean.getData().getList().get(0).getPrivilegeList().size() > 0) {
                    mAdapter = new VipAdapter(getContext(), mVipBean.getData().getList().get(0).getPrivilegeList());
                    mLv.setAdapter(mAdapter);
                    // Must follow setAdapter, because setLisstview reads the adapter back from the
                    // list and does nothing when there is none.
                    setLisstview(mLv);
                }
                if (mVipBean.getData().getList().get(0).isIsExamine()) {
                    mBtn1.setVisibility(View.VISIBLE);
                    mBtn1.setText("花店认证，直升V3");
                } else {
                    mBtn1.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initFindView(View view) {
        mIvCurrent = (ImageView) view.findViewById(R.id.vip_img_current);
        mIvLevel = (ImageView) view.findViewById(R.id.vip_img_level);
        mTvLevel = (TextView) view.findViewById(R.id.vip_tv_level);
        mTvIsHave = (TextView) view.findViewById(R.id.vip_tv_is_have);
        mTvWallet = (TextView) view.findViewById(R.id.vip_tv_wallet);
        mTvVipSave = (TextView) view.findViewById(R.id.vip_tv_save);
        mProgressViewTest1 = (ProgressViewTest) view.findViewById(R.id.vip_pg_money);
        mProgressViewTest2 = (ProgressViewTest) view.findViewById(R.id.vip_pg_order);
        mRlOrder = (RelativeLayout) view.findViewById(R.id.vip_rl_order);
        mTvMonth = (TextView) view.findViewById(R.id.vip_tv_money);
        mTvOrder = (TextView) view.findViewById(R.id.vip_tv_order);
        mLv = (ListView) view.findViewById(R.id.vip_lv);
        mBtn1 = (Button) view.findViewById(R.id.vip_btn_1);
        mBtn2 = (Button) view.findViewById(R.id.vip_btn_2);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
    }
//重置listview大小

    public void setLisstview(ListView listView) {
        // Gives the list the full height of all its rows. Each row is built fresh from the adapter
        // and measured with spec 0, which is the unspecified mode; the heights plus one divider
        // per gap are then summed. Example: three rows of 40 px with a 2 px divider give 120 + 2 ×
        // 2 = 124 px.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Writing the computed height into the list's existing params and calling setLayoutParams
        // requests a new layout at that height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Only mBtn1 and mBtn2 register this listener, in initFindView. Button 1 opens
     * RealCheckActivity with extra "from" set to 0, and button 2 opens FloristWalletActivity
     * without extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.vip_btn_1:
                intent = new Intent(getContext(), RealCheckActivity.class);
                intent.putExtra("from",0);
                break;
            case R.id.vip_btn_2:
                intent = new Intent(getContext(), FloristWalletActivity.class);
                break;
        }
        startActivity(intent);
    }
}
