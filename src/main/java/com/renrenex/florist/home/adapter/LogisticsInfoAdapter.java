/*
 * Renders a vertical logistics timeline in which each row shows one status text and its time
 * beside a dot and a 1dp connecting line. The constructor converts the dp sizes to pixels once and
 * builds LayoutParams objects that all rows share. getView chooses among them by position: row 0
 * gets a larger finish dot, a line pushed down and highlighted text, the last row gets a short
 * line, and middle rows restore the defaults saved at inflation. A ClickableSpan path passes taps
 * on an 11-character phone number through a view tag to the listener set by setOnItemPhoneClick.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.LogisticsInfoBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class LogisticsInfoAdapter extends BaseAdapter {
	private Activity act;
	private List<LogisticsInfoBean.DataBean.ListBean> list;

	/**
	 * Each of these LayoutParams is a single instance that every row's views point to, and getView
	 * rewrites its margins and rules on each bind.
	 */
	private RelativeLayout.LayoutParams lineParams;  //线的
	private RelativeLayout.LayoutParams lineLastParams;
	private RelativeLayout.LayoutParams nomalPointParams;  // 普通点的
	private RelativeLayout.LayoutParams firstPointParams; // 最开始点的

	private int top_off = 0;
	private int last_off = 0;
	private int firstPointWeight; // 第一个点的宽度
	private int nomalPointWeight; // 普通结点宽度
	private int nomalLine_off; //普通的线的margin_left
	private int nomalPoint_off; // 普通结点的margin_left;

	public LogisticsInfoAdapter(Activity act, List<LogisticsInfoBean.DataBean.ListBean> list){
		this.act = act;
		this.list = list;
		//Line
		int line_Width = DensityUtil.dip2px(1);
		top_off = DensityUtil.dip2px(10);
		last_off = DensityUtil.dip2px(15);
		lineParams = new RelativeLayout.LayoutParams(line_Width, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The last row's line is last_off tall instead of MATCH_PARENT, so it does not run the
		// full height of that row.
		lineLastParams = new RelativeLayout.LayoutParams(line_Width, last_off);
		nomalPointWeight = DensityUtil.dip2px(12);
		firstPointWeight = DensityUtil.dip2px(16);
		// The sums stay in pixels, as setMargins takes them. For 16dp and 12dp dots that is 8dp + 6dp.
		nomalPoint_off = firstPointWeight/2+nomalPointWeight/2;
		nomalLine_off = firstPointWeight/2+line_Width/2;
		nomalPointParams = new RelativeLayout.LayoutParams(nomalPointWeight, nomalPointWeight);

		firstPointParams = new RelativeLayout.LayoutParams(firstPointWeight, firstPointWeight);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		if(null != list){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (null == view) {
			view = View.inflate(act, R.layout.item_logistics_info, null);
			holder = new ViewHolder();
			holder.item_logistics_line = view.findViewById(R.id.item_logistics_line);
			holder.item_logistics_info_txt = (TextView) view.findViewById(R.id.item_logistics_info_txt);
			holder.item_logistics_info_time = (TextView) view.findViewById(R.id.item_logistics_info_time);
			holder.item_logistics_point = (ImageView) view.findViewById(R.id.item_logistics_point);
			// These originals are captured once, at inflation. Middle rows restore them, so a
			// recycled view that last showed row 0 or the last row drops the special line params
			// and the highlight colour.
			holder.defaultLineParams = holder.item_logistics_line.getLayoutParams();
			holder.defaultTxtColors = holder.item_logistics_info_txt.getTextColors();
			holder.defaultTimeColors = holder.item_logistics_info_time.getTextColors();
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		String txt = list.get(position).getStatus();
		String time = list.get(position).getTime();
		list.get(position).isHavePhone();
		list.get(position).getPhonePos();

		holder.item_logistics_info_txt.setText(txt);
		holder.item_logistics_info_time.setText(time);

		// The position checks run in order. With a single item only the row-0 branch applies, so
		// that row never gets the short last-row line.
		if(position == 0){
			// The top margin mixes units: top_off is the pixel value from DensityUtil.dip2px(10),
			// and the extra 10 is added as raw pixels.
			lineParams.setMargins(0, top_off+10, 0, 0);
			lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.item_logistics_line.setLayoutParams(lineParams);
			int color  = ContextCompat.getColor(act, R.color.logistics_text_color);

			holder.item_logistics_info_txt.setTextColor(color);
			holder.item_logistics_info_time.setTextColor(color);
		}else if(position == getCount()-1){
			// The short last line keeps the left margin nomalLine_off, which is half the first
			// dot's width plus half the line width, in pixels.
			lineLastParams.setMargins(nomalLine_off,0,0,0);
			lineLastParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.item_logistics_line.setLayoutParams(lineLastParams);
		}else{
			holder.item_logistics_line.setLayoutParams(holder.defaultLineParams);
		}
		// The dot choice is separate from the line choice above. Only row 0 gets the finish
		// drawable at firstPointWeight size. Every other row, including the last, gets the normal
		// dot with a left margin of nomalPoint_off and a top margin of top_off plus dip2px(5).
		if(position == 0) {
			firstPointParams.setMargins(0, top_off, 0, 0);
			firstPointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			Drawable drawable = ContextCompat.getDrawable(act, R.drawable.logistics_finish);
			holder.item_logistics_point.setBackground(drawable);// finish
			holder.item_logistics_point.setLayoutParams(firstPointParams);
		}else{
			nomalPointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			nomalPointParams.setMargins(nomalPoint_off,top_off+DensityUtil.dip2px(5),0,0);
			Drawable drawable = ContextCompat.getDrawable(act, R.drawable.logistics_nomal);  // nomal
			holder.item_logistics_point.setLayoutParams(nomalPointParams);
			holder.item_logistics_point.setBackground(drawable);// nomal
			// Text colours are restored here rather than in the line branch, so a recycled row-0
			// view loses its highlight at any other position, including the last.
			holder.item_logistics_info_txt.setTextColor(holder.defaultTxtColors);
			holder.item_logistics_info_time.setTextColor(holder.defaultTimeColors);
		}

		return view;
	}
	class ViewHolder{
		 View  item_logistics_line;
		 TextView item_logistics_info_txt;
		 TextView item_logistics_info_time;
		 ImageView item_logistics_point;
		 ViewGroup.LayoutParams defaultLineParams;
		 ColorStateList defaultTxtColors;
		 ColorStateList defaultTimeColors;
	}

	private void setLineHeight(View view,int height){

	}
	private void phoneClick(TextView textView, String content, int phonePos,CharSequence phone){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		// LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan at all.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The span covers exactly 11 characters starting at phonePos. If content has fewer than
		// phonePos+11 characters, setSpan throws IndexOutOfBoundsException.
		style.setSpan(new TextClick(clickListener,phone), phonePos, phonePos+11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	public void setOnItemPhoneClick(ItemPhoneCiick itemClick){
		this.itemClick = itemClick;
	}

	/**
	 * Reads the phone that TextClick stored as the tapped view's tag and hands it to itemClick.
	 * With no listener set, the tap is dropped.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(itemClick!=null){
				CharSequence text = (CharSequence) view.getTag();
				itemClick.phoneClick(text);
			}
		}
	};

	class TextClick extends ClickableSpan{

		private OnClickListener mListener;
		private CharSequence phone;

		public TextClick(OnClickListener listener,CharSequence phone){
			this.mListener = listener;
			this.phone = phone;
		}

		@Override
		public void onClick(View view) {
			LogUtil.i(" -------------------- abcabc");
			if(mListener!=null){
				// The phone travels through the view tag because OnClickListener.onClick receives
				// only a View.
				view.setTag(phone);
				mListener.onClick(view);
			}
		}

		// 默认时改变字体的颜色
		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the span text blue with no underline, which overrides ClickableSpan's default
			// link styling.
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}
	/**
	 * Set by setOnItemPhoneClick and null until then.
	 */
	ItemPhoneCiick itemClick;
	public interface ItemPhoneCiick{
		public void phoneClick(CharSequence phone);
	}
}
