/*
 * Shows an empty-state placeholder, an image with an optional caption, for a failed network and
 * for lists, carts and notices that have no data. Each constructor stores the context, inflates
 * the placeholder layout into this view and caches its image and text views. Callers then pick
 * what to show by passing one of the state codes to ChangeBgState. In the network-failure state, a
 * tap on the caption calls back through the OnRestartConnentNet registered with
 * setOnRestartConnentNet.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 *  标志网络或列表数据状态的自定义组合布局
 */
public class NetAndDataStateView extends RelativeLayout {
    /**
     * Kept so ChangeBgState can look up drawables and colors after construction.
     */
    Context context;
    ImageView notdata_result_bg_img;
    TextView notdata_result_bg_txt;//提示文本

    /**
     * State codes accepted by ChangeBgState; each value from 0 to 10 has its own case there, and
     * any other value only hides the caption and leaves the image as it was.
     */
    public static final int NOT_NET = 0;
    public static final int NOT_SHOP_LIST = 1;
    public static final int NOT_SEARCH_RESULT = 2;
    public static final int NOT_ORDER_LIST = 3;
    public static final int NOT_FOUCS_LIST = 4;
    public static final int NOT_COMMON_LIST = 5;
    public static final int NOT_SHOPPING_CART_NULL = 6;
    public static final int NOT_ACTIVITY_DATA = 7;
    public static final int NOT_NOTIFYATION_DATA = 8;
    public static final int NOT_CONFIG_ACTIVITY_GET_DOWN = 9;//活动不上架
    public static final int NOT_FOUCS_Shop = 10;//没有关注的店铺

    public NetAndDataStateView(Context context) {
        super(context);
        init(context);
    }

    public NetAndDataStateView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public NetAndDataStateView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the placeholder is built the same way whether the view
     * is created in code or inflated from XML.
     */
    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout's root is returned unattached and only becomes
        // visible once addView below adds it to this view.
        View view = View.inflate(context, R.layout.not_net_data_state,null);
        notdata_result_bg_img = (ImageView) view.findViewById(R.id.notdata_result_bg_img_);
        notdata_result_bg_txt = (TextView) view.findViewById(R.id.notdata_result_bg_txt_);

        addView(view);
    }

    /**
     * Sets the image background and, for most states, the caption for the given state code; no
     * case here hides the image.
     */
    public void ChangeBgState(int state) {
        // Hiding the caption first means the states that never show it, such as the empty shopping
        // cart or an unknown code, end with the image alone.
        notdata_result_bg_txt.setVisibility(GONE);
        Drawable drawable = null;
        switch (state) {
            case NOT_NET:
                drawable = ContextCompat.getDrawable(context, R.drawable.common_connect_fail);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("哎呀！网络走丢啦！");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                notdata_result_bg_txt.setBackground(ContextCompat.getDrawable(context,R.drawable.common_trans_bg_rect));
                // Only this state installs a click handler on the caption; the callback field is
                // read at click time, so a callback set after this call still runs, and a null one
                // makes the tap do nothing.
                notdata_result_bg_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (restartConnent != null) {
                            restartConnent.RestartConnent();
                        }
                    }
                });
                break;
            case NOT_SHOP_LIST:
                drawable = ContextCompat.getDrawable(context, R.drawable.search_not_data1);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("卖力采花ing...");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                notdata_result_bg_txt.setBackground(ContextCompat.getDrawable(context,R.drawable.common_trans_bg_rect));
                break;
            case NOT_SEARCH_RESULT:
                drawable = ContextCompat.getDrawable(context, R.drawable.search_not_data1);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("换个名字可能会找到您想要的结果呦");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                notdata_result_bg_txt.setBackground(ContextCompat.getDrawable(context, R.drawable.common_trans_bg_rect));
                break;
            case NOT_ORDER_LIST:
                drawable = ContextCompat.getDrawable(context, R.drawable.dingdanliebiao_icon);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("您还没有下单记录呢");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                notdata_result_bg_txt.setBackground(ContextCompat.getDrawable(context, R.drawable.common_trans_bg_rect));
                break;
            // Unlike the cases above, the caption background is not set here, so it keeps whatever
            // background was last applied.
            case NOT_FOUCS_LIST:
                drawable = ContextCompat.getDrawable(context, R.drawable.foucs_bg);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("您还没有关注的花花哦");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                break;
            case NOT_FOUCS_Shop:
                drawable = ContextCompat.getDrawable(context, R.drawable.foucs_bg);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("您还没有关注的店铺哦");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                break;
            case NOT_COMMON_LIST:
                drawable = ContextCompat.getDrawable(context, R.drawable.changyongqingdan);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("您还没有下单记录呢");
                notdata_result_bg_txt.setTextColor(ContextCompat.getColor(context,R.color.txt_par));
                break;
            case NOT_SHOPPING_CART_NULL:
                drawable = ContextCompat.getDrawable(context, R.drawable.goodcart_notdata);
                notdata_result_bg_img.setBackground(drawable);
                break;
            // This case and the two notice cases below set neither the text color nor the caption
            // background, so both keep their current values.
            case NOT_ACTIVITY_DATA:
                drawable = ContextCompat.getDrawable(context, R.drawable.message_activity);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("哎呀！活动下线啦！");
                break;
            case NOT_NOTIFYATION_DATA:
                drawable = ContextCompat.getDrawable(context, R.drawable.message_activity);
                notdata_result_bg_img.setBackground(drawable);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("暂无通知");
                break;

            case NOT_CONFIG_ACTIVITY_GET_DOWN:
                drawable = ContextCompat.getDrawable(context, R.drawable.message_activity);
                notdata_result_bg_img.setBackground(drawable);
                // Only this case also sets the image visible; the other cases leave its visibility
                // unchanged.
                notdata_result_bg_img.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setVisibility(View.VISIBLE);
                notdata_result_bg_txt.setText("哎呀！活动下线啦！");
                break;
        }
    }

    /**
     * 重连网络接口
     */
    public interface OnRestartConnentNet {
        /**
         * Called when the user taps the caption while the view is in the NOT_NET state.
         */
        public void RestartConnent();
    }

    /**
     * Null until setOnRestartConnentNet is called; passing null again turns the retry tap off.
     */
    OnRestartConnentNet restartConnent;

    public void setOnRestartConnentNet(OnRestartConnentNet restartConnent) {
        this.restartConnent = restartConnent;
    }
}
