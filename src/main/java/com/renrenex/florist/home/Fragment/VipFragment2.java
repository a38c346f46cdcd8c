/*
 * Shows the second membership tier card, filled from entry 1 of the bean's list, in the same
 * layout VipFragment1 inflates. The call path matches it: the arguments are parsed to the bean,
 * the views are bound, then initSetData runs. Unlike the first tier, the order row and second
 * progress bar are shown. The member level read from the bean picks between a locked card with
 * zero amounts and the member's real progress. Privileges and button 1 come from entry 1 whatever
 * the level.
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
 * Lint's fragment-constructor check is suppressed. The bean is also kept in the arguments, so a
 * system-recreated instance, which comes through the no-argument constructor, reads it back.
 */
@SuppressLint("ValidFragment")
public class VipFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Null until initFindView binds them, and rebound whenever the view is recreated.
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
     * Replaced in onCreateView by the copy parsed from the arguments. It is null when there are
     * none, which leaves only the fixed defaults.
     */
    private VipBean mVipBean;
    private Button mBtn1;
    private Button mBtn2;

    /**
     * Stores the bean as JSON under "vipBean", the key onCreateView reads.
     */
    public VipFragment2(VipBean vipBean) {
        mVipBean = vipBean;
        Bundle bundle = new Bundle();
        bundle.putString("vipBean", new Gson().toJson(vipBean));
        setArguments(bundle);
    }

    public VipFragment2() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mVipBean = new Gson().fromJson(getArguments().getString("vipBean"), VipBean.class);
        }
        // Same layout resource as the other tier fragments; initSetData puts this tier's image and
        // title on it.
        View view = inflater.inflate(R.layout.fragment_vip_fragment1, container, false);
        //初始化
        initFindView(view);
        //装入数据
        initSetData();
        return view;
    }

    /**
     * Tier defaults are written before any data check, so they show even when the bean is null.
     */
    private void initSetData() {
        mIvLevel.setBackgroundResource(R.mipmap.pic_vip_level_2);
        mTvLevel.setText("青铜会员");
        mRlOrder.setVisibility(View.VISIBLE);
        mProgressViewTest2.setVisibility(View.VISIBLE);

        if (mVipBean != null && mVipBean.getData() != null) {

            // Read once and used both for the current-tier marker, shown only at 2, and for the
            // locked or unlocked choice below.
            int member = mVipBean.getData().getMember();
            if (member == 2) {
                mIvCurrent.setVisibility(View.VISIBLE);
            } else {
                mIvCurrent.setVisibility(View.GONE);
            }

            // Entry 1 needs at least two entries. Its getIntegral and getOrderDays text is written
            // at every member level.
            if (mVipBean.getData() != null && mVipBean.getData().getList().size() > 1 && mVipBean.getData().getList().get(1) != null) {
                mTvMonth.setText(mVipBean.getData().getList().get(1).getIntegral());
                mTvOrder.setText(mVipBean.getData().getList().get(1).getOrderDays());

            }

            // The two tests together select members below 2. Example: member 1 takes this branch,
            // so mTvIsHave shows, both bars' current counts are set to 0, and the amounts read
            // zero in the auxiliary colour; members 2 and 3 take the else branch. Max counts are
            // not set here.
            if (member <= 2 && member != 2) {
                mTvIsHave.setVisibility(View.VISIBLE);
                mProgressViewTest1.setCurrentCount(0);
                mProgressViewTest1.setCurrentCount(0);
                mProgressViewTest2.setCurrentCount(0);
                mProgressViewTest2.setCurrentCount(0);
                mTvWallet.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvVipSave.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvWallet.setText("0.00元");
                mTvVipSave.setText("0.00元");
            } else {
                mTvIsHave.setVisibility(View.GONE);
                mProgressViewTest2.setVisibility(View.VISIBLE);
                mRlOrder.setVisibility(View.VISIBLE);
                if (mVipBean.getData().getList().size() > 1 && mVipBean.getData().getList().get(1) != null) {
                    mProgressViewTest1.setCurrentCount(mVipBean.getData().getList().get(1).getX());
                    mProgressViewTest1.setMaxCount(mVipBean.getData().getList().get(1).getY());
                    mProgressViewTest2.setCurrentCount(mVipBean.getData().getList().get(1).getA());
                    mProgressViewTest2.setMaxCount(mVipBean.getData().getList().get(1).getB());
                    mTvWallet.setTextColor(getResources().getColor(R.color.txt_title));
                    mTvVipSave.setTextColor(getResources().getColor(R.color.txt_title));
                    mTvWallet.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(1).getAmount()) + "元");
                    mTvVipSave.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(1).getMemberDeals()) + "元");
                }
            }
            // Depends only on list size, not on member, so a lower-level member still sees this
            // tier's privileges. setLisstview runs after setAdapter because it reads the adapter
            // back.
            if (mVipBean.getData().getList().size() > 1 && mVipBean.getData().getList().get(1).getPrivilegeList().size() > 0) {
                mAdapter = new VipAdapter(getContext(), mVipBean.getData().getList().get(1).getPrivilegeList());
                mLv.setAdapter(mAdapter);
                setLisstview(mLv);
            }
            // Button 1 is hidden when the list has fewer than two entries.
            if (mVipBean.getData().getList().size() > 1 && mVipBean.getData().getList().get(1).isIsExamine()) {
                mBtn1.setVisibility(View.VISIBLE);
                mBtn1.setText("花店认证，直升V3");
            } else {
                mBtn1.setVisibility(View.GONE);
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
        // Gives the list the height of all its rows. Each row is built fresh and measured with
        // spec 0 (unspecified mode), and the heights plus one divider per gap are summed. Example:
        // four rows of 30 px and a 1 px divider give 120 + 1 × 3 = 123 px.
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

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Only mBtn1 and mBtn2 register this listener. Button 1 starts RealCheckActivity with "from"
     * set to 0, and button 2 starts FloristWalletActivity.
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
