/*
 * Lists followed shops with an image, a label and a follower count. Each row's more button opens a
 * CancelFocusDialog, and confirming it reports the shop's mId through OnItemStateClick. The list
 * is static, so every instance shares it and getList reads it. The constructors, setList and
 * setNewData replace that list; addMoreDataToAdapter appends to it in place. OnItemStateClick is
 * called without a null check, so it must be set before a user confirms a cancel.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.FocusShopBean;
import com.renrenex.florist.mine.view.CancelFocusDialog;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class FocusShopAdapter extends BaseAdapter {
    private static List<FocusShopBean.DataBean> list;
    private Context context;
    private OnItemStateClick onItemStateClick;
    /**
     * A single holder field shared by all getView calls rather than one per row; after each call
     * it points at the holder of the row bound last.
     */
    private ViewHolder viewHolder = null;
    public OnItemStateClick getOnItemStateClick() {
        return onItemStateClick;
    }

    public void setOnItemStateClick(OnItemStateClick onItemStateClick) {
        this.onItemStateClick = onItemStateClick;
    }
    public interface OnItemStateClick{
        /**
         * Receives the mId of the shop whose cancel was confirmed.
         */
        public void onItem(int id);

    }

    public FocusShopAdapter(){

    }

    public FocusShopAdapter(Context context,List<FocusShopBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<FocusShopBean.DataBean> moreList){
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void setNewData(List<FocusShopBean.DataBean>newlist){
        this.list = newlist;
        notifyDataSetChanged();
    }

    /**
     * Unlike setNewData, this does not notify the view, so the caller must refresh it.
     */
    public void setList(Context context,List<FocusShopBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<FocusShopBean.DataBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.focus_shop_item,null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.focus_shop_iv);
            viewHolder.img.setType(1);
            viewHolder.img.setRoundRadius(10);
            viewHolder.name = (TextView) convertView.findViewById(R.id.focus_shop_tv_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.focus_shop_tv_num);
            viewHolder.more = (LinearLayout) convertView.findViewById(R.id.focus_shop_ll_more);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The URL is WEBIP followed directly by the stored path; when the path is empty nothing is
        // loaded, so the image view keeps whatever it held before.
        if(!TextUtils.isEmpty(list.get(position).getUrl())){
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP+list.get(position).getUrl())
                    .into(viewHolder.img);
        }

        if(!TextUtils.isEmpty(list.get(position).getLabel())){
            viewHolder.name.setText(list.get(position).getLabel());
        }else {
            viewHolder.name.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getFocus()+"")){
            // The follower count is shown with the 人关注 suffix, e.g. 12 shows as 12人关注.
            viewHolder.num.setText(list.get(position).getFocus()+"人关注");
        }else {
            viewHolder.num.setText("");
        }

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出取消关注对话框
                CancelFocusDialog cancelDialog=new CancelFocusDialog(context);
                cancelDialog.show();
                // The confirm listener is attached right after show(); on confirm it looks up the
                // shop id using the position captured when the row was bound.
                cancelDialog.setOnComfirmInter(new CancelFocusDialog.OnComfirmInter() {
                    @Override
                    public void comfirm() {
                        onItemStateClick.onItem( list.get(position).getMId());
                    }
                });

            }
        });

        return convertView;
    }
    class ViewHolder{
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView num;
        public LinearLayout more;
    }
}
