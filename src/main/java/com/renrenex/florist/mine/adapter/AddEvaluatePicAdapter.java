/*
 * Grid adapter for a strip of up to nine pictures plus an add cell, tied to one parent item by
 * index. Positions below the list size show a picture (ITEM1). Glide loads it from a URL for
 * server pictures, or a stored Bitmap is shown for local ones. The position after the last picture
 * shows the add cell (ITEM2). Add taps and server-picture deletes go to the ImageDeleteIconClick
 * listener with the parent index and cell position, while local pictures are removed from the list
 * right here. setNewData swaps the list and redraws.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class AddEvaluatePicAdapter extends BaseAdapter {

    /**
     * Held by reference, so removing a local picture in the delete handler also changes the list
     * the caller passed in.
     */
    private List<AfterPicSelectBean> imagePath;
    private Context context;
    private final static int ITEM1 = 0;
    private final static int ITEM2 = 1;
    private ImageView addPicIconClick;
    /**
     * Receives delete and add events; null until setImageDeleteIconClick is called.
     */
    ImageDeleteIconClick iconClick;
    private boolean isBackData = false;//输入的是否是网络定义创建该条目的变量。【false为手机本地的图片】

    private int index;   //父条目的索引

    public AddEvaluatePicAdapter(Context context, List<AfterPicSelectBean> imagePath, int index) {
        this.context = context;
        this.imagePath = imagePath;
        this.index = index;
    }

    /**
     * Up to 8 pictures gives size + 1 cells, the extra one being the add cell. From 9 up it stays
     * at exactly 9 cells, e.g. 3 pictures -> 4 cells, 9 -> 9. A null list gives the single add
     * cell.
     */
    @Override
    public int getCount() {
        if (imagePath != null) {
            if (imagePath.size() >= 9) {
                return 9;
            } else {
                return imagePath.size() + 1;
            }
        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // position <= size - 1 means position < size. For example, with 3 pictures, positions 0 to
        // 2 are pictures and position 3 is the add cell. With a null list every position is the
        // add cell.
        if (imagePath != null && position <= imagePath.size() - 1) {
            return ITEM1;
        } else {
            return ITEM2;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        switch (getItemViewType(position)) {
            case ITEM1:
                View layoutView;
                ReturnGoodsDetailHolder holder = null;
                // Only picture cells reuse convertView through the holder. Because
                // getViewTypeCount is 2, a recycled view handed in here was built as a picture
                // cell.
                if (view == null) {
                    holder = new ReturnGoodsDetailHolder();
                    layoutView = LayoutInflater.from(context).inflate(R.layout.shop_add_goods_pic_item, null);
                    holder.mPicture = (ZQImageViewRoundOval) layoutView.findViewById(R.id.add_common_lv);
                    holder.delete = (ImageView) layoutView.findViewById(R.id.add_common_lv_delect);
                    holder.mPicture.setType(1);
                    holder.mPicture.setRoundRadius(4);
                    layoutView.setTag(holder);
                    view = layoutView;
                } else {
                    layoutView = view;
                    holder = (ReturnGoodsDetailHolder) layoutView.getTag();
                }
                final AfterPicSelectBean picSelectBean = imagePath.get(position);
                // The delete listener is set again on every bind so that a recycled cell reports
                // its current position, not the one it was first built for.
                holder.delete.setBackgroundResource(R.mipmap.ic_del_oval);
                setItemstateDeleteClick(holder.delete, picSelectBean, position);
                // isBack chooses the source: true loads the server URL, false shows the Bitmap
                // already held in the bean.
                if (picSelectBean.isBack()) {   //网络数据
                    String netBackPicUrl = imagePath.get(position).getNetBackPicUrl();
                    Glide
                            .with(context)
                            .load(netBackPicUrl)                        // 加载的资源
                            .error(R.drawable.flower_list_def)//失败的图
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)     //跳过内存缓存
                            .dontAnimate()             //防止闪动
                            .transform(new GlideCircleTransform(context))
                            .into(holder.mPicture);
                } else {                        //【false】为手机本地的图片
                    holder.mPicture.setImageBitmap(imagePath.get(position).getLocationPicUrlBitmap());
                }
                break;
            case ITEM2:
                // The add cell is inflated fresh on each call and does not use convertView.
                view = LayoutInflater.from(context).inflate(R.layout.shop_add_goods_pic_item, null);
                final ZQImageViewRoundOval roundOval = (ZQImageViewRoundOval) view.findViewById(R.id.add_common_lv);
                ImageView img_delect = (ImageView) view.findViewById(R.id.add_common_lv_delect);
                TextView textView = (TextView) view.findViewById(R.id.add_common_tv);
                roundOval.setImageResource(R.mipmap.updata_img_bg);
                roundOval.setType(1);
                roundOval.setRoundRadius(4);
                // The counter shows the number the next picture would take; for example, 3
                // pictures give "4/9".
                int picCount = imagePath == null ? 0 : imagePath.size();
                if (picCount >= 9) {
                    roundOval.setVisibility(View.GONE);
                } else {
                    roundOval.setVisibility(View.VISIBLE);
                }
                textView.setText((picCount + 1) + "/9");
                setAddPicIconClick(roundOval, position);
                roundOval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("点击图片啦啦啦啦" + iconClick);
                        iconClick.AddPicClick(index, position);
                    }
                });
                break;
        }

        return view;
    }

    /**
     * Server pictures stay in the list and are only reported to iconClick; local pictures are
     * removed from imagePath here. In both cases the adapter redraws. positon is the index
     * captured when the cell was bound.
     */
    private void setItemstateDeleteClick(ImageView delete, final AfterPicSelectBean picSelectBean, final int positon) {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picSelectBean.isBack()) {  //是网络数据【true】
                    if (iconClick != null) {
                        iconClick.deleteClick(index, positon);
                    }
                } else {                    //【false】为手机本地的图片
                    imagePath.remove(positon);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the backing list and redraws; getCount and getItemViewType read the new list from
     * then on.
     */
    public void setNewData(List<AfterPicSelectBean> imagePath) {
        this.imagePath = imagePath;
        notifyDataSetChanged();
    }

    public void setAddPicIconClick(ImageView deletePich, final int pos) {
        deletePich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iconClick != null) {
                    iconClick.AddPicClick(index, pos);
                }
            }
        });
    }

    public void setImageDeleteIconClick(ImageDeleteIconClick iconClick) {
        this.iconClick = iconClick;
    }

    /**
     * The first argument is the parent index given to the constructor, and the second is the cell
     * position inside this strip.
     */
    public interface ImageDeleteIconClick {
        public void deleteClick(int enevluateIndex, int pictatindex);

        public void AddPicClick(int enevluateIndex, int pictatindex);
    }

    class ReturnGoodsDetailHolder {
        ZQImageViewRoundOval mPicture;
        TextView tv;
        ImageView delete;
    }

}
