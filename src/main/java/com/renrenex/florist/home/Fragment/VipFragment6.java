/*
 * Shows the sixth membership tier page: it restores a VipBean from the JSON in its arguments,
 * looks up the layout's views and fills them from the list entry at index 5. Whether the member
 * value reaches 6 decides between real progress bars and amounts or a greyed-out zero state. The
 * privilege list gets a height equal to the sum of its rows. The two buttons open identity
 * verification and the wallet. Views must be found before initSetData runs, because that method
 * writes to the fields directly.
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

public class VipFragment6 extends Fragment implements View.OnClickListener {


    private ImageView mIvCurrent;
    private ImageView mIvLevel;
    private TextView mTvLevel, mTvIsHave;
    private ProgressViewTest mProgressViewTest1, mProgressViewTest2;
    /**
     * Tier data. The one-arg constructor sets it, and onCreateView then re-reads it from the
     * arguments JSON whenever arguments exist.
     */
    private VipBean mVipBean;
    private TextView mTvWallet;
    private TextView mTvVipSave;
    private TextView mTvMonth;
    private TextView mTvOrder;
    private RelativeLayout mRlOrder;
    private VipAdapter mAdapter;
    private ListView mLv;
    private Button mBtn1;
    private Button mBtn2;

    /**
     * The bean is also kept in the arguments bundle. When the framework recreates the fragment
     * through the no-arg constructor, onCreateView reads it back from there.
     */
    public VipFragment6(VipBean vipBean) {
        mVipBean = vipBean;
        Bundle bundle = new Bundle();
        bundle.putString("vipBean", new Gson().toJson(vipBean));
        setArguments(bundle);
    }

    public VipFragment6() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mVipBean keeps its current value (null after the no-arg constructor),
        // and initSetData then applies only the fixed defaults.
        if (getArguments() != null) {
            mVipBean = new Gson().fromJson(getArguments().getString("vipBean"), VipBean.class);
        }
        View view = inflater.inflate(R.layout.fragment_vip_fragment1, container, false);
        // Views are looked up before initSetData because that method writes to these fields
        // without null checks.
        initFindView(view);
        initSetData();
        return view;
    }

    private void initSetData() {
        // These defaults are applied even when the bean has no data, so the tier image and title
        // always show.
        mIvLevel.setBackgroundResource(R.mipmap.pic_vip_level_6);
        mTvLevel.setText("皇冠会员");
        mRlOrder.setVisibility(View.VISIBLE);
        mProgressViewTest2.setVisibility(View.VISIBLE);

        if (mVipBean != null && mVipBean.getData() != null) {
            // member is compared with 6: exactly 6 marks this as the current tier, and 6 or more
            // means the tier is reached.
            int member = mVipBean.getData().getMember();


            if (member == 6) {
                mIvCurrent.setVisibility(View.VISIBLE);
            } else {
                mIvCurrent.setVisibility(View.GONE);
            }
            // Index 5 is the only list entry this fragment reads. With fewer than six entries, the
            // integral and order-days texts keep their layout values.
            if (mVipBean.getData().getList().size() > 5 &&
                    mVipBean.getData().getList().get(5)!=null) {
                mTvMonth.setText(mVipBean.getData().getList().get(5).getIntegral());
                mTvOrder.setText(mVipBean.getData().getList().get(5).getOrderDays());
            }
            //判断是否可以点亮
            if (member > 6 || member == 6) {
                //已达到本等级
                mTvIsHave.setVisibility(View.GONE);
                mProgressViewTest2.setVisibility(View.VISIBLE);
                mRlOrder.setVisibility(View.VISIBLE);

                if (mVipBean.getData().getList().size() > 5 &&
                        mVipBean.getData().getList().get(5)!=null) {
                    LogUtil.i("vip6==" + mVipBean.getData().getList().get(5).getX() +
                            "/" + mVipBean.getData().getList().get(5).getY());
                    LogUtil.i("vip62==" + mVipBean.getData().getList().get(5).getA() +
                            "/" + mVipBean.getData().getList().get(5).getB());

                    // Bar one uses Y as its maximum and X as its current value, and bar two uses B
                    // and A. For example, Y=100 and X=40 shows 40 of 100.
                    mProgressViewTest1.setMaxCount(mVipBean.getData().getList().get(5).getY());
                    mProgressViewTest1.setCurrentCount(mVipBean.getData().getList().get(5).getX());

                    mProgressViewTest2.setMaxCount(mVipBean.getData().getList().get(5).getB());
                    mProgressViewTest2.setCurrentCount(mVipBean.getData().getList().get(5).getA());


                    mTvWallet.setTextColor(getResources().getColor(R.color.txt_title));
                    mTvVipSave.setTextColor(getResources().getColor(R.color.txt_title));
                    // Amounts pass through FormatUtils.formatTosepara and then get the yuan suffix
                    // appended.
                    mTvWallet.setText(FormatUtils.formatTosepara(mVipBean.getData()
                            .getList().get(5).getAmount()) + "元");

                    mTvVipSave.setText(FormatUtils.formatTosepara(mVipBean.getData()
                            .getList().get(5).getMemberDeals()) + "元");

                }
            } else {
                //未达到本等级
                mTvIsHave.setVisibility(View.VISIBLE);
                // Tier not reached: both bars are zeroed and both amounts show 0.00 in the
                // auxiliary text colour, whatever the list holds.
                mProgressViewTest1.setCurrentCount(0);
                mProgressViewTest1.setCurrentCount(0);

                mProgressViewTest2.setCurrentCount(0);
                mProgressViewTest2.setCurrentCount(0);

                mTvWallet.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvVipSave.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvWallet.setText("0.00元");
                mTvVipSave.setText("0.00元");
            }

            // The adapter is built only when entry 5 has at least one privilege, so setLisstview
            // is never called from here with an empty adapter.
            if (mVipBean.getData() != null && mVipBean.getData().getList().size() > 5 &&
                    mVipBean.getData().getList().get(5).getPrivilegeList().size() > 0) {
                mAdapter = new VipAdapter(getContext(), mVipBean.getData()
                        .getList().get(5).getPrivilegeList());
                mLv.setAdapter(mAdapter);
                // This must run after setAdapter, because setLisstview reads the adapter back from
                // the list.
                setLisstview(mLv);
            }


            //是否显示花店认证按钮
            if (mVipBean.getData().getList().size() > 5 &&
                    mVipBean.getData().getList().get(5).isIsExamine()) {
                // The first button shows only when entry 5 reports isIsExamine true; this method
                // never changes the second button's visibility.
                mBtn1.setVisibility(View.VISIBLE);
                mBtn1.setText("花店认证");
            } else {
                mBtn1.setVisibility(View.GONE);
            }

        }
    }

    private void initFindView(View view) {
        mIvCurrent = view.findViewById(R.id.vip_img_current);
        mIvLevel = view.findViewById(R.id.vip_img_level);
        mTvLevel = view.findViewById(R.id.vip_tv_level);
        mTvIsHave = view.findViewById(R.id.vip_tv_is_have);

        mTvWallet = view.findViewById(R.id.vip_tv_wallet);
        mTvVipSave = view.findViewById(R.id.vip_tv_save);

        mProgressViewTest1 = view.findViewById(R.id.vip_pg_money);
        mProgressViewTest2 = view.findViewById(R.id.vip_pg_order);

        mRlOrder = view.findViewById(R.id.vip_rl_order);
        mTvMonth = view.findViewById(R.id.vip_tv_money);
        mTvOrder = view.findViewById(R.id.vip_tv_order);

        mLv = view.findViewById(R.id.vip_lv);

        /**
         * 按钮
         *
         */
        mBtn1 = view.findViewById(R.id.vip_btn_1);
        mBtn2 = view.findViewById(R.id.vip_btn_2);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
    }


    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public void setLisstview(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Sums each row's measured height under unspecified constraints, then adds one divider
        // between each pair of rows: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154
        // px.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so the adapter builds a new row just for measuring.
            View listitem = adapter.getView(i, null, listView);
            listitem.measure(0, 0);
            totalHeight += listitem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight()) * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Button 1 opens RealCheckActivity with from=0, and button 2 opens FloristWalletActivity;
        // only these two views register this listener.
        switch (v.getId()) {
            case R.id.vip_btn_1:
                intent = new Intent(getContext(),
                        RealCheckActivity.class);
                intent.putExtra("from",0);
                break;
            case R.id.vip_btn_2:
                intent = new Intent(getContext(),
                        FloristWalletActivity.class);
                break;
        }
        startActivity(intent);
    }
}
