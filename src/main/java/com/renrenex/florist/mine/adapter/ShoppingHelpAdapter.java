/*
 * Lists help article titles. Rows come from AbstractAdapter's listData, each cast to AppHelpBean.
 * A tap on a row's layout reports its position to the OnLayoutItemClick listener, and setNewData
 * swaps in a new list and redraws.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.mine.bean.ShoppingHelpBean;

import java.util.List;

public class ShoppingHelpAdapter<T> extends AbstractAdapter {

    OnLayoutItemClick itemClick;

    private List<ShoppingHelpBean.DataBean.HelpListBean.AppHelpBean> newData;

    /**
     * data should hold AppHelpBean items, because getView casts every entry to that type.
     */
    public ShoppingHelpAdapter(Activity act, List data) {
        super(act, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_shopping_help_view, null);
            holder = new ViewHolder();
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.help_item_rl);
            holder.title = (TextView) convertView.findViewById(R.id.shopping_help_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Throws ClassCastException if listData holds any other type.
        ShoppingHelpBean.DataBean.HelpListBean.AppHelpBean appHelpBean = (ShoppingHelpBean.DataBean.HelpListBean.AppHelpBean) listData.get(position);

        // With an empty title the text is cleared, so a recycled view does not keep its previous title.
        if (!TextUtils.isEmpty(appHelpBean.getTitle())) {
            holder.title.setText(appHelpBean.getTitle());
        } else {
            holder.title.setText("");
        }

        // A fresh listener per bind captures the current position, so recycled rows report the
        // right one.
        setOnItemClick(holder.item_layout, position);

        return convertView;
    }

    private void setOnItemClick(RelativeLayout layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }
            }
        });
    }

    public interface OnLayoutItemClick {
        void onItemClick(int position);
    }

    public void setOnLayoutItemClick(OnLayoutItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * getView fills in only item_layout and title.
     */
    class ViewHolder {
        public RelativeLayout item_layout;
        public TextView title;
        public WebView content;
        public ImageView img_arrow;
        public RelativeLayout shopping_help_content_layout;
    }

    public void setNewData(List<ShoppingHelpBean.DataBean.HelpListBean.AppHelpBean> data) {
        // Uses the caller's list as is, so later changes to it show at the next redraw.
        this.listData = data;
        notifyDataSetChanged();
    }
}
