/*
 * Shows a list of strings, one text row each, and reuses row views through a holder kept in the
 * view tag. A tap on a row's text hands that row's string to the listener set with
 * setonTxtClickItem, and a tap before any listener is set does nothing.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;

import java.util.List;

public class DirectCotegoryListAdapter<T> extends AbstractAdapter {

    onTxtClickItem clickItem;

    public DirectCotegoryListAdapter(Activity act, List listData) {
        super(act, listData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(act, R.layout.item_direct_txt_view, null);
            holder = new ViewHolder();
            holder.item_txt = (TextView) view.findViewById(R.id.item_direct_cotegory_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

            // Every element of listData must be a String, because any other type makes this cast
            // throw ClassCastException.
            final String item = (String) listData.get(i);

            holder.item_txt.setText(item);

        // The click is bound again on each call, so a recycled row reports the string it shows
        // now, not the one it was built for.
        setItemClick(holder.item_txt, i, item);

        return view;
    }

    private void setItemClick(TextView item_txt, final int i, final String item) {
        item_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickItem!=null){
                    clickItem.choseItem(item);
                }
            }
        });
    }


    /**
     * 使用这个更新数据
     *
     * @param list
     */
    public void setNewData(List<String> list) {
        // This only swaps the list reference, so rows already on screen keep their text until they
        // are bound again.
        listData = list;
    }

    class ViewHolder {
        TextView item_txt;
    }

    public void setonTxtClickItem(onTxtClickItem onTxtClickItem){
        clickItem=onTxtClickItem;
    }
    public interface onTxtClickItem{
        public void choseItem(String item);
    }
}
