/*
 * Binds the products of one evaluated order to rows showing image, name, level, color, unit, price
 * and count. Tapping a row's content area opens ProductDetailActivity. Images load through Glide
 * from HttpCoreUrl.WEBIP joined with each product's image path. EvaluateCenterAdapter creates one
 * of these per order row and then measures all of its rows to size the nested list.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.EvaluateCenterBean;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class EvaluateCenterSecondAdapter extends BaseAdapter {
  
	private  Context context;
	private List<EvaluateCenterBean.DataBean.EvaluatedListBean.ProductListBean> list; 

	public EvaluateCenterSecondAdapter(){
	}
	
	/**
	 * The list must be non-null: its size is logged here, and getCount reads it without a null
	 * check.
	 */
	public EvaluateCenterSecondAdapter(Context context, List<EvaluateCenterBean.DataBean.EvaluatedListBean.ProductListBean> list) {
		this.context = context;
		this.list = list;
		LogUtil.i("===lise===2"+list.size());
	}

	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_center_second_item,null);
			holder = new ViewHolder();
			holder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.evaluate_center_second_iv);
            // The rounding setup runs only when a view is first inflated; recycled views keep it
            // through the holder.
            holder.img.setType(1);
            holder.img.setRoundRadius(10);
			holder.name = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_name);
			holder.level = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_level);
			holder.color = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_color);
			holder.num = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_num);
			holder.unit = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_unit);
			holder.price = (TextView) convertView.findViewById(R.id.evaluate_center_second_tv_price);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.evaluate_center_second_rl);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        // The URL is WEBIP followed directly by the image path, with no separator added in
        // between.
        if(!TextUtils.isEmpty(list.get(position).getImage())){
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP+list.get(position).getImage())
                    .into(holder.img);
        }else {
            // Clearing the drawable stops a recycled row from showing the previous product's
            // image.
            holder.img.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(list.get(position).getProductName())){
            holder.name.setText(list.get(position).getProductName());
        }else {
            holder.name.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getLevel())){
            holder.level.setText("级别："+list.get(position).getLevel());
        }else {
            // Each optional field is blanked when empty, so stale text from a recycled row never
            // remains.
            holder.level.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getColor())){
            holder.color.setText("颜色："+list.get(position).getColor());
        }else {
            holder.color.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getUnit())){
            holder.unit.setText("规格："+list.get(position).getUnit());
        }else {
            holder.unit.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getPrice()+"")){
            holder.price.setText("¥ "+ FormatUtils.formatTosepara(list.get(position).getPrice()));
        }else {
            holder.price.setText("¥ --");
        }
        // The count is always shown with an x prefix, e.g. a count of 3 shows as x3.
        holder.num.setText("x"+list.get(position).getCount());
		//条目子布局的点击事件，需要跳转到商品详情
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("===lise==="+list.size());
                if(position<list.size() || position==list.size()){
                    Intent intent = new Intent(context,ProductDetailActivity.class);
                    // The product id goes as a String in the "select_spu_id" extra; position is
                    // the one captured when this row was bound.
                    intent.putExtra("select_spu_id",list.get(position).getProductId()+"");
                    context.startActivity(intent);
                }
            }
        });

		return convertView;
	}
	/**
	 * Kept in each row view's tag, so findViewById runs only once per inflated view.
	 */
	class ViewHolder{
		public ZQImageViewRoundOval img;
		public TextView name;
		public TextView level;
		public TextView color;
		public TextView unit;
		public TextView num;
		public TextView price;
        public RelativeLayout rl;
	}




}
