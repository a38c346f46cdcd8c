/*
 * Backs a list of products awaiting a review. Each row shows the product picture and name, a
 * good/bad toggle, a comment box with a length counter, and a grid of attached photos. Row state
 * lives in the ReleaseEvaluateBean items: the text watcher writes the comment and the toggle
 * listeners write deliveryService. getView reads both back, so a recycled row shows its own
 * values. Photo lists come from imagePaths, one per row. Each bind builds a new
 * AddEvaluatePicAdapter, and setNetGridView and then remove1 each hand it add/delete listeners;
 * add taps go to the MyGridViewItemOnClick the caller sets.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.CustomerBackDataBean;
import com.renrenex.florist.mine.bean.ReleaseEvaluateBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

public class ReleaseEvaluateAdapter extends BaseAdapter implements AddEvaluatePicAdapter.ImageDeleteIconClick {
	/**
	 * Holder of the row bound most recently. getGridView reads its gridView, so getView must
	 * assign it before setNetGridView runs.
	 */
	ViewHolder viewHolder = null;

	/**
	 * Static, so every instance and the static getList share this one list, and each constructor
	 * or setList call replaces it for all of them.
	 */
	private static List<ReleaseEvaluateBean.DataBean.ListBean> list;
	private Context context;
	private AddEvaluatePicAdapter mAdapter;
	private MyGridViewItemOnClick mMyGridViewItemOnClick;

	public MyGridViewItemOnClick getmMyGridViewItemOnClick() {
		return mMyGridViewItemOnClick;
	}

	//添加照片点击事件
	public void setmMyGridViewItemOnClick(MyGridViewItemOnClick mMyGridViewItemOnClick) {

		this.mMyGridViewItemOnClick = mMyGridViewItemOnClick;
	}

	//点击添加照片的接口
	public interface MyGridViewItemOnClick {
		public void addPic(int index, int position);

		//点击删除照片
		public void delete(int index, int position);
	}

	/**
	 * Photo list of the row bound last. getGridView points it at imagePaths.get(position), so it
	 * is the same object as that row's entry, and removing from it changes imagePaths too.
	 */
	private List<AfterPicSelectBean> imagePath = new ArrayList<AfterPicSelectBean>();
	private List<AfterPicSelectBean> imagePath2 = new ArrayList<AfterPicSelectBean>();
	private List<CustomerBackDataBean.DataBean.ImagesBean> images;
	/**
	 * One photo list per row, indexed by row position. The constructor replaces this empty default
	 * with the caller's list without copying it.
	 */
	private List<List<AfterPicSelectBean>> imagePaths = new ArrayList<List<AfterPicSelectBean>>();
	/**
	 * Comma-terminated record of deleted photos. remove1's listener appends picIds, and
	 * setNetGridView's listener appends 0 for each delete.
	 */
	private StringBuffer backByDeleteImage = new StringBuffer();


	public ReleaseEvaluateAdapter() {
	}

	/**
	 * Stores the caller's lists as given. Because list is static, a second instance replaces the
	 * list the first one reads.
	 */
	public ReleaseEvaluateAdapter(Context context, List<ReleaseEvaluateBean.DataBean.ListBean> list, List<List<AfterPicSelectBean>> imagePaths) {
		this.context = context;
		ReleaseEvaluateAdapter.list = list;
		this.imagePaths = imagePaths;
	}

	public void addMoreDataToAdapter(List<ReleaseEvaluateBean.DataBean.ListBean> data) {
		// Appends in place, so list must already be set and modifiable.
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do so for the new rows to show.
	 */
	public void setList(Context context, List<ReleaseEvaluateBean.DataBean.ListBean> list) {
		this.context = context;
		ReleaseEvaluateAdapter.list = list;
	}

	public static List<ReleaseEvaluateBean.DataBean.ListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Fetched before the branch so that both new and recycled rows tag their views with the
		// current bean.
		final ReleaseEvaluateBean.DataBean.ListBean listBean=list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.release_evaluate_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.release_evaluate_iv);
			viewHolder.img.setType(1);
			//设置圆角像素
			viewHolder.img.setRoundRadius(10);
			viewHolder.name = (TextView) convertView.findViewById(R.id.release_evaluate_tv_name);
			viewHolder.llGood = (LinearLayout) convertView.findViewById(R.id.release_evaluate_ll_good);
			viewHolder.llBad = (LinearLayout) convertView.findViewById(R.id.release_evaluate_ll_bad);
			viewHolder.tvGood = (TextView) convertView.findViewById(R.id.release_evaluate_tv_good);
			viewHolder.tvBad = (TextView) convertView.findViewById(R.id.release_evaluate_tv_bad);
			viewHolder.ivGood = (ImageView) convertView.findViewById(R.id.release_evaluate_iv_good);
			viewHolder.ivBad = (ImageView) convertView.findViewById(R.id.release_evaluate_iv_bad);
			viewHolder.et = (EditText) convertView.findViewById(R.id.release_evaluate_et);
			viewHolder.inputNum = (TextView) convertView.findViewById(R.id.release_evaluate_tv_num);
			viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.release_evaluate_gv);

			//设置EditText的值改变事件
			viewHolder.watcher = new EtTextChanged(position);
			viewHolder.et.addTextChangedListener(viewHolder.watcher);
			//触发好评事件
			viewHolder.goodOnclick = new GoodOnclick(position);
			//触发差评事件
			viewHolder.badOnclick = new BadOnclick(position);
			// Each listener keeps the holder it was made with, so a click repaints the views of
			// the row it belongs to.
			viewHolder.goodOnclick.holder = viewHolder;
			viewHolder.badOnclick.holder = viewHolder;

			//点击好评事件
			viewHolder.llGood.setOnClickListener(viewHolder.goodOnclick);
			//点击差评事件
			viewHolder.llBad.setOnClickListener(viewHolder.badOnclick);
			convertView.setTag(viewHolder);

			viewHolder.et.setTag(listBean);
			viewHolder.llGood.setTag(listBean);
			viewHolder.llBad.setTag(listBean);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.et.setTag(listBean);
			viewHolder.llGood.setTag(listBean);
			viewHolder.llBad.setTag(listBean);
		}

		//设置点击的当前position
		viewHolder.watcher.setPosition(position);
		viewHolder.goodOnclick.setPosition(position);
		viewHolder.badOnclick.setPosition(position);
		// setText fires afterTextChanged. Because setPosition ran just before, the text is written
		// into this row's bean and not the previous row's.
		viewHolder.et.setText(listBean.getComment());
		// deliveryService drives the toggle. For example, after a tap on bad it is 0, so on rebind
		// only the bad icon and text are highlighted.
		showRating(viewHolder, listBean.getDeliveryService());

		// The stored url is a path appended to HttpCoreUrl.WEBIP; when it is empty no load is
		// started and the picture is cleared.
		if (!TextUtils.isEmpty(list.get(position).getUrl())) {
			Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getUrl()).into(viewHolder.img);
		} else {
			viewHolder.img.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(list.get(position).getProductName())) {
			viewHolder.name.setText(list.get(position).getProductName());
		} else {
			viewHolder.name.setText("");
		}

		final ViewHolder finalViewHolder = viewHolder;
		// The counter refreshes only when focus is gained or lost, not on each keystroke. For
		// example, 37 characters shows "37/200".
		viewHolder.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (position != list.size()) {
					String num = finalViewHolder.et.getText().toString();
					finalViewHolder.inputNum.setText(num.length() + "/200");
				}
			}
		});

		// The order matters: setNetGridView creates mAdapter for this row, and remove1 then
		// attaches its own listener to that same adapter.
		setNetGridView(position);
		remove1();
		return convertView;
	}

	/**
	 * 1 shows good selected, 0 bad selected, and -1 (not rated yet) neither.
	 */
	private void showRating(ViewHolder holder, int rating) {
		holder.ivGood.setBackgroundResource(rating == 1 ? R.mipmap.evaluate_good_selected_icon : R.mipmap.evaluate_good_unselect_icon);
		holder.ivBad.setBackgroundResource(rating == 0 ? R.mipmap.evaluate_bad_selected_icon : R.mipmap.evaluate_bad_unselect_icon);
		holder.tvGood.setTextColor(context.getResources().getColor(rating == 1 ? R.color.main_color : R.color.txt_auxiliary));
		holder.tvBad.setTextColor(context.getResources().getColor(rating == 0 ? R.color.main_color : R.color.txt_auxiliary));
	}

	/**
	 * Adapter-level callback that only logs. The per-row listeners in setNetGridView and remove1
	 * do the real work.
	 */
	@Override
	public void AddPicClick(int position, int index) {
		LogUtil.i("会掉结果==" + index);
	}

	/**
	 * 重新gridview2的高度
	 */
	public void setLisstview(GridView listView2) {
		if (listView2 == null) {
			return;
		}
		ListAdapter listAdapter = listView2.getAdapter();
		int totalHeight = 0;
		if (listAdapter == null) {
			return;
		}
		// Measures each cell with unspecified specs and sums the heights, then adds
		// getColumnWidth() once per gap. For example, 3 cells of 100 px with 80 px columns give
		// 300 + 2×80 = 460.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView2);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView2.getLayoutParams();
		params.height = totalHeight
				+ listView2.getColumnWidth() * (listAdapter.getCount() - 1);
		listView2.setLayoutParams(params);
	}

	/**
	 * On delete, a photo that images holds has its picId and a comma appended to backByDeleteImage,
	 * e.g. "12,15,", and the entry is removed from its row's list in imagePaths.
	 */
	private void remove1() {
		mAdapter.setImageDeleteIconClick(new AddEvaluatePicAdapter.ImageDeleteIconClick() {
			@Override
			public void AddPicClick(int index, int position) {
				// Needs mMyGridViewItemOnClick to be set, since it is called without a null check.
				mMyGridViewItemOnClick.addPic(index, position);
			}

			@Override
			public void deleteClick(int index, int position) {
				// 只有回显的网络图片才有图片id
				if (images != null && position < images.size()) {
					int picId = images.get(position).getPicId();
					backByDeleteImage.append(picId);
					backByDeleteImage.append(",");
				}
				// index selects the row and position the photo. When this row was bound last, the
				// list is the same object as imagePath.
				imagePaths.get(index).remove(position);
			}
		});
	}

	/**
	 * 得到gridView
	 */
	private void getGridView(final int position) {
		// imagePaths is indexed by row position; a row past its end reuses the previous imagePath.
		LogUtil.i("=====ooo======" + imagePaths.size() + "position==" + position);
		if (imagePaths.size() > position) {
			imagePath = imagePaths.get(position);
		}
		LogUtil.i("=====哇======" + imagePath.size());
		// A new photo adapter is made on every bind, so mAdapter always refers to the grid of the
		// row bound last.
		mAdapter = new AddEvaluatePicAdapter(context, imagePath, position);  //实例化adpter
		viewHolder.gridView.setAdapter(mAdapter);
		// Must follow setAdapter, because setLisstview returns early when the grid has no adapter.
		setLisstview(viewHolder.gridView);  //重新获得高度
		mAdapter.setImageDeleteIconClick(this);  //设置图片删除监听
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion1, long id) {

				LogUtil.i("点击了哇" + postion1);
				// The cell just past the last photo (postion1 equal to imagePath.size()) only gets
				// an extra log line here.
				if (postion1 == imagePath.size()) {
					LogUtil.i("点击了哇2" + postion1);
				}
			}
		});
	}

	private void setNetGridView(final int position) {


		getGridView(position);
		mAdapter.setImageDeleteIconClick(new AddEvaluatePicAdapter.ImageDeleteIconClick() {
			@Override
			public void deleteClick(int imagePosition, int index) {
				// Every delete appends 0 and a comma. The removal acts on imagePath, which is the
				// list of whichever row was bound last at the time of the tap.
				backByDeleteImage.append(0);
				backByDeleteImage.append(",");
				imagePath.remove(index);
			}

			@Override
			public void AddPicClick(int imagePosition, int index) {
				// Passes imagePosition and index in the order they arrive.
				mMyGridViewItemOnClick.addPic(imagePosition, index);
				LogUtil.i("会掉1111111111===" + index);
			}
		});
	}

	/**
	 * xml文件中控件
	 */

	class ViewHolder {
		/**
		 * 图片
		 */
		public ZQImageViewRoundOval img;
		/**
		 * 商品名字
		 */
		public TextView name;
		/**
		 * 好评父布局
		 */
		public LinearLayout llGood;
		/**
		 * 差评父布局
		 */
		public LinearLayout llBad;
		/**
		 * 好评
		 */
		public TextView tvGood;
		/**
		 * 差评
		 */
		public TextView tvBad;
		/**
		 * 好评小图片
		 */
		public ImageView ivGood;
		/**
		 * 差评小图片
		 */
		public ImageView ivBad;
		/**
		 * 评价输入框
		 */
		public EditText et;
		/**
		 * 文字输入个数
		 */
		public TextView inputNum;
		/**
		 * 添加图片
		 */
		public MyGridView gridView;
		/**
		 * 输入框的接口
		 */
		public EtTextChanged watcher;
		/**
		 * 好评点击类
		 */
		public GoodOnclick goodOnclick;
		/**
		 * 差评点击类
		 */
		public BadOnclick badOnclick;
	}

	/**
	 * EditText输入事件
	 */
	class EtTextChanged implements TextWatcher {
		/**
		 * 当前的position
		 */
		private int position;

		public EtTextChanged(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {


		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable es) {
			// Stores the trimmed text, so "  nice " is saved as "nice". Blank text leaves the
			// stored comment unchanged.
			if (!TextUtils.isEmpty(es.toString().trim())) {
				list.get(position).setComment(es.toString().trim());
			} else {
				list.get(position).setComment(list.get(position).getComment());
			}
		}
	}

	/**
	 * No-op. Deletes are handled by the listeners set on each photo adapter.
	 */
	@Override
	public void deleteClick(int imagePosition, int index) {

	}

	/**
	 * 好评点击事件
	 */
	class GoodOnclick implements View.OnClickListener {
		/**
		 * 当前的position
		 */
		private int position;

		/**
		 * Set by getView right after construction; onClick uses it directly.
		 */
		private ViewHolder holder;

		public GoodOnclick(int position) {
			this.position = position;
			LogUtil.i("=====好的点击====" + position);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			holder.ivGood.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
			holder.ivBad.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
			holder.tvGood.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.tvBad.setTextColor(context.getResources().getColor(R.color.txt_auxiliary));
			// 1 means good. showRating reads this back when the row is rebound.
			list.get(position).setDeliveryService(1);
		}
	}

	/**
	 * 差评点击的事件
	 */
	class BadOnclick implements View.OnClickListener {
		/**
		 * 当前的position
		 */
		private int position;

		private ViewHolder holder;

		public BadOnclick(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			holder.ivGood.setBackgroundResource(R.mipmap.evaluate_good_unselect_icon);
			holder.ivBad.setBackgroundResource(R.mipmap.evaluate_bad_selected_icon);
			holder.tvGood.setTextColor(context.getResources().getColor(R.color.txt_auxiliary));
			holder.tvBad.setTextColor(context.getResources().getColor(R.color.main_color));
			// 0 means bad, the value showRating highlights on the bad side.
			list.get(position).setDeliveryService(0);
		}
	}
}
