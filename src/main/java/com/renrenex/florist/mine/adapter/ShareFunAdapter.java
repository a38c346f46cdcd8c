/*
 * Shows six fixed share targets. getView picks each cell's icon and label by position and wires a
 * tap on the cell layout to the OnLayoutItemClick registered through setLayoutItemClick, passing
 * the position. No item data is kept, so getItem and getItemId return fixed placeholders.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class ShareFunAdapter extends BaseAdapter {

    private Activity act;

    OnLayoutItemClick onItemClick;

    @Override
    public int getCount() {
        // Fixed at six, matching the cases 0–5 of getView's switch.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 构造函数
     * @param act
     */
    public ShareFunAdapter (Activity act){
        this.act = act;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            convertView = View.inflate(act , R.layout.item_share_fun_,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Default icon and empty label for a position outside 0–5. With getCount at 6, the switch
        // covers every cell.
        Drawable m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_wx);
        String txt = "";
        switch (position){
            case 0:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_wx);
                txt = "微信好友";
                break;
            case 1:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_wx_firend);
                txt = "朋友圈";
                break;
            case 2:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_qq);
                txt = "QQ好友";
                break;
            case 3:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_sina);
                txt = "新浪微博";
                break;
            case 4:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_qqzoom);
                txt = "QQ空间";
                break;
            case 5:
                m_drawable = ContextCompat.getDrawable(act,R.drawable.share_fun_code);
                txt = "面对面";
                break;
        }
        // Both are set on every bind, because a recycled cell still holds the icon and label of
        // the position it showed before.
        holder.img.setBackground(m_drawable);
        holder.txt.setText(txt);

        // A new listener per bind captures this cell's position, so a recycled view reports its
        // current position.
        setOnLayoutItemClick(holder.item_share_layout,position);

        return convertView;
    }

    private void setOnLayoutItemClick(LinearLayout layout,final int position){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if(onItemClick != null){
                    onItemClick.itemClick(position);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    public interface OnLayoutItemClick{
        void itemClick(int position);
    }

    public void setLayoutItemClick(OnLayoutItemClick onLayoutItemClick){
        this.onItemClick = onLayoutItemClick;
    }

    class ViewHolder{
        ImageView img;
        TextView txt;
        LinearLayout item_share_layout;

        /**
         * Looks up the three child views once per inflated cell; the holder is then reused through
         * the view tag.
         */
        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.item_share_fun_img);
            txt = (TextView) view.findViewById(R.id.item_share_fun_txt);
            item_share_layout = (LinearLayout)view.findViewById(R.id.item_share_layout);
        }
    }
}
