/*
 * Shows the coupon screen: it supplies the layout and sets the title to "优惠券", and data loading
 * goes no further than the base class.
 */
package com.renrenex.florist.mine.activity;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;

/**
 * 优惠券
 */
public class DiscountCouponActivity extends BaseActivity {

    private static final String TAG = "DiscountCouponActivity==";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleName("优惠券");

    }

    @Override
    protected void initData() {
        super.initData();
    }
}
