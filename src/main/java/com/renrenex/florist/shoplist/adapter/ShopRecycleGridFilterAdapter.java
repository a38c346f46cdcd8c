/*
 * RecyclerView adapter for grid filter options, shown as yellow rectangular text buttons centered
 * in a fixed-height cell. An expand flag given at construction decides how many options are shown.
 * A tap reports the option's index to a registered OnRecycleGridFilterTxtClick listener.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class ShopRecycleGridFilterAdapter extends RecyclerView.Adapter<ShopRecycleGridFilterAdapter.ViewHolder> {
	
	private List<String> items;
	LinearLayout.LayoutParams params1;
	
	RelativeLayout.LayoutParams params;
	
	private boolean isExtend = false; //是否展开
	private Activity act;

	OnRecycleGridFilterTxtClick filterTxtClick;

	public ShopRecycleGridFilterAdapter(Activity act, List<String> items,Boolean isExtend) {
		this.act = act;
		this.items = items;
		this.isExtend = isExtend;
		
		
		// Cell height is 16 dp of padding plus 24 sp of text, both converted to pixels. With a
		// density and font scale of 2, that gives 32 + 48 = 80.
		int h; //高度
		int padding = DensityUtil.dip2px(act, 16);
		int txtH = DensityUtil.sp2px(act, 24);
		
		h = padding + txtH;
		 // One params object is shared by every cell. The centering rule added on each bind sets
		 // the same value again.
		 params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
		
	}
	
	
	
	@Override
	public com.renrenex.florist.shoplist.adapter.ShopRecycleGridFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = View.inflate(act, R.layout.item_shop_grid_filter_view, null);
		
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Background, layout and text are all reset on every bind because cells are recycled.
		if (holder != null) {
			Drawable drawable = ContextCompat.getDrawable(act, R.drawable.common_bg_yellow_rect);
			holder.txt.setBackground(drawable);
			String item = items.get(position);
			 params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.txt.setLayoutParams(params);
			holder.txt.setText(items.get(position));
			setOnItemClickLinstener(holder.txt,position);
		}
	}
	
	/**
	 * Captures the bound position, and a click is ignored when no listener is set.
	 */
	private void setOnItemClickLinstener(TextView txt, final int position) {
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filterTxtClick != null) {
					filterTxtClick.OnItemClick(position);
				}
			}
		});
	}
	
	
	public void setOnRecycleGridFilterTxtClick(OnRecycleGridFilterTxtClick l) {
		this.filterTxtClick =  l;
	}
	
	/**
	 * A null list gives no cells. Expanded shows every option, and collapsed with more than three
	 * options shows only the first three.
	 */
	@Override
	public int getItemCount() {
		int i = 0;
		if (items != null) {
			if (isExtend) {
				i = items.size();
			} else{
				if (items.size() <= 3) {
					i = 0;
				} else {
					i = 3;
				}
			}
		}
		return i;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		
		TextView txt;

		public ViewHolder(View itemView) {
			super(itemView);
			txt = (TextView) itemView.findViewById(R.id.item_grid_filter_txt);
		}
	}
	
	
	public interface OnRecycleGridFilterTxtClick{
		public void OnItemClick(int position);
	}

}
