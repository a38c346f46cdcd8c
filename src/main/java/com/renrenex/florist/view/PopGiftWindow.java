/*
 * Full-screen popup that shows a gift coupon list and closes when its close icon or confirm text
 * is tapped. The constructor stores its inputs, inflates the layout for model 1 or 2, sets that
 * layout as the content and sizes the window with DensityUtil for the activity. It binds data
 * last, because initData needs the list view found by initView. Model 1 binds the upgrade coupon
 * list. Model 2 goes through initAutoData, whose body is empty, so that list gets no adapter.
 */
package com.renrenex.florist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.PopGiftWindowAdapter;
import com.renrenex.florist.home.bean.CouponListBean;
import com.renrenex.florist.mine.bean.TakeMemberGiftBean;
import com.renrenex.florist.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: PopupWindow + PopGiftWindowAdapter + ListView
 */
@SuppressLint("NewApi")
public class PopGiftWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private Activity act;
    private int model;
    private List<TakeMemberGiftBean.DataBean.CouponListBean> couponList;

    public PopGiftWindow(Activity act, int model, List<TakeMemberGiftBean.DataBean.CouponListBean> couponList, List<CouponListBean> upLevelCouponList) {
        super(act);
        this.act = act;
        this.model = model;
        this.couponList = couponList;
        // Assigned before initView and initData run, since initData reads it during construction.
        this.upLevelCouponList = upLevelCouponList;
        LayoutInflater mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView(mInflater);
        this.setContentView(mMenuView);
        this.setWidth(DensityUtil.getWidth(act));
        this.setHeight(DensityUtil.getHeight(act));
        this.setFocusable(true);
        // Black with an alpha of 1 out of 255, giving a background that is almost invisible but
        // not null.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(dw);
        // consume all touches on the content view
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getY();
                event.getAction();
                return true;
            }
        });
        // Runs after initView and setContentView, so gift_listview exists when initData sets its
        // adapter.
        if (model == 1) {
            initData();
        } else if (model == 2) {
            initAutoData();
        }

    }

    private void initAutoData() {
    }

    private List<CouponListBean> upLevelCouponList;

    public void initData() {
        // Passes 1 as the adapter's model, matching the model 1 branch of the constructor that
        // calls this method.
        adapter = new PopGiftWindowAdapter(act, 1, upLevelCouponList);
        gift_listview.setAdapter(adapter);

    }

    private PopGiftWindowAdapter adapter;
    private ListView gift_listview;
    ListView gift_window_lv;

    ImageView gift_window_close;
    TextView gift_pop_comfig;
    RelativeLayout gift_window_layout;

    private void initView(LayoutInflater inflater) {
        // Both branches inflate the same layout and wire the same two views to this listener. For
        // any other model nothing is inflated.
        if (model == 1) {
            mMenuView = inflater.inflate(R.layout.pop_gift_window_view, null);
            gift_listview = (ListView) mMenuView.findViewById(R.id.gift_window_lv);
            gift_window_close = (ImageView) mMenuView.findViewById(R.id.gift_window_close);

            gift_pop_comfig = (TextView) mMenuView.findViewById(R.id.gift_pop_comfig);
            gift_window_close.setOnClickListener(this);
            gift_pop_comfig.setOnClickListener(this);
        } else if (model == 2) {
            mMenuView = inflater.inflate(R.layout.pop_gift_window_view, null);
            gift_listview = (ListView) mMenuView.findViewById(R.id.gift_window_lv);
            gift_window_close = (ImageView) mMenuView.findViewById(R.id.gift_window_close);

            gift_pop_comfig = (TextView) mMenuView.findViewById(R.id.gift_pop_comfig);
            gift_window_close.setOnClickListener(this);
            gift_pop_comfig.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the three handled ids dismisses the popup; taps on any other view do nothing.
        switch (v.getId()) {
            case R.id.gift_dialog_close:
                dismiss();
                break;
            case R.id.gift_window_close:
                dismiss();
                break;
            case R.id.gift_pop_comfig:
                dismiss();
                break;
        }
    }
}
