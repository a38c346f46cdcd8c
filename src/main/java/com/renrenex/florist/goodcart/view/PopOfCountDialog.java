/*
 * Lets the user edit one cart quantity in a dialog. The field starts at the given count, and the
 * minus and plus buttons step it between 1 and the available stock. Confirm normalises the typed
 * value and passes it, with the starting count, to an OnPopChangeComfigCount listener. Values come
 * from newInstance's setters; onCreateView then binds the views, sizes the inner layout, attaches
 * the text watcher and fills the field.
 */
package com.renrenex.florist.goodcart.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.LogUtil;

public class PopOfCountDialog extends DialogFragment implements View.OnClickListener{
	Activity act;
	
	ImageView close;
	ImageView jia;
	ImageView jian;
	EditText lastCount;
	ImageView sure;
	/**
	 * Stock ceiling: plus stops at it and confirm clamps down to it.
	 */
	private int avalible;
	private int count;
	private int wight;
	private int hight;
	RelativeLayout  goodscart_update_rl,goodscart_update_rl2;
	OnPopChangeComfigCount comfigCount;

	/**
	 * Through the setters, the fourth argument becomes the inner layout's width and the fifth its
	 * height; e.g. (..., 600, 400) gives a layout 600 wide and 400 high.
	 */
	public static final PopOfCountDialog newInstance(Activity act , int avalible ,int count ,int hight ,int wight){
		PopOfCountDialog f= new PopOfCountDialog();
		f.setActivity(act);
		f.setAvalible(avalible);
		f.setCount(count);
		f.setWidth(hight);
		f.setHeight(wight);
		return f;
	}
	
	public interface PopDialogItemClick{
		void onOkItemClick();
		void onCancleItemClick();
	}
	PopDialogItemClick dialogItemClick = null;
	public void setActivity(Activity act ){
		this.act = act;
	}
	public void setAvalible(int avalible){
		this.avalible = avalible;
	}
	public void setCount(int count){
		this.count = count;
	}
	public void setWidth(int hight){
		this.wight = hight;
	}
	public void setHeight(int wight){
		this.hight = wight;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The transparent background leaves only the inflated layout visible, and the dialog
		// window already exists by onStart.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before DialogFragment sets the dialog's content, which happens after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v =inflater.inflate(R.layout.goodscar_update_count, null);
		goodscart_update_rl = (RelativeLayout) v.findViewById(R.id.goodscart_update_rl);
		goodscart_update_rl2 = (RelativeLayout) v.findViewById(R.id.goodscart_update_rl2);
		close = (ImageView) v.findViewById(R.id.dialog_close_img);
		jia = (ImageView) v.findViewById(R.id.goods_jia);
		jian = (ImageView) v.findViewById(R.id.goods_jian);
		lastCount = (EditText) v.findViewById(R.id.goods_count);
		sure = (ImageView) v.findViewById(R.id.goodscar_dialog_sure);
		close.setOnClickListener(this);
		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(wight,hight);
		goodscart_update_rl2.setLayoutParams(rl);
		// The watcher is attached before initData, so the initial setText also passes through it.
		setEditViewState();
		initData();
		return v;
	}
	
	/**
	 * 监听输入框变化
	 */
	private void setEditViewState() {
		lastCount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field writes "0", which fires this method again with non-empty
				// text, so the reset does not loop; non-empty text is only parsed and logged.
				String ss =s.toString().trim();
				if(!TextUtils.isEmpty(ss)){	
					int mCartNum = Integer.valueOf(lastCount.getText().toString().trim());
					LogUtil.i("ss===" + ss + "=====mCartNum====" + mCartNum);
				}else{// 输入框被清空时重置为0
					lastCount.setText("0");
				}
			}
		});
	}
	
	
	public void initData() {
		lastCount.setText(count+"");
		
		
	}
	public void setPopDialogItemClick(PopDialogItemClick popitemclick){
		this.dialogItemClick = popitemclick;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close_img:
			closePop();
			break;
		case R.id.goods_jian:
			toSubCount();
			break;
		case R.id.goods_jia:
			toAddCount();
			break;	
		case R.id.goodscar_dialog_sure:
			comfigCount();
			break;	
		}
				
	}
	/**
	 * Without a listener the close button does nothing.
	 */
	private void closePop() {
		if (comfigCount != null) {
			comfigCount.closeCurPopWindow();
		}
	}
	/**
	 * Empty text and 0 both become 1, and values above avalible are clamped after a toast; e.g.
	 * with avalible 5, the text "8" gives comgifChangeCount(5, count). The dialog is not dismissed
	 * here.
	 */
	private void comfigCount() {
		String ss =lastCount.getText().toString().trim();
		Integer lastNum = Integer.valueOf(TextUtils.isEmpty(ss)?"1":ss);
		if (lastNum == 0) {
			lastNum =1;
		}
		if (lastNum > avalible) {
			Toast.makeText(act, "亲，当前花材库存不多了，其他花材也不错，快去看看吧！", Toast.LENGTH_SHORT).show();
			lastNum = avalible;
		}
		if (comfigCount != null) {
			comfigCount.comgifChangeCount(lastNum, count);
		}
	}
	/**
	 * 减1
	 */
	private void toSubCount() {
		// The value never drops below 1: 3 becomes 2, while 1 stays 1 and no toast is shown.
		Integer lastNum = Integer.valueOf(lastCount.getText().toString().trim());
		if (lastNum > 1) {
			lastNum -= 1;
			lastCount.setText(lastNum+"");
		}
		
	}
	/**
	 * 加1
	 */
	private void toAddCount() {
		Integer lastNum = Integer.valueOf(lastCount.getText().toString().trim());
		// With avalible 5, the value 4 becomes 5, and the next press only shows the toast.
		if (lastNum >= avalible) {
			Toast.makeText(act, "亲，当前花材库存不多了，其他花材也不错，快去看看吧！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			lastNum += 1;
			lastCount.setText(lastNum+"");
		}
		
		
	}
	public void setOnPopChangeComfigCount(OnPopChangeComfigCount onPopChangeComfigCount){
		this.comfigCount = onPopChangeComfigCount;
	}
	/**
	 * comgifChangeCount receives the confirmed quantity and the count the dialog was opened with.
	 */
	public interface OnPopChangeComfigCount{
		void closeCurPopWindow();
		void comgifChangeCount(Integer count,int allPurchase);
	}
}
