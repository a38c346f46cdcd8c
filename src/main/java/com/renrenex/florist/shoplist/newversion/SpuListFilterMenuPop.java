/*
 * Shows a full-screen filter popup whose right-hand panel lists the supplied screening groups, and
 * turns the user's picks into three filter strings. The adapter calls back into getPosition with a
 * group index and an option index. The option's name is stored in one of three fields, chosen by
 * the group's name. Finish hands the three strings to the registered onSpuFilterMenuClick and
 * closes, Reset clears them and redraws the list, and a tap on the background view closes without
 * reporting.
 */
package com.renrenex.florist.shoplist.newversion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.adapter.SpuListFilterAdapter;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class SpuListFilterMenuPop extends PopupWindow implements
        View.OnClickListener, SpuListFilterAdapter.OnClickSecondGvGetPosition {

    private Context context;
    private View view;
    private RelativeLayout mRlBg, mRlFilter;
    private Activity act;
    private ListView mLv;
    private TextView mTvFinish, mTvReSet;
    private SpuListFilterAdapter mAdapter;
    /**
     * getPosition indexes into this list with the adapter's positions, so it must be the same list
     * the adapter was built from.
     */
    private List<ProductListSkuBean.DataBean.ScreeningListBean> screening;
    /**
     * Current pick per group; an empty string means nothing picked, and these are exactly the
     * values Finish reports.
     */
    private String mBusinessName, mSearchUnit, mOrigin;

    private onSpuFilterMenuClick monSpuFilterMenuClick;

    public onSpuFilterMenuClick getMonSpuFilterMenuClick() {
        return monSpuFilterMenuClick;
    }

    public void setMonSpuFilterMenuClick(onSpuFilterMenuClick monSpuFilterMenuClick) {
        this.monSpuFilterMenuClick = monSpuFilterMenuClick;
    }

    public SpuListFilterMenuPop(Context context, List<ProductListSkuBean.DataBean.ScreeningListBean> screening) {
        super(context);
        this.context = context;
        // The context must be an Activity, because it is cast here and again in initView for
        // sizing.
        act = (Activity) context;
        this.screening = screening;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation comes first because setContentView below and initData both use the views it
        // looks up.
        initView(inflater);
        // 设置PopupWindow的View
        this.setContentView(view);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupFilterAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x01000000));
        // Runs last, after mLv exists, and starts every selection as an empty string.
        initData();
    }

    public void initData() {
        mBusinessName = "";
        mSearchUnit = "";
        mOrigin = "";
        mAdapter = new SpuListFilterAdapter(act, screening);
        mLv.setAdapter(mAdapter);
        // Registers this popup as the receiver of option clicks, so getPosition sees each pick.
        mAdapter.setmOnClickSecondGvGetPosition(this);
    }

    private void initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.pop_spulist_filter_menu, null);
        mRlBg = (RelativeLayout) view
                .findViewById(R.id.pop_spu_filter_layout_bg);
        mRlFilter = (RelativeLayout) view
                .findViewById(R.id.pop_spu_filter_layout);
        mLv = (ListView) view.findViewById(R.id.pop_spu_filter_lv);
        mTvFinish = (TextView) view.findViewById(R.id.pop_spu_filter_finish);
        mTvReSet = (TextView) view.findViewById(R.id.pop_spu_filter_reset);
        mRlBg.setOnClickListener(this);
        // The panel also gets this listener, but its id reaches the default branch, so taps on it
        // do nothing.
        mRlFilter.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvReSet.setOnClickListener(this);

        // The panel takes three quarters of DensityUtil.getWidth: for 1080 that is 1080 - 270 =
        // 810, with integer division rounding the quarter down.
        int width = DensityUtil.getWidth((Activity) context)
                - DensityUtil.getWidth((Activity) context) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRlFilter.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_spu_filter_layout_bg:
                this.dismiss();
                break;
            case R.id.pop_spu_filter_finish://点击完成
                // Sends the picks as they stand, so groups never touched report an empty string.
                monSpuFilterMenuClick.getFilterData(mBusinessName, mSearchUnit, mOrigin);
                mAdapter.setmOnClickSecondGvGetPosition(this);
                this.dismiss();
                break;
            case R.id.pop_spu_filter_reset://重置
                mBusinessName = "";
                mSearchUnit = "";
                mOrigin = "";
                // The adapter is told about the reset and redrawn, so the visible selection
                // matches the cleared fields.
                mAdapter.setReset(-1);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPosition(int firstPosition, int secondPosition) {
        String name = screening.get(firstPosition).getName();
        String name1 = screening.get(firstPosition)
                .getList().get(secondPosition).getName();
        // Matching is on the group's display name, and a group named none of the three cases is
        // ignored. A second pick in the same group overwrites the first: two picks in the "产地"
        // group leave mOrigin holding the later one.
        switch (name) {
            case "品牌":
                mBusinessName = name1;
                break;
            case "等级":
                mSearchUnit = name1;
                break;
            case "产地":
                mOrigin = name1;
                break;
        }
    }

    /**
     * Receives the three filter strings when Finish is tapped.
     */
    public interface onSpuFilterMenuClick {
        void getFilterData(String businessName, String searchUnit, String origin);
    }
}
