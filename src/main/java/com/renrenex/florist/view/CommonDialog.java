/*
 * Shows a confirmation DialogFragment with an optional title, a message, an optional tappable
 * phone line and two buttons. newInstance fills the title, message and phone, and onCreateView
 * builds the view from those fields after swapping in any saved copies. Button and phone taps are
 * only passed on to the registered listeners, and nothing here calls dismiss, so the host must
 * close the dialog itself.
 */
package com.renrenex.florist.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class CommonDialog extends DialogFragment implements View.OnClickListener{
	TextView btn_ok,btn_cancel,title,content,tv_phone;
	/**
	 * ok and cancel stay null unless setok or setcancel is called, because newInstance does not
	 * set them; the layout's own button labels then show.
	 */
	String ok,cancel,sContent1,sTitle,phone;
	View line;
	private Activity activity;
	LinearLayout common_title_layout;
	PopDialogItemClick dialogItemClick=null;
	PopDialogContentClick dialogContentClick=null;
	/**
	 * All state lives in plain fields, not arguments. The texts are kept in the saved instance
	 * state; click listeners are not and must be set again after the system recreates the fragment.
	 */
	public static final CommonDialog newInstance(Activity activity, String title, String content,String phone) {
		CommonDialog dialog = new CommonDialog();
		dialog.setActivity(activity);
		dialog.setsContent1(content);
		dialog.setsTitle(title);
		dialog.setPhone(phone);
		return dialog;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setsContent1(String sContent1) {
		this.sContent1 = sContent1;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public void setok(String ok) {
		this.ok = ok;
	}

	public void setcancel(String cancel) {
		this.cancel = cancel;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("sTitle", sTitle);
		outState.putString("sContent1", sContent1);
		outState.putString("phone", phone);
		outState.putString("ok", ok);
		outState.putString("cancel", cancel);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A transparent window background lets the inflated layout's own shapes show instead of
		// the default dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This has to run before the dialog gets its content, which happens after onCreateView
		// returns; it removes the window title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Bundle values replace whatever the setters stored; a missing key yields null, which the
		// empty checks below treat as unset.
		if(savedInstanceState!=null){
			sTitle=savedInstanceState.getString("sTitle");
			sContent1=savedInstanceState.getString("sContent1");
			phone=savedInstanceState.getString("phone");
			ok=savedInstanceState.getString("ok");
			cancel=savedInstanceState.getString("cancel");
		}
		// The layout is inflated with a null parent, so no parent applies layout_width or
		// layout_height to its root.
		View view = inflater.inflate(R.layout.common_dialog_layout, null);
		title=(TextView) view.findViewById(R.id.common_title_txt);
		content=(TextView) view.findViewById(R.id.common_content_txt);
		line=view.findViewById(R.id.common_pop_line);
		btn_ok=(TextView)view.findViewById(R.id.comment_dialog_ok);
		btn_cancel=(TextView)view.findViewById(R.id.comment_dialog_cancel);
		tv_phone=(TextView)view.findViewById(R.id.common_content_phone);
		common_title_layout=(LinearLayout)view.findViewById(R.id.common_title_layout);
		// A null or empty message keeps the layout's default text instead of blanking it.
		if(!TextUtils.isEmpty(sContent1)){
			content.setText(sContent1);
		}
		if(!TextUtils.isEmpty(ok)){
			btn_ok.setText(ok);
		}
		if(!TextUtils.isEmpty(cancel)){
			btn_cancel.setText(cancel);
		}
		// Null or empty titles hide the whole title row, so a message-only dialog has no empty
		// header.
		if(TextUtils.isEmpty(sTitle)){
			common_title_layout.setVisibility(View.GONE);
		}else{
			common_title_layout.setVisibility(View.VISIBLE);
			title.setText(sTitle);
		}
		if (TextUtils.isEmpty(phone)){
			tv_phone.setVisibility(View.GONE);
		}else {
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(phone);
			// Passes back the same phone string that is displayed.
			tv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogContentClick!=null){
						dialogContentClick.onContentClick(phone);
					}
				}
			});
		}
		// Both buttons report to one listener; when none is set, taps do nothing.
		btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(dialogItemClick!=null){
					dialogItemClick.onOkItemClick();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(dialogItemClick!=null){
					dialogItemClick.onCancleItemClick();
				}
			}
		});
		return view;
	}
	@Override
	public void onClick(View v) {
	}
	public interface PopDialogItemClick{
		void onOkItemClick();
		void onCancleItemClick();
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPopDialogContentClick(PopDialogContentClick dialogContentClick) {
		this.dialogContentClick = dialogContentClick;
	}

	public void setPopDialogItemClick(PopDialogItemClick dialogItemClick ) {
		this.dialogItemClick=dialogItemClick;
	}
	public interface PopDialogContentClick{
		void onContentClick(String string);
	}
}
