/*
 * Feeds a grid of up to eight product photos, each with a delete badge, followed by an add tile
 * while fewer than eight are shown. Photos are either server images loaded by URL through Glide or
 * locally picked bitmaps, told apart by isBack. Deleting a local photo removes it from the list
 * here, while deleting a server photo and tapping the add tile are passed to the
 * ImageDeleteIconClick listener that the host registers. setNewData swaps in a new list and
 * redraws.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class AddPicAdapter extends BaseAdapter {

    private static final int ITEM1 = 0;
    private static final int ITEM2 = 1;
    private boolean isBackData = false; //是否是服务器返回的数据

    private Context context;
    private List<AfterPicSelectBean> imagePath;
    private ImageView addPicIconClick;
    /**
     * Host callback set through setImageDeleteIconClick; while it is null, add-tile taps and
     * server-photo deletes do nothing.
     */
    ImageDeleteIconClick iconClick;

    public AddPicAdapter(Context context, List<AfterPicSelectBean> imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }


    @Override
    public int getCount() {
        // Counts the add tile as one extra slot: 3 photos give 4 items with the add tile at
        // position 3, while 8 or more photos are capped at 8 items, so no add tile appears. A null
        // list yields just the add tile.
        if (imagePath != null) {
            if (imagePath.size() >= 8) {
                return 8;
            }
            return imagePath.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int her) {
        // Returns the position itself rather than a photo bean.
        return her;
    }

    @Override
    public long getItemId(int her) {
        return her;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are photos; the one position past its end is the add tile.
        if (position <= imagePath.size() - 1) {
            return ITEM1;
        } else {
            return ITEM2;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReturnGoodsDetailHolder holder = null;
        switch (getItemViewType(position)) {
            case ITEM1:
                if (convertView == null) {
                    holder = new ReturnGoodsDetailHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.shop_add_goods_pic_item, null);
                    holder.mPicture = (ZQImageViewRoundOval) convertView.findViewById(R.id.add_common_lv);
                    holder.delete = (ImageView) convertView.findViewById(R.id.add_common_lv_delect);
                    holder.mPicture.setType(1);
                    holder.mPicture.setRoundRadius(4);
                    convertView.setTag(holder);
                } else {
                    holder = (ReturnGoodsDetailHolder) convertView.getTag();
                }
                // Everything below is set on each bind, since a recycled row may have shown a
                // different photo.
                AfterPicSelectBean picSelectBean = imagePath.get(position);

                holder.delete.setBackgroundResource(R.mipmap.ic_del_oval);
                setItemStateDeleteClick(holder.delete, picSelectBean, position);

                // Server photos skip both Glide's disk and memory caches, so each bind fetches the
                // URL again; a failed load shows the default flower image.
                if (picSelectBean.isBack()) {
                    String netBackPicUrl = imagePath.get(position).getNetBackPicUrl();
                    Glide.with(context).load(netBackPicUrl).error(R.drawable.flower_list_def).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().transform(new GlideCircleTransform(context)).into(holder.mPicture);
                } else {
                    holder.mPicture.setImageBitmap(imagePath.get(position).getLocationPicUrlBitmap());
                }

                break;
            case ITEM2:
                // The add tile is inflated fresh on each call and never reuses convertView.
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_add_goods_pic_item, null);
                ZQImageViewRoundOval addPic = (ZQImageViewRoundOval) convertView.findViewById(R.id.add_common_lv);
                ImageView picDelect = (ImageView) convertView.findViewById(R.id.add_common_lv_delect);
                addPic.setImageResource(R.mipmap.ic_add_wireframe);
                addPic.setType(1);
                addPic.setRoundRadius(4);
                if (imagePath.size() > 8) {
                    addPic.setVisibility(View.GONE);
                } else {
                    addPic.setVisibility(View.VISIBLE);
                }

                setAddPicIconClick(addPic);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 删除按钮点击
     */
    private void setItemStateDeleteClick(ImageView delete, final AfterPicSelectBean picSelectBean, final int position) {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除时区分本地图片与网络图片

                if (picSelectBean.isBack()) { //表示网络返回的路径
                    // A server photo is not removed from the list here; the host gets its position
                    // through deleteClick and is left to update the data.
                    if (iconClick != null) {
                        iconClick.deleteClick(position);
                    }
                } else { //表示 点击添加图片按钮打开相册的删除
                    // The position was captured at bind time; notifyDataSetChanged below rebinds
                    // every row, so each listener picks up the shifted positions.
                    imagePath.remove(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新新数据
     *
     * @param newImagePath
     */
    public void setNewData(List<AfterPicSelectBean> newImagePath) {
        this.imagePath = newImagePath;
        notifyDataSetChanged();
    }

    /**
     * 加号点击回调接口
     */
    public void setAddPicIconClick(ImageView addPicIconClick) {
        addPicIconClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClick != null) {
                    iconClick.AddPicClick();
                }
            }
        });
    }

    /**
     * Implemented by the host: deleteClick receives the list position of a server photo to delete,
     * and AddPicClick fires when the add tile is tapped.
     */
    public interface ImageDeleteIconClick {
        void deleteClick(int position);

        void AddPicClick();
    }

    public void setImageDeleteIconClick(ImageDeleteIconClick imageIconClick) {
        this.iconClick = imageIconClick;
    }


    class ReturnGoodsDetailHolder {
        ZQImageViewRoundOval mPicture;
        ImageView delete;
    }
}
