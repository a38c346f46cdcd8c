/*
 * Shows picture thumbnails in a grid where the user ticks up to four, and keeps a list of full
 * image URLs in step with the ticks. The caller passes in both the picture beans and the pics
 * list. getView draws each cell's tick icon from the bean's enable flag. A click on a thumbnail
 * flips that flag, adds or removes the URL (WEBIP prefix plus the bean's url) in pics, and hands
 * the whole list to the CallBackListener. pics is the caller's own list object, so URLs already in
 * it when the adapter is built count toward the limit.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GalleryBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The enable flag on each bean alone decides that cell's tick icon, and clicks change it in
     * place on the bean.
     */
    private List<GalleryBean.DataBean.PicturesBean> list;
    private int selectorPosition = -1;
    /**
     * Must be set before any thumbnail is clicked, because onClick calls it with no null check.
     */
    private CallBackListener callBackListener;
    private ArrayList<String> pics = new ArrayList<>();

    public GalleryGridAdapter(Context context, List<GalleryBean.DataBean.PicturesBean> list, ArrayList<String> pics) {
        this.context = context;
        this.list = list;
        this.pics = pics;
    }


    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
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
        // A fresh cell is inflated on every call and convertView is ignored, so no image, text or
        // listener from an earlier cell carries over.
        View vi = View.inflate(context, R.layout.shop_gallery_item, null);
        ZQImageViewRoundOval iv = (ZQImageViewRoundOval) vi.findViewById(R.id.gallery_item_iv);
        final ImageView fl = (ImageView) vi.findViewById(R.id.gallery_item_iv_switch);
        TextView tv = (TextView) vi.findViewById(R.id.gallery_item_tv_name);
        fl.setBackgroundResource(list.get(position).isEnable() ? R.drawable.new_check_on_icon : R.drawable.new_check_off_icon);
        iv.setType(1);
        iv.setRoundRadius(5);
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getUrl()).error(R.drawable.flower_list_def).into(iv);
        } else {
            iv.setBackgroundResource(R.drawable.flower_list_def);
        }
        String tx = list.get(position).getLabel();
        if (!TextUtils.isEmpty(tx)) {
            tv.setText(tx);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ables = 4;
                // Free slots left out of four. With 3 URLs in pics this is 1, so one more tick is
                // allowed; with 4 URLs it is 0 and the toast shows instead.
                int allowPicsNumber = ables - pics.size();
                LogUtil.i("allpics2==" + allowPicsNumber);
                if (list.get(position).isEnable()) {
                    fl.setBackgroundResource(R.drawable.new_check_off_icon);
                    list.get(position).setEnable(false);
                    // The URL is built exactly as when it was added, so the strings match; if the
                    // URL is not in pics, the list stays unchanged.
                    pics.remove(HttpCoreUrl.WEBIP + list.get(position).getUrl());
                    callBackListener.callBack(pics);
                } else {
                    // Passes only while pics holds fewer than four URLs; for example, size 0 gives
                    // 4 and size 3 gives 1.
                    if (allowPicsNumber < 5 && allowPicsNumber > 0) {
                        fl.setBackgroundResource(R.drawable.new_check_on_icon);
                        list.get(position).setEnable(true);
                        pics.add(HttpCoreUrl.WEBIP + list.get(position).getUrl());
                        callBackListener.callBack(pics);
                    } else {
                        Toast.makeText(context, "最多只能选四个哦", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        return vi;
    }

    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    public interface CallBackListener {
        void callBack(ArrayList<String> pics);
    }
}
