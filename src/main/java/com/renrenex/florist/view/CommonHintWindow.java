/*
 * Shows a reward pop-up DialogFragment whose background and button images come from URLs in a
 * ShareResultRewardBean.DataBean, with a confirm label, a close icon and a tappable button area.
 * setActivity sizes the background from the screen. onCreateView restores data from its Gson JSON
 * form when recreated, wires the taps and then calls setdata to fill in the label and images.
 * Every tap path ends in dismiss, and only the confirm label notifies the listener first.
 */
package com.renrenex.florist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renrenex.florist.R;
import com.renrenex.florist.bean.ShareResultRewardBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;

@SuppressLint("NewApi")
public class CommonHintWindow extends DialogFragment {
    ImageView common_pop_button_bg, common_window_bg, common_window_close;
    RelativeLayout common_pop_button_layout;
    TextView common_pop_comfig;
    /**
     * Size of the background image in pixels, set in setActivity and read when onCreateView builds
     * the layout params.
     */
    int w, h;
    private Activity activity;
    private ShareResultRewardBean.DataBean data;
    
    /**
     * setActivity computes w and h; onCreateView calls it with the host activity when it has not
     * run, as after the system recreates the fragment. data is kept in the saved instance state;
     * the click listener is not and must be set again after a recreation.
     */
    public static final CommonHintWindow newInstance(Activity activity, ShareResultRewardBean.DataBean data1) {
        CommonHintWindow commonShareWindow = new CommonHintWindow();
        commonShareWindow.setActivity(activity);
        commonShareWindow.setData(data1);
        return commonShareWindow;
    }
    
    public void setData(ShareResultRewardBean.DataBean data1) {
        this.data = data1;
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
        // Width is the screen width less 60 dp, and height is the screen height divided by 2.3.
        // For example, if getWidth gives 1080 and dip2px gives 180, w = (int)(900 + 0.5) = 900,
        // and a height of 1920 gives h = (int)834.78 = 834.
        w = (int) (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 60) + 0.5f);
        h = (int) (DensityUtil.getHeight(activity) / 2.3);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson turns the bean into a JSON string so that it fits in the Bundle; onCreateView
        // parses it back.
        outState.putString("data", new Gson().toJson(data));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the window do not cancel it, so the close icon, the button area or the
        // confirm label is the way out.
        getDialog().setCanceledOnTouchOutside(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without this, w and h stay 0 after recreation and the background image is given a zero
        // size.
        if (activity == null) {
            setActivity(getActivity());
        }
        if (savedInstanceState != null) {
            // The bean rebuilt from the saved JSON replaces the value passed to newInstance.
            data = new Gson().fromJson(savedInstanceState.getString("data"), ShareResultRewardBean.DataBean.class);
        }
        View view = inflater.inflate(R.layout.pop_window_common_layout, null);
        common_window_close = (ImageView) view.findViewById(R.id.common_window_close);
        common_window_bg = (ImageView) view.findViewById(R.id.common_window_bg);
        common_pop_button_bg = (ImageView) view.findViewById(R.id.common_pop_button_bg);
        common_pop_comfig = (TextView) view.findViewById(R.id.common_pop_comfig);
        common_pop_button_layout = (RelativeLayout) view.findViewById(R.id.common_pop_button_layout);
        common_pop_comfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onComfigClick();
                }
                // The listener runs before dismiss, so it is called while the fragment is still
                // showing.
                dismiss();
            }
        });
        common_window_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        common_pop_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fixes the background image to the w by h computed in setActivity, overriding the size
        // given in the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        common_window_bg.setLayoutParams(layoutParams);
        setdata();
        return view;
    }
    
    /**
     * data must be set before this runs, since it is dereferenced at once; an empty receive text
     * falls back to the default label.
     */
    private void setdata() {
        String buttonUrl = data.getButtonUrl();
        String bgUrl = data.getBgUrl();
        if (TextUtils.isEmpty(data.getReceive())) {
            common_pop_comfig.setText("确认领取");
        } else {
            common_pop_comfig.setText(data.getReceive());
        }
        // Each path is appended to HttpCoreUrl.WEBIP to form the request URL; Glide is bound to
        // the host activity, so the loads follow that activity's lifecycle.
        Glide.with(activity).load(HttpCoreUrl.WEBIP + bgUrl).into(common_window_bg);
        Glide.with(activity).load(HttpCoreUrl.WEBIP + buttonUrl).into(common_pop_button_bg);
    }
    
    /**
     * Set through setCommonDialogItemClick; only onComfigClick is called from this class.
     */
    CommonDialogItemClick dialogItemClick;
    
    public void setCommonDialogItemClick(CommonDialogItemClick commonDialogItemClick) {
        this.dialogItemClick = commonDialogItemClick;
    }
    
    public interface CommonDialogItemClick {
        void onComfigClick();
        
        void onImageClick();
        
        void onImageCloseClick();
    }
}
