/*
 * Shows wallet records. Each row gets the remark, the month-day part of the creation time, the
 * balance with two decimals after a currency sign, and an icon and colours chosen by comparing the
 * direction and state strings with fixed values. addList appends records and redraws.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.WalletDeta;
import com.renrenex.florist.mine.view.MoneyTextView;

import java.text.DecimalFormat;
import java.util.List;

public class WalletAdapter extends BaseAdapter {
    private Context context = null;
    private List<WalletDeta> mList = null;
    /**
     * Holder of the row bound last; getView reassigns it on every call.
     */
    ItemHolder mHolder;

    public WalletAdapter(Context context, List<WalletDeta> list) {
        this.context = context;
        this.mList = list;
    }

    private void setWalletList(List<WalletDeta> list){
        this.mList = list;

        this.notifyDataSetChanged();
    }

    public void addList(List<WalletDeta> list){
        // Adds to the existing list, so that list must be non-null and modifiable.
        for(int i=0;i<list.size();i++){
            WalletDeta data = list.get(i);

            this.mList.add(data);
        }

        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list shows no rows.
        return (mList != null ? mList.size() : 0);
    }

    public Object getItem(int position) {
        return (mList != null ? mList.get(position) : null);
    }
    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        TextView tc;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wallet_listview, null);
            mHolder = new ItemHolder();
            mHolder.wallet_liner = (RelativeLayout)view.findViewById(R.id.wallet_liner);
            mHolder.direction = (TextView) view.findViewById(R.id.wallet_dire);
            mHolder.datetime = (TextView) view.findViewById(R.id.wallet_time);
            mHolder.balance = (MoneyTextView) view.findViewById(R.id.wallet_balance);
            mHolder.icon = (ImageView)view.findViewById(R.id.moeny_icon);
            mHolder.state = (TextView)view.findViewById(R.id.wallet_state);
            view.setTag(mHolder);
        }else{
            view = convertView;
            mHolder = (ItemHolder) view.getTag();
        }

        WalletDeta Data = mList.get(position);
        String direc = Data.getRemark();
        mHolder.direction.setText(direc+"");

        String dm = Data.getCreateDateTime();
        // Keeps characters 5–9. For a "yyyy-MM-dd HH:mm:ss" value this is "MM-dd". Strings shorter
        // than 10 characters make substring throw.
        dm = dm.substring(5,10);
        mHolder.datetime.setText(dm);

        // Gives at least one integer digit and exactly two decimals. For example, 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df  = new DecimalFormat("######0.00");
        String balance = df.format(Data.getBalance());
        mHolder.balance.setText("￥ "+balance);

        // The same view as mHolder.balance, looked up again by id.
        tc = (TextView)view.findViewById(R.id.wallet_balance);

        // A direction equal to the fixed string gets the income icon and dark text; any other
        // direction gets the other icon and orange text.
        if(Data.getDirection().toString().equals("发放"))
        {
            tc.setTextColor(Color.rgb(51,51,51));

            mHolder.icon.setBackgroundResource(R.drawable.income);

        }
        else
        {
            mHolder.icon.setBackgroundResource(R.drawable.sy);

            tc.setTextColor(Color.rgb(240,130,0));
        }

        mHolder.state.setText(Data.getState());

        TextView tcstate = (TextView)view.findViewById(R.id.wallet_state);

        // Three-way colour: approved gives green, not approved gives grey, and any other state
        // gives orange. getState must be non-null here.
        if(Data.getState().toString().equals("审批通过"))
        {
            tcstate.setTextColor(Color.rgb(63,178,102));
        }
        else if(Data.getState().toString().equals("审批不通过"))
        {
            tcstate.setTextColor(Color.rgb(153,153,153));
        }
        else
        {
            tcstate.setTextColor(Color.rgb(240,130,0));
        }

        return view;
    }

    class ItemHolder {
        RelativeLayout wallet_liner;
        TextView direction;
        TextView datetime;
        MoneyTextView balance;
        ImageView icon;
        TextView state;
    }
}
