/*
 * Shows a dialog fragment that turns a share link into a QR code image and centres it inside boxes
 * sized from the screen. newInstance stores the activity, link and byte array through setters.
 * onCreateView restores link and bytes from the saved Bundle when the link field is empty, then
 * inflates the layout. It then calls setLayoutView to size the containers before paserData
 * generates and places the bitmap. onStart clears the window background and lets a touch outside
 * close the dialog.
 */
package com.renrenex.florist.mine.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.ZXingUtils;

public class CommonInfoDialog extends DialogFragment {
	RelativeLayout home_dialog_layout;
	private RelativeLayout common_share_info_layout;
	private ImageView share_common_info_img;
	private TextView share_common_info_title;
	private RelativeLayout share_common_info_layout;
	private ImageView share_common_info_img_fram;

	private Activity activity;
	private String shareUrl;
	private byte[] bytes;

	/**
	 * The values are passed through setters, not an arguments Bundle, and kept in plain fields;
	 * the link and image are saved with the instance state. Every size is computed from activity,
	 * which is the host activity after a recreation.
	 */
	public static final CommonInfoDialog newInstance(Activity mActivity,
			String shareUrl, byte[] bytes) {
		CommonInfoDialog fragment = new CommonInfoDialog();
		fragment.setActivity(mActivity);
		fragment.setShareUrl(shareUrl);
		fragment.setbytes(bytes);
		return fragment;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the reads in onCreateView.
		outState.putString("shareUrl", shareUrl);
		outState.putByteArray("bytes", bytes);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog window exists by onStart; the transparent drawable removes the default dialog
		// background so only the inflated views show.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		getDialog().setCanceledOnTouchOutside(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Plain fields are not restored by the framework, so after recreation activity is null and
		// the attached activity supplies the screen sizes.
		if (activity == null) {
			activity = getActivity();
		}
		// The shareUrl == null check keeps values given by the setters and reads the Bundle only
		// when the fragment was rebuilt empty.
		if (savedInstanceState != null && shareUrl == null) {
			shareUrl = savedInstanceState.getString("shareUrl");
			bytes = savedInstanceState.getByteArray("bytes");
		}

		// A window feature must be requested before content is added; DialogFragment adds the
		// returned view after onCreateView, so this call is in time.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.common_info_dialog, null);
		common_share_info_layout = (RelativeLayout) view
				.findViewById(R.id.common_share_info_layout);
		share_common_info_img = (ImageView) view
				.findViewById(R.id.share_common_info_img);
		share_common_info_title = (TextView) view
				.findViewById(R.id.share_common_info_title);
		share_common_info_layout = (RelativeLayout) view
				.findViewById(R.id.share_common_info_layout);
		share_common_info_img_fram = (ImageView) view
				.findViewById(R.id.share_common_info_img_fram);

		// The containers are sized first, then paserData sizes the image and frame inside them.
		setLayoutView();
		paserData();
		return view;
	}

	/*
	 * desc:设置界面布局
	 */
	private void setLayoutView() {
		// Example on a 1080 by 1920 screen: outer box 720 by 960, and the centred square below 540
		// by 540.
		int frameLwidth = (int) (DensityUtil.getWidth(activity) / 1.5);
		int frameLHeight = DensityUtil.getHeight(activity) / 2;
		LinearLayout.LayoutParams commonShareParamsL = new LinearLayout.LayoutParams(
				frameLwidth, frameLHeight);
		common_share_info_layout.setLayoutParams(commonShareParamsL);

		int frameWidth = (DensityUtil.getWidth(activity) / 2);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				frameWidth, frameWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		share_common_info_layout.setLayoutParams(layoutParams);

	}

	/*
	 * desc:根据分享链接生成二维码并显示
	 */
	private void paserData() {
		// On a 1080-wide screen imgWidth is 600 and frameWidth 540, so the image square is larger
		// than its frame square; both are centred in their parent.
		int imgWidth = (int) (DensityUtil.getWidth(activity) / 1.8);
		RelativeLayout.LayoutParams commonParams = new RelativeLayout.LayoutParams(
				imgWidth, imgWidth);
		Bitmap bitmap = ZXingUtils.generateBitmap(shareUrl, 300, 300);
		int frameWidth = (DensityUtil.getWidth(activity) / 2);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				frameWidth, frameWidth);
		// When no bitmap comes back, the image and frame keep their layout-file sizes and no
		// picture is set.
		if (bitmap != null) {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			share_common_info_img_fram.setLayoutParams(layoutParams);
			commonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Margins are raw pixels, not scaled by density.
			commonParams.setMargins(10, 10, 10, 10);
			share_common_info_img.setLayoutParams(commonParams);
			share_common_info_img.setImageBitmap(bitmap);
		}
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setbytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * 弹窗点击接口
	 */
	public interface PopDialogItemClick {
		void onImageCloseClick();

		void onImageClick();
	}

	PopDialogItemClick dialogItemClick = null;

	/**
	 * 设置弹窗点击接口
	 * 
	 * @param listener
	 */
	public void setPopDialogItemClick(PopDialogItemClick listener) {
		this.dialogItemClick = listener;
	}

}
