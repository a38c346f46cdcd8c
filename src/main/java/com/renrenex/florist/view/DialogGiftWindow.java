/*
 * Shows a gift coupon list in a title-less dialog. The integer model passed to newInstance decides
 * both which list is shown and how taps are handled. Model 1 binds the upgrade coupon list and
 * passes close and confirm taps to a registered PopDialogItemClick. Model 2 binds the member gift
 * coupon list and dismisses the dialog on those taps. All inputs are held in plain fields filled
 * by setters, so they must be set before the fragment creates its view.
 */
package com.renrenex.florist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.PopGiftWindowAdapter;
import com.renrenex.florist.home.bean.CouponListBean;
import com.renrenex.florist.mine.bean.TakeMemberGiftBean;

import java.util.List;

/**
 * Description: DialogFragment + PopGiftWindowAdapter + ListView
 */
@SuppressLint("NewApi")
public class DialogGiftWindow extends DialogFragment {

    /**
     * Rows for model 1, handed to the adapter by paserData.
     */
    private List<CouponListBean> upLevelCouponList;
    private int model;
    private Activity activity;
    /**
     * Rows for model 2, handed to the adapter by paserGrouthData.
     */
    private List<TakeMemberGiftBean.DataBean.CouponListBean> couponList;

    /**
     * Fills the fields through the setters; nothing is put into the fragment's arguments Bundle.
     */
    public static final DialogGiftWindow newInstance(Activity activity,int model, List<CouponListBean> upLevelCouponList,List<TakeMemberGiftBean.DataBean.CouponListBean> couponList){
        DialogGiftWindow dialogFragment = new DialogGiftWindow();
        dialogFragment.setActivity(activity);
        dialogFragment.setModel(model);
        dialogFragment.setLevelList(upLevelCouponList);
        dialogFragment.setCouponList(couponList);
        return dialogFragment;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setLevelList(List<CouponListBean> upLevelCouponList) {
        this.upLevelCouponList = upLevelCouponList;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A ColorDrawable of 0 is fully transparent, so the window paints no background of its own
        // behind the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMenuView = null;
        // A window feature has to be requested before the dialog's content is attached, which is
        // why this runs first, before any view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both branches inflate the same layout and differ only in which list feeds the adapter
        // and what close and confirm do. For any model other than 1 or 2, mMenuView stays null and
        // null is returned.
        if (model == 1) {//升级
            mMenuView = inflater.inflate(R.layout.pop_gift_window_view, null);
            gift_listview = (ListView) mMenuView.findViewById(R.id.gift_window_lv);
            gift_window_close = (ImageView) mMenuView.findViewById(R.id.gift_window_close);
            gift_pop_comfig = (TextView) mMenuView.findViewById(R.id.gift_pop_comfig);
            gift_window_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, the tap does nothing and the dialog stays open,
                    // because closing is left to the listener.
                    if(dialogItemClick!=null){
                        dialogItemClick.onImageCloseClick();
                    }
                }
            });
            gift_pop_comfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm reports the same onImageCloseClick callback as the close icon.
                    if(dialogItemClick!=null){
                        dialogItemClick.onImageCloseClick();
                    }
                }
            });
            // Runs after gift_listview has been found, because the adapter is set on it.
            paserData();
        } else if (model == 2) {//成长值优惠券
            mMenuView = inflater.inflate(R.layout.pop_gift_window_view, null);
            gift_listview = (ListView) mMenuView.findViewById(R.id.gift_window_lv);
            gift_window_close = (ImageView) mMenuView.findViewById(R.id.gift_window_close);
            gift_pop_comfig = (TextView) mMenuView.findViewById(R.id.gift_pop_comfig);
            gift_window_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Model 2 closes the dialog itself and does not notify dialogItemClick.
                    dismiss();
                }
            });
            gift_pop_comfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            paserGrouthData();
        }

        return mMenuView;
    }

    /**
     * The adapter receives the model as well as the rows, here 2 together with couponList.
     */
    private void paserGrouthData() {
        adapter = new PopGiftWindowAdapter(activity, model, couponList);
        gift_listview.setAdapter(adapter);
    }

    private void paserData() {
        adapter = new PopGiftWindowAdapter(activity, model, upLevelCouponList);
        gift_listview.setAdapter(adapter);
    }

    ImageView gift_window_close;
    TextView gift_pop_comfig;
    ListView gift_listview;
    RelativeLayout gift_window_layout;
    private PopGiftWindowAdapter adapter;

    public void setCouponList(List<TakeMemberGiftBean.DataBean.CouponListBean> couponList) {
        this.couponList = couponList;
    }
    /**
     * Stays null until setPopDialogItemClick is called; only model 1 taps read it.
     */
    PopDialogItemClick dialogItemClick= null;

    public void setPopDialogItemClick(PopDialogItemClick popDialogItemClick){
        this.dialogItemClick =popDialogItemClick;
    }

    public interface PopDialogItemClick {
        void onImageClick();

        void onImageCloseClick();
    }
}
