package com.renrenex.florist.tempactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * Lines of text in the direct-order dialog (the account to pay into), one text view a row.
 */
public class DirectDialogListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public DirectDialogListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_direct_dialog_list, parent, false);
            txt = (TextView) convertView.findViewById(R.id.item_direct_dialog_txt);
            convertView.setTag(txt);
        } else {
            txt = (TextView) convertView.getTag();
        }
        // A null line (missing from the server's answer) shows as an empty row.
        String line = list.get(position);
        txt.setText(line == null ? "" : line);
        return convertView;
    }
}
