/*
 * Shows a list of purchase error messages in a dialog, with an optional header line. The OK button
 * is always visible, while the cancel button and its divider appear only when isCanBuy is true.
 * Both buttons forward to a PopDialogItemClick listener, and neither dismisses the dialog.
 * newInstance stores the activity, text, flag and list, and onCreateView builds the views from
 * them.
 */
package com.renrenex.florist.goodcart.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.CheckPayDataErrorAdapter;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class ShoppingCartBuyDialog extends DialogFragment implements View.OnClickListener{
	private Activity activity;
	private ListView shopping_not_data_lv;
	private RelativeLayout shopping_not_data_layuout;
	private List<String> errorList;
	private CheckPayDataErrorAdapter adapter;
	
	TextView tv1,tv2,content1;
	View line;
	String sContent1,ok,cancel;
	boolean isCanBuy;
	
	public static final ShoppingCartBuyDialog newInstance(Activity act ,String content1,boolean isCanBuy,List<String> errorList){
		ShoppingCartBuyDialog f= new ShoppingCartBuyDialog();
		f.setActivity(act);
		f.setsContent1(content1);
		f.setIsCanBuy(isCanBuy);
		f.setErrorList(errorList);
		return f;
	}
	
	public interface PopDialogItemClick{
		void onOkItemClick();
		void onCancleItemClick();
	}
	PopDialogItemClick dialogItemClick = null;
	public void setActivity(Activity act ){
		this.activity = act;
	}
	public void setsContent1(String s){
		this.sContent1 = s;
	}
	public void setok(String uri){
		this.ok = uri;
	} 
	
	public void setcancel(String cancel){
		this.cancel = cancel;
	} 
	
	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v =inflater.inflate(R.layout.goodscar_not_data_forbuy, null);
		shopping_not_data_layuout = (RelativeLayout) v.findViewById(R.id.shopping_not_data_layuout);
		// Needs the activity from setActivity, so that must be set before the view is created; it
		// runs before the other views are looked up.
		setLayoutHeight();
		tv1 = (TextView) v.findViewById(R.id.notdata_buy_pop_ok);
		tv2 = (TextView) v.findViewById(R.id.notdata_buy_pop_cancle);
		line = v.findViewById(R.id.notdata_buy_pop_line);
		content1 = (TextView) v.findViewById(R.id.notdata_buy_dialog_txt1);
		shopping_not_data_lv = (ListView) v.findViewById(R.id.shopping_not_data_lv);
		// Null or empty text hides the header instead of showing a blank line.
		if(!TextUtils.isEmpty(sContent1)){
			content1.setVisibility(View.VISIBLE);
			content1.setText(sContent1);	
		}else{
			content1.setVisibility(View.GONE);
		}
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogItemClick != null){
					dialogItemClick.onOkItemClick();
			    }
			}
		});
		
		// Without isCanBuy, the cancel button and its divider are removed from the layout
		// entirely, leaving OK as the only action.
		if (isCanBuy) {
			tv2.setVisibility(View.VISIBLE);
			  line.setVisibility(View.VISIBLE);
			  tv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dialogItemClick != null){
							dialogItemClick.onCancleItemClick();
					    }
					}
				});
		} else {
			tv2.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		initViewData();
		return v;
	}
	//设置布局高度
	private void setLayoutHeight() {
		// The list area gets half of what DensityUtil.getHeight reports for the activity, cast to
		// int, at full parent width; LinearLayout params only fit a LinearLayout parent.
		double height = DensityUtil.getHeight(activity) / 2 + 0.5f; 
		int h = (int)(height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		shopping_not_data_layuout.setLayoutParams(params);
	}
	
	private void initViewData() {
		// The adapter is built from the errorList given to newInstance and is rebuilt each time
		// the view is created.
		adapter = new CheckPayDataErrorAdapter(activity, errorList);
		shopping_not_data_lv.setAdapter(adapter);
	}

	public void setIsCanBuy(boolean isCanBuy) {
		this.isCanBuy = isCanBuy;
	}
	
	public void setErrorList(List<String> errorList) {
		this.errorList = errorList;
	}
	
	
	/**
	 * Setting the listener after the view exists still works, because the click handlers read this
	 * field at click time.
	 */
	public void setPopDialogItemClick(PopDialogItemClick popitemclick){
		this.dialogItemClick = popitemclick;
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
