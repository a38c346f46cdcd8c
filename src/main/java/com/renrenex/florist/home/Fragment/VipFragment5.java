/*
 * Renders the level-5 page of the VIP screen from a VipBean, using the entry at index 4 of the
 * bean's level list. onCreateView restores the bean from the fragment arguments, inflates the same
 * layout the level-4 page uses, binds views in initFindView and then fills them in initSetData, so
 * binding must come first. The member's current level is compared with 5: below it, the bars and
 * amounts read zero; at 5 or above, the entry's figures are shown. One button opens a
 * certification screen and the other a wallet screen.
 */
package com.renrenex.florist.home.Fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ProgressViewTest;

public class VipFragment5 extends Fragment implements View.OnClickListener {

    private ImageView mIvCurrent;
    /**
     * Set by the constructor, then replaced in onCreateView by the copy parsed from the arguments,
     * so both creation paths end with the same data.
     */
    private VipBean mVipBean;
    private ImageView mIvLevel;
    private TextView mTvLevel;
    private TextView mTvIsHave;
    private TextView mTvWallet;
    private TextView mTvVipSave;
    /**
     * Money progress bar, driven by the entry's x out of y.
     */
    private ProgressViewTest mProgressViewTest1;
    /**
     * Order progress bar, driven by the entry's a out of b.
     */
    private ProgressViewTest mProgressViewTest2;
    private TextView mTvMonth;
    private TextView mTvOrder;
    private RelativeLayout mRlOrder;
    private ListView mLv;
    private VipAdapter mAdapter;
    private Button mBtn1;
    private Button mBtn2;

    /**
     * The bean is also kept in the arguments. When the system recreates the fragment through the
     * empty constructor, onCreateView reads it back from them.
     */
    public VipFragment5(VipBean vipBean) {
this.mVipBean=vipBean;
        Bundle bundle = new Bundle();
        bundle.putString("vipBean", new Gson().toJson(vipBean));
        setArguments(bundle);
    }

    /**
     * Used by the system when it recreates the fragment; the bean then comes only from the
     * arguments stored earlier.
     */
    public VipFragment5() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no arguments, mVipBean stays null and initSetData fills only the fixed parts of the
        // page.
        if (getArguments() != null) {
            mVipBean = new Gson().fromJson(getArguments().getString("vipBean"), VipBean.class);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vip_fragment1, container, false);
        initFindView(view);
        initSetData();
        return view;
    }

    /**
     * The level image, title and order row are set ahead of the null check, so they appear even
     * when the bean or its data is missing.
     */
    private void initSetData() {
        mIvLevel.setBackgroundResource(R.mipmap.pic_vip_level_5);
        mTvLevel.setText("钻石会员");
        mRlOrder.setVisibility(View.VISIBLE);
        mProgressViewTest2.setVisibility(View.VISIBLE);
        if (mVipBean!=null&&mVipBean.getData()!=null){
           int member= mVipBean.getData().getMember();
            // The current-level marker shows only when the member is exactly at level 5.
            if (member==5){
                mIvCurrent.setVisibility(View.VISIBLE);
            }else {
                mIvCurrent.setVisibility(View.GONE);
            }
            // This page reads index 4 of the list; the size check keeps a list of four or fewer
            // entries from throwing.
            if (mVipBean.getData().getList().size()>4&&mVipBean.getData().getList().get(4)!=null) {
                mTvMonth.setText(mVipBean.getData().getList().get(4).getIntegral());
                mTvOrder.setText(mVipBean.getData().getList().get(4).getOrderDays());
            }
            // The condition reduces to member < 5. Example: a member at level 3 gets the locked
            // view with the note shown, empty bars, muted colours and "0.00元"; a member at 5 takes
            // the else branch.
            if (member<=5&&member!=5){
                mTvIsHave.setVisibility(View.VISIBLE);
                mProgressViewTest1.setCurrentCount(0f);
                mProgressViewTest1.setCurrentCount(0f);
                mProgressViewTest2.setCurrentCount(0f);
                mProgressViewTest2.setCurrentCount(0f);
                mTvWallet.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvVipSave.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                    mTvWallet.setText("0.00元");
                    mTvVipSave.setText("0.00元");
            }else {
                mTvIsHave.setVisibility(View.GONE);
                mProgressViewTest2.setVisibility(View.VISIBLE);
                mRlOrder.setVisibility(View.VISIBLE);
                if (mVipBean.getData().getList().size()>4&&mVipBean.getData().getList().get(4)!=null) {
                    LogUtil.i("vip5=="+mVipBean.getData().getList().get(4).getX()+"/"+mVipBean.getData().getList().get(4).getY());
                    LogUtil.i("vip52=="+mVipBean.getData().getList().get(4).getA()+"/"+mVipBean.getData().getList().get(4).getB());
                    // With x 800 and y 2000, the money bar shows 800 out of 2000; the order bar
                    // uses a out of b in the same way.
                    mProgressViewTest1.setMaxCount(mVipBean.getData().getList().get(4).getY());
                    mProgressViewTest1.setCurrentCount(mVipBean.getData().getList().get(4).getX());
                    mProgressViewTest2.setMaxCount(mVipBean.getData().getList().get(4).getB() );
                    mProgressViewTest2.setCurrentCount(mVipBean.getData().getList().get(4).getA() );
                    mTvWallet.setTextColor(getResources().getColor(R.color.txt_title));
                    mTvVipSave.setTextColor(getResources().getColor(R.color.txt_title));
                        // Amounts pass through FormatUtils.formatTosepara before the yuan suffix
                        // and switch to the title colour from the muted one used when locked.
                        mTvWallet.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(4).getAmount()) + "元");
                        mTvVipSave.setText(FormatUtils.formatTosepara(mVipBean.getData().getList().get(4).getMemberDeals()) + "元");
                }
            }
            // The privilege list is shown only when the entry has at least one privilege; the
            // adapter is set first because setLisstview reads it back to measure the rows.
            if (mVipBean.getData()!=null&&mVipBean.getData().getList().size()>4&&mVipBean.getData().getList().get(4).getPrivilegeList().size()>0){
                mAdapter = new VipAdapter(getContext(), mVipBean.getData().getList().get(4).getPrivilegeList());
                mLv.setAdapter(mAdapter);
                setLisstview(mLv);
            }
            // The certification button shows only when the entry's isIsExamine flag is true; it is
            // hidden otherwise, including when the list has four or fewer entries.
            if (mVipBean.getData().getList().size()>4&&mVipBean.getData().getList().get(4).isIsExamine()){
                mBtn1.setVisibility(View.VISIBLE);
                mBtn1.setText("花店认证");
            }else {
                mBtn1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view from the layout and registers this fragment as click listener for both
     * buttons; initSetData depends on these fields being set.
     */
    private void initFindView(View view) {
        mIvCurrent = (ImageView)view.findViewById(R.id.vip_img_current);
        mIvLevel=(ImageView)view.findViewById(R.id.vip_img_level);
        mTvLevel=(TextView)view.findViewById(R.id.vip_tv_level);
        mTvIsHave=(TextView)view.findViewById(R.id.vip_tv_is_have);
        mTvWallet=(TextView)view.findViewById(R.id.vip_tv_wallet);
        mTvVipSave=(TextView)view.findViewById(R.id.vip_tv_save);
        mProgressViewTest1=(ProgressViewTest)view.findViewById(R.id.vip_pg_money);
        mProgressViewTest2=(ProgressViewTest)view.findViewById(R.id.vip_pg_order);
        mRlOrder=(RelativeLayout)view.findViewById(R.id.vip_rl_order);
        mTvMonth=(TextView)view.findViewById(R.id.vip_tv_money);
        mTvOrder=(TextView)view.findViewById(R.id.vip_tv_order);
        mLv=(ListView)view.findViewById(R.id.vip_lv);
        mBtn1=(Button)view.findViewById(R.id.vip_btn_1);
        mBtn2=(Button)view.findViewById(R.id.vip_btn_2);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);

    }
    /**
     * Gives the ListView a fixed height equal to its full content, so every row is laid out at
     * once.
     */
    public void setLisstview(ListView listView) {
        if (listView == null) return;
        // 获取设置给ListView的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            // 没有设置Adapter，直接返回
            return;
        }

        int totalHeight = 0;
        // 循环获取每一项的View对象，计算每一个子项的高度
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row just for measuring.
            View listItem = adapter.getView(i, null, listView);
            // 不限制宽高地测量子项
            listItem.measure(0, 0);
            // 获取当前项的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置ListView的高度 为所有子项高度和分割线高度
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // Both buttons route here; the switch picks the target screen by view id, and the
        // certification screen receives a "from" extra of 0.
        Intent intent=null;
        switch (view.getId()){
            case R.id.vip_btn_1:
                intent = new Intent(getContext(), RealCheckActivity.class);
                intent.putExtra("from", 0);
                break;
            case R.id.vip_btn_2:
                intent = new Intent(getContext(), FloristWalletActivity.class);
                break;
            default:break;
        }
        startActivity(intent);
    }
}
