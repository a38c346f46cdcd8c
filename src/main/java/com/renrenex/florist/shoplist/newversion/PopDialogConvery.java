/*
 * Shows a modal dialog with the text passed to the constructor and an optional checkbox whose
 * state is kept in SharedPrefHelper. onCreate inflates the layout and looks up the views, then
 * loads the stored checkbox state and the text through initData. It then sizes the dialog and
 * wires the two click handlers. Tapping the checkbox flips isCheck and its drawable; tapping the
 * OK view saves isCheck and passes it to onItemCheckListener.onOk. HideCheck works before or after
 * the dialog is shown, because the flag is stored and applied again in onCreate.
 */
package com.renrenex.florist.shoplist.newversion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyOrderListview;

import java.util.ArrayList;
import java.util.List;

public class PopDialogConvery extends Dialog {

	private RelativeLayout direct_dialog_layout;// 主布局
	private TextView pop_direct_ok;
	private LinearLayout direct_dialog_check_layout;
	private ImageView direct_dialog_check_next;
	private TextView pop_convery_dialog_txt;
	 /**
	  * May be null; the OK click then only saves the state.
	  */
	 public onItemCheckListener itemCheck;
	private MyOrderListview pop_convery_dialog_lv;
	private Context context;
	private MyPopConveryAdapter adapter;
	private List<String> list;
	/**
	 * Current checkbox state: initData loads it from preferences, each checkbox tap inverts it,
	 * and the OK click saves it back.
	 */
	private boolean isCheck = false;
	/**
	 * Kept so that a HideCheck call made before onCreate still takes effect once the views exist.
	 */
	private boolean isHide = false;
	private String converyStr;

	private Bitmap image;

	public PopDialogConvery(Context context,String convery) {
		super(context, R.style.dialog);
		this.context = context;
		this.converyStr = convery;
		list = new ArrayList<String>();

		list.add("一.购买 ");
		list.add("1.您在蓝果APP可以购买有发货日期标识选项商品，为预售产品。");
		list.add("2.预售截止时间为发货前五天。");
		list.add("3.您的订单将按照选择的日期进行发货。");
		list.add("二.定金与支付");
		list.add("1.预售产品需要您支付按所下订单商品，以当日价格核算比例金额作为定金。");
		list.add("2.预定单扎起售，下单后须在30分钟内确认并完成支付预定金，否则系统将自动取消订单。");
		list.add("3.一旦支付成功就不支持取消订单。");
		list.add("4.商品价格依据您发货前一天APP所属商品公示价格进行核算。");
		list.add("5.在您收货前一天需要支付预售产品订单全部尾款，逾期不支付订单自动取消，定金不退。");
		list.add("6.预定订单金额不满包邮线，讲收取运费。具体收取标准以城市运费标准为准。");
		list.add("三.配送");
		list.add("1. 您的预定单会在您选择发货日期进行配送。");
		list.add("2.如预定单在发货时出现缺货情况（不可抗力因素除外），按缺货产品已付定金200%折算自动返款。");
		list.add("3.在配送过程您根据订单显示司机电话沟通配送进程。");
		list.add("4.预定单配送到货不支持产品拒收");
		list.add("四.mine_order_aftersale_icon");
		list.add("1.您在收货后如遇到商品质量问题，您可根据悦橙自助售后流程提交售后。依据悦橙质量标准，以售后返款形式进行赔付");
		list.add("2.您在收货时如遇到错配、漏配商品，您可根据悦橙自助售后流程提交售后。预定单错配、漏配商品按120%赔付，以售后形式返款。");
		list.add("五.不可抗力因素说明");
		list.add("1.延时配送:国际航班延误，海关扣押等因素可能延迟配送，会以短信推送或电话沟通等形式通知。");
		list.add("2.缺货：因极端天气影响，出现航空管制、道路封闭等可能导致某些产品缺货。此情况缺货产品按退款处理。");
		list.add("因不可抗力因素可能导致的问题:");
		list.add("1、延时配送;国内航班、天气原因等因素可能导致延迟配送，客服会提前一天告知。");
		list.add("2、缺货或替代品：因极端天气影响，可能导致某些产品缺货，部分产品可能会用相似产品代替，客服会提前一天告知。");
		list.add("备注:");
		list.add("最终解释权由本公司所有。详情请咨询悦橙客服热线400-555-0100");


	}

	/**
	 * 隐藏选择区域
	 */
	public void HideCheck(boolean isHide){
		this.isHide=isHide;
		// Before onCreate this field is null, so only the flag is stored, and onCreate applies it
		// later.
		if(direct_dialog_check_layout!=null){
			if (isHide){
				direct_dialog_check_layout.setVisibility(View.GONE);
			}else{
				direct_dialog_check_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_convery_dialog_view);
		this.setCanceledOnTouchOutside(false);

		direct_dialog_layout = (RelativeLayout) findViewById(R.id.direct_dialog_layout);

		direct_dialog_check_layout = (LinearLayout) findViewById(R.id.direct_dialog_check_layout);
		direct_dialog_check_next = (ImageView) findViewById(R.id.direct_dialog_check_next);

		pop_direct_ok = (TextView) findViewById(R.id.pop_direct_ok);
		pop_convery_dialog_txt=(TextView) findViewById(R.id.pop_convery_dialog_txt);

        		pop_convery_dialog_lv=(MyOrderListview) findViewById(R.id.pop_convery_dialog_lv);
         // Must run after the findViewById calls, since it writes to the checkbox and text views
         // found just above.
         initData();
		// The dialog box is DensityUtil height and width divided by 1.3, truncated, so 1920 by
		// 1080 becomes 1476 by 830.
		int h = (int) (DensityUtil.getHeight(context) / 1.3f);
		int w = (int) (DensityUtil.getWidth(context) / 1.3f);
		direct_dialog_layout.getLayoutParams().height = h;
		direct_dialog_layout.getLayoutParams().width = w;
		pop_direct_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is saved before the listener runs, so the listener can already read
				// the new value from preferences.
				SharedPrefHelper.getInstance().setSelectShopFilterConvery(isCheck);
				if (null != itemCheck) {
					itemCheck.onOk(isCheck);
				}
			}
		});
		if(isHide){
			direct_dialog_check_layout.setVisibility(View.GONE);
		}else{
			direct_dialog_check_layout.setVisibility(View.VISIBLE);
		}
		direct_dialog_check_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable up = null;
				// The drawable is chosen for the state being switched to, and then the flag is
				// inverted: true shows checkbox_normal and becomes false.
				if (isCheck) {
					up = ContextCompat.getDrawable(context, R.drawable.checkbox_normal);
				} else {
					up = ContextCompat.getDrawable(context, R.drawable.checkbox_pressed);
				}
				direct_dialog_check_next.setBackground(up);
				isCheck = !isCheck;
			}
		});


	}
	/**
	 * Calling this before onCreate throws NullPointerException, because the view fields are still
	 * null.
	 */
	public void initData() {
		isCheck = SharedPrefHelper.getInstance().getSelectShopFilterConvery();
		Drawable up = null;
		// The pressed drawable stands for a true stored state, matching the toggle in onCreate.
		if (isCheck) {
			up = ContextCompat.getDrawable(context, R.drawable.checkbox_pressed);
		} else {
			up = ContextCompat.getDrawable(context, R.drawable.checkbox_normal);
		}
		direct_dialog_check_next.setBackground(up);
		// Only the constructor text is displayed, and the list view stays hidden.
		pop_convery_dialog_lv.setVisibility(View.GONE);
		pop_convery_dialog_txt.setVisibility(View.VISIBLE);
		pop_convery_dialog_txt.setText(converyStr);

	}

	public void setOnItemCheckListener(onItemCheckListener itemCheck){
		this.itemCheck=itemCheck;
	}

	public interface onItemCheckListener {
		 void onOk(boolean check);
		  void SelectCheck();

	}
}
