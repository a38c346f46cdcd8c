/*
 * Dialog fragment that shows one home-screen image, loaded from a relative path in the supplied
 * data, with a close icon on top. The image and the icon never act on their own: both only call
 * the listener set through setPopDialogItemClick. Touching outside does not close the dialog
 * either, so the listener decides whether it is dismissed.
 */
package com.renrenex.florist.home.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomePopBean;
import com.renrenex.florist.http.HttpCoreUrl;

public class HomeDialog extends DialogFragment {
    ImageView dialog_close;
    ImageView show_pic;
    RelativeLayout home_dialog_layout;
    private HomePopBean.DataBean data;
    private Activity activity;

    PopDialogItemClick dialogItemClick = null;

    /**
     * The activity and data are stored in plain fields rather than fragment arguments. Both must
     * be set before the view is created, because paserData reads them at that point.
     */
    public static final HomeDialog newInstance(Activity activity, HomePopBean.DataBean data) {
        HomeDialog mDialogFragment = new HomeDialog();
        mDialogFragment.setActivity(activity);
        mDialogFragment.setData(data);
        return mDialogFragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setData(HomePopBean.DataBean data) {
        this.data = data;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background removes the default dialog frame, so only the layout's
        // own shape shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);//点击外部不可dismiss
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why this comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_dialog = inflater.inflate(R.layout.home_dialog, null);
        dialog_close = (ImageView) view_dialog.findViewById(R.id.dialog_close);
        show_pic = (ImageView) view_dialog.findViewById(R.id.show_pic);
        home_dialog_layout = (RelativeLayout) view_dialog.findViewById(R.id.home_dialog_layout);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the close icon does nothing, and the dialog stays
                // open.
                if (dialogItemClick != null) {
                    dialogItemClick.onImageCloseClick();
                }
            }
        });

        show_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItemClick != null) {
                    dialogItemClick.onImageClick();
                }
            }
        });
        paserData();
        return view_dialog;
    }

    private void paserData() {

        if (data != null) {
            String activityImageUrl = data.getImage();
            // The path from the data is appended to HttpCoreUrl.WEBIP to form the full address.
            // Glide is tied to the stored activity, so setActivity must have been called. With
            // null data, the image view keeps whatever the layout gives it.
            Glide.with(activity).load(HttpCoreUrl.WEBIP + activityImageUrl).into(show_pic);
        }
    }

    public void setPopDialogItemClick(PopDialogItemClick dialogItemChange) {
        // Setting null turns both taps back into no-ops.
        this.dialogItemClick = dialogItemChange;
    }


    public interface PopDialogItemClick {

        void onImageClick();

        void onImageCloseClick();
    }


}
