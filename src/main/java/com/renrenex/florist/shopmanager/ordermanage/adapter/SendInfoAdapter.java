/*
 * Renders delivery records as rows showing a "第N次配送" (delivery number N) label, a state text and a
 * time, and recycles row views through a ViewHolder stored as the view's tag. The index passed to
 * the constructor picks which delivery round gets the highlight color, and every other row uses
 * the neutral colors. The backing list is a static field, so all instances share it and getList()
 * reads it without an adapter reference. addMoreDataToAdapter appends to that same list in place.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.ordermanage.bean.SendInfoBean;

import java.util.List;

public class SendInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so whichever constructor or setList call ran last decides the list that every
     * SendInfoAdapter and getList() see.
     */
    private static List<SendInfoBean> list ;
    /**
     * The delivery round to highlight, compared against each bean's getIndex() in getView.
     */
    private int index;
    private int  selectorPosition = -1;

    public SendInfoAdapter() {
    }

    public SendInfoAdapter(Context context, List<SendInfoBean> sendInfo, int index) {
        this.context = context;
        this.list = sendInfo;
        this.index = index;
    }

    /**
     * Mutates the list passed in earlier, so the caller's list grows too; a null argument or a
     * null backing list makes addAll throw.
     */
    public void addMoreDataToAdapter(List<SendInfoBean> moreSendInfoBeen) {
        this.list.addAll(moreSendInfoBeen);
        notifyDataSetChanged();
    }

    /**
     * Unlike addMoreDataToAdapter this does not call notifyDataSetChanged and leaves index
     * unchanged, so the caller must trigger the redraw itself.
     */
    public void setList(Context context, List<SendInfoBean> sendInfo) {
        this.context = context;
        this.list = sendInfo;
    }

    public static List<SendInfoBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows before a list is set.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        //引入自定义listView Item 布局
        ViewHolder holder = null;
        // Inflates and looks up children only for a new row; recycled rows reuse the holder saved
        // with setTag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_send_info_item, null);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.order_send_info_tv_index);

            holder.state = (TextView) convertView.findViewById(R.id.order_send_info_tv_state);
            holder.time1 = (TextView) convertView.findViewById(R.id.order_send_info_tv);
            holder.time = (TextView) convertView.findViewById(R.id.order_send_info_tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(!TextUtils.isEmpty(list.get(position).getIndex()+"")){
            // Example: with index 2, the row whose bean has getIndex() 2 gets its label and state
            // in the highlight color, while rows 1 and 3 get the neutral colors. The else branch
            // must reset the colors because a recycled row may still carry the highlight from an
            // earlier position.
            if (list.get(position).getIndex() == index) {
                holder.index.setTextColor(Color.parseColor("#C92434"));
                holder.state.setTextColor(Color.parseColor("#C92434"));
            }else {
                holder.index.setTextColor(Color.parseColor("#333333"));
                holder.state.setTextColor(Color.parseColor("#999999"));
            }
            holder.index.setText("第" + list.get(position).getIndex() + "次配送");
        }else {
            holder.index.setText("");
        }

        // Empty or null text becomes "" so a recycled row never keeps the previous record's state
        // or time.
        if (!TextUtils.isEmpty(list.get(position).getState())) {
            holder.state.setText(list.get(position).getState());
        } else {
            holder.state.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getTime())) {
            holder.time.setText(list.get(position).getTime());
        } else {
            holder.time.setText("");
        }

        return convertView;
    }

    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView  index, state, time1,time;
    }


}
