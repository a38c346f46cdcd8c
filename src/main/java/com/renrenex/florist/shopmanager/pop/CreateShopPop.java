/*
 * Builds a full-width bottom popup that offers three ways to add goods plus a cancel button. The
 * constructor inflates the layout, wires the four clickable views to this class's onClick, and
 * sets the popup's size, animation and tinted background. Cancel and any tap that reaches the root
 * view call the caller's PopCallBackListener.callBack and then dismiss. Choosing one of the add
 * entries starts the matching activity but neither dismisses the popup nor calls callBack. The
 * listener has to be set before the user can tap, because both dismiss paths call it without a
 * null check.
 */
package com.renrenex.florist.shopmanager.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddCommonGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddGroupGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddSubscriberGoodsActivity;

public class CreateShopPop extends PopupWindow implements View.OnClickListener{
    /**
     * Inflated root of the popup; it also receives the outside-tap touch handling.
     */
    private View mMenuView;
    /**
     * Context used to inflate the layout and to start the add-goods activities, so it must be able
     * to start activities.
     */
    private Context mContext;

    //控件
    private LinearLayout popLayout;
    /**
     * Cancel button, which closes the popup through the callback path.
     */
    private Button mBtnClose;
    private LinearLayout mLlCommon;
    private LinearLayout mLlSubscibe;
    private LinearLayout mLlgroup;


    public PopCallBackListener getmPopCallBackListener() {
        return mPopCallBackListener;
    }

    public void setmPopCallBackListener(PopCallBackListener mPopCallBackListener) {
        this.mPopCallBackListener = mPopCallBackListener;
    }

    /**
     * Notified each time the popup closes through cancel or a tap on its background.
     */
    private PopCallBackListener mPopCallBackListener;
    public interface PopCallBackListener{
        void callBack();
    }

    public CreateShopPop(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own width and height settings below decide its
        // size.
        mMenuView = inflater.inflate(R.layout.shop_add_goods_pop, null);

        popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_create_ll);
        mBtnClose = (Button) mMenuView.findViewById(R.id.add_pop_btn_cancel);
        mLlCommon = (LinearLayout) mMenuView.findViewById(R.id.add_pop_ll_common_goods);
        mLlSubscibe = (LinearLayout) mMenuView.findViewById(R.id.add_pop_ll_subscription_goods);
        mLlgroup = (LinearLayout) mMenuView.findViewById(R.id.add_pop_ll_group_goods);

        // All four views share one listener, and onClick dispatches on the view id.
        mBtnClose.setOnClickListener(this);
        mLlCommon.setOnClickListener(this);
        mLlSubscibe.setOnClickListener(this);
        mLlgroup.setOnClickListener(this);

        //设置布局
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window behind keeps key focus while the popup is shown.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.popupAnimation);

        //设置半透明黑色背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        // Touches that no child consumes reach the root, so a tap on the tinted area closes the
        // popup.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = popLayout.getTop();
                int y = (int) event.getY();

                // Only ACTION_UP triggers, so a single tap notifies and dismisses once; returning
                // true consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    mPopCallBackListener.callBack();
                    dismiss();
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_pop_btn_cancel:
                // The listener is notified before dismiss, so the caller can react while the popup
                // is still showing.
                mPopCallBackListener.callBack();
                dismiss();
                break;
            case R.id.add_pop_ll_common_goods:
                Intent intentAddCG = new Intent(mContext, AddCommonGoodsActivity.class);
                // "0" as the product id together with "add" as the source tells the editor to
                // create a new item rather than edit one.
                intentAddCG.putExtra("productId", "0");
                intentAddCG.putExtra("from", "add");
                mContext.startActivity(intentAddCG);
                break;
            case R.id.add_pop_ll_subscription_goods:
                Intent intentAddSG = new Intent(mContext, AddSubscriberGoodsActivity.class);
                // Subscription and group goods activities are started with no extras.
                mContext.startActivity(intentAddSG);
                break;
            case R.id.add_pop_ll_group_goods:
                Intent intentAddGG = new Intent(mContext, AddGroupGoodsActivity.class);
                mContext.startActivity(intentAddGG);
                break;
        }
    }
}
