/*
 * Popup that lets the user filter goods by category, built from a category list given by the
 * caller. When the list has entries, it shows an "All" row and a list of categories; tapping a
 * category reports its categoryId and tapping "All" reports 0. Each choice calls backId first,
 * then callBack, then dismisses. With a null or empty list, only a placeholder message is shown. A
 * tap on the tinted background calls callBack without backId. The listener field is read at event
 * time, so it can be set after construction but must be set before the first tap.
 */
package com.renrenex.florist.shopmanager.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.GoodsTypeAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class ShopTypePop extends PopupWindow {
    //控件
    private View mMenuView;
    /**
     * Content container of the popup.
     */
    private LinearLayout popLayout;
    /**
     * Receives the chosen category id and the close notification.
     */
    private PopCallBackListener mPopCallBackListener;
    private TextView mTvAll;
    private TextView mTvPerch;
    private ListView mLv;
    private RelativeLayout mRlPerch;

    //数据
    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list reference, which may be null.
     */
    private List<GoodsListBean.DataBean.CategoryListBean> list = new ArrayList<>();

    public PopCallBackListener getmPopCallBackListener() {
        return mPopCallBackListener;
    }

    public void setmPopCallBackListener(PopCallBackListener mPopCallBackListener) {
        this.mPopCallBackListener = mPopCallBackListener;
    }
    /**
     * backId carries the selected category id, with 0 meaning all categories; callBack signals
     * that the popup is closing.
     */
    public interface PopCallBackListener{
        void backId(int id);
        void callBack();
    }

    public ShopTypePop(Context context, final List<GoodsListBean.DataBean.CategoryListBean> list1) {
        super(context);
        mContext = context;
        // Stores the caller's list reference, so item ids are read from the caller's list at tap
        // time.
        list = list1;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the width and height set below apply.
        mMenuView = inflater.inflate(R.layout.shop_goods_type_pop, null);

        popLayout = (LinearLayout) mMenuView.findViewById(R.id.goods_type_ll);
        mTvAll = (TextView) mMenuView.findViewById(R.id.pop_type_tv_all);
        mTvPerch = (TextView) mMenuView.findViewById(R.id.perch_tv);
        mLv = (ListView) mMenuView.findViewById(R.id.pop_type_lv);
        mRlPerch = (RelativeLayout) mMenuView.findViewById(R.id.shop_perch_rl);


        //设置布局
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window underneath keeps focus.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.popupAnimation);

        //设置半透明黑色背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        // Closes on a tap that no child handles; this path calls only callBack, with no category
        // id.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = popLayout.getTop();
                int y = (int) event.getY();

                // Only ACTION_UP reacts, so one tap produces one close.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    mPopCallBackListener.callBack();
                    dismiss();
                }
                return true;
            }
        });

        // Null and empty lists are treated alike: placeholder visible, list and "All" hidden.
        if (list != null && list.size() > 0){
            mRlPerch.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
            mTvAll.setVisibility(View.VISIBLE);
            // The adapter is final because the item click listener below uses it.
            final GoodsTypeAdapter adapter = new GoodsTypeAdapter(context, list);
            mLv.setAdapter(adapter);
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is told the tapped position before the id is reported.
                    adapter.changeState(position);
                    // Position indexes the same list the adapter was built from, so row 2 reports
                    // the categoryId of list.get(2).
                    mPopCallBackListener.backId(list.get(position).getCategoryId());
                    mPopCallBackListener.callBack();
                    dismiss();
                }
            });
            mTvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Background of the "All" row changed to bg_color.
                    mTvAll.setBackgroundResource(R.color.bg_color);
                    // 0 is the id sent for "all categories".
                    mPopCallBackListener.backId(0);
                    mPopCallBackListener.callBack();
                    dismiss();
                }
            });
        } else {
            mRlPerch.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
            mTvAll.setVisibility(View.GONE);
            // Placeholder text ("还没有商品分类，请到分类管理中创建分类": there are no goods categories yet; create
            // one in category management).
            mTvPerch.setText("还没有商品分类，请到分类管理中创建分类");
        }



    }
}
