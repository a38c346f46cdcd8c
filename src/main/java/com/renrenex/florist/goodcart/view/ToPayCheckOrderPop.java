/*
 * Shows a confirmation message with OK and cancel buttons, each forwarding to a
 * ShoppingCartBuyDialog.PopDialogItemClick listener; neither button dismisses the dialog.
 * newInstance stores the activity and message before onCreateView fills the layout.
 */
package com.renrenex.florist.goodcart.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrenex.florist.R;

public class ToPayCheckOrderPop extends DialogFragment{
	private Activity activity;
	TextView tv1,tv2,content1;
	View line;
	String sContent1; 
	boolean isCanBuy;
	public static final ToPayCheckOrderPop newInstance(Activity act ,String content1){
		ToPayCheckOrderPop f= new ToPayCheckOrderPop();
		f.setActivity(act);
		f.setsContent1(content1);
		return f;
	}
	/**
	 * The listener type is ShoppingCartBuyDialog's interface, not the nested PopDialogItemClick
	 * declared at the end of this class.
	 */
	ShoppingCartBuyDialog.PopDialogItemClick dialogItemClick = null;
	public void setActivity(Activity act ){
		this.activity = act;
	}
	public void setsContent1(String s){
		this.sContent1 = s;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// The transparent window background means only the inflated layout's own shape is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requested before the content is set, which DialogFragment does after onCreateView
		// returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v =inflater.inflate(R.layout.to_buy_check_order_pop_hint, null);
		tv1 = (TextView) v.findViewById(R.id.topay_own_ok);
		tv2 = (TextView) v.findViewById(R.id.topay_own_cancel);
		content1 = (TextView) v.findViewById(R.id.notdata_buy_dialog_txt1);
		// Only null is skipped; an empty string still replaces whatever text the layout gives this
		// view.
		if(null != sContent1){
			content1.setText(sContent1);
		}
		// tv1, the topay_own_ok view, fires onOkItemClick. tv2, the topay_own_cancel view, fires
		// onCancleItemClick.
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogItemClick != null){
					dialogItemClick.onOkItemClick();
			    }
			}
		});
		
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogItemClick != null){
					dialogItemClick.onCancleItemClick();
			    }
			}
		});
		
		return v;
	}
	
	/**
	 * The handlers read this field at click time, so it can be set before or after the view is
	 * created.
	 */
	public void setPopDialogItemClick(ShoppingCartBuyDialog.PopDialogItemClick popitemclick){
		this.dialogItemClick = popitemclick;
	}
	
	public interface PopDialogItemClick{
		void onOkItemClick();
		void onCancleItemClick();
	}
}
