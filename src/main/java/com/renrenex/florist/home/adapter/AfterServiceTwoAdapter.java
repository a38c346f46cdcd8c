/*
 * Backs a grid of picked pictures for an after-sales request, followed by one add tile. Positions
 * below the list size use the picture layout (ITEM1), which shows either a server picture loaded
 * with Glide from HttpCoreUrl.WEBIP plus its path, or a local bitmap. The position after the last
 * picture is the add tile (ITEM2). Deleting a local picture removes it from the list in place,
 * while deleting a server picture and tapping the add tile are both handed to the
 * ImageDeleteIconClick listener.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.http.HttpCoreUrl;

import java.util.List;

public class AfterServiceTwoAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 图片文件路径集合
	private List<AfterPicSelectBean> imagePath;
	// 两种Item布局的标记
	private static final int ITEM1 = 0;
	private static final int ITEM2 = 1;
	private ImageView addPicIconClick;
	private boolean isBackData = false;

	ImageDeleteIconClick iconClick;

	public AfterServiceTwoAdapter(Context context, List<AfterPicSelectBean> imagePath) {
		this.context = context;
		this.imagePath = imagePath;
	}

	@Override
	public int getCount() {
		if (imagePath != null) {
			// The count is capped at 8. With 8 or more pictures every position is a picture and no
			// add tile appears. With 3 pictures the count is 4 and position 3 is the add tile. A
			// null list yields just the add tile.
			if (imagePath.size() >= 8) {
				return 8;
			} else {
				return imagePath.size() + 1;
			}
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Example with 3 pictures: positions 0 to 2 give ITEM1 and position 3 gives ITEM2; with a
		// null list, position 0 is ITEM2.
		if (imagePath != null && position <= imagePath.size() - 1) {
			return ITEM1;
		}
		return ITEM2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
			case ITEM1:
				ReturnGoodsDetailHolder holder = null;
				if (convertView == null) {
					holder = new ReturnGoodsDetailHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_after_service_two, null);
					holder.mPicture = (ImageView) convertView.findViewById(R.id.picture_show_item);
					holder.delete = (ImageView) convertView.findViewById(R.id.delete);
					convertView.setTag(holder);
				} else {
					holder = (ReturnGoodsDetailHolder) convertView.getTag();
				}

				final AfterPicSelectBean picSelectBean = imagePath.get(position);
				holder.delete.setBackgroundResource(R.drawable.appitem_del_btn_normal);
				setItemStateDeleteClick(holder.delete, picSelectBean, position);

				if (picSelectBean.isBack()) {
					String netBackPicUrl = imagePath.get(position).getNetBackPicUrl();
					Glide.with(context).load(HttpCoreUrl.WEBIP + netBackPicUrl).into(holder.mPicture);
				} else {
					holder.mPicture.setImageBitmap(imagePath.get(position).getLocationPicUrlBitmap());
				}

				break;

			case ITEM2:
				// The add tile is inflated anew on every call rather than reusing convertView, and
				// it shares the picture layout with its image swapped for the add icon.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_after_service_two, null);
				ImageView mPicture = (ImageView) convertView
						.findViewById(R.id.picture_show_item);
				ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
				mPicture.setImageResource(R.drawable.tuihuo_more);
				if (imagePath != null && imagePath.size() > 8) {
					mPicture.setVisibility(View.GONE);
				} else {
					mPicture.setVisibility(View.VISIBLE);
				}
				setAddPicIconClick(mPicture);
				break;
		}
		return convertView;
	}

	//条目状态的 删除 图片 点击事件
	private void setItemStateDeleteClick(ImageView delete, final AfterPicSelectBean picSelectBean, final int position) {
		delete.setOnClickListener(new View.OnClickListener() {   //删除图片
			@Override
			public void onClick(View v) {
				// Server pictures are only reported to the listener by position, so the list
				// changes only if the listener updates it. Local pictures are removed here from
				// the same list object the adapter was given. The captured position is the one
				// from the last bind, which notifyDataSetChanged refreshes after each removal.
				if (picSelectBean.isBack()){
					if (iconClick != null) {
						iconClick.deleteClick(position);
					}
				}else{
					imagePath.remove(position);
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Replaces the list reference and redraws; a null list is accepted and shows only the add
	 * tile.
	 */
	public void setNewData(List<AfterPicSelectBean> imagePath) {
		this.imagePath = imagePath;
		notifyDataSetChanged();
	}

	public void setAddPicIconClick(ImageView mPicture) {
		//这里只需要添加添加图片的监听 刪除直接在适配器里面就实现了
		mPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iconClick != null) {
					iconClick.AddPicClick();
				}
			}
		});
	}

	class ReturnGoodsDetailHolder {
		public ImageView mPicture;
		public ImageView delete;
		public ImageView mAdd;
	}

	public interface ImageDeleteIconClick {
		//监听指定条目 删除图片 的效果
		void deleteClick(int position);
		//图片item的 添加按钮指示状态监听
		void AddPicClick();
	}

	public void setImageDeleteIconClick(ImageDeleteIconClick iconClick) {
		this.iconClick = iconClick;
	}

}
