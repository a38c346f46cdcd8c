/*
 * Shows wallet ledger entries as rows with a remark, a short date cut from the creation time, the
 * balance to two decimals, a direction icon and an approval status label. Direction 1 selects the
 * income drawable and dark balance text; any other direction selects the sy drawable and orange
 * text. State 0 maps to a green label and state 2 to a gray one; any other state gets an orange
 * pending label. setNewData swaps in a new list and refreshes.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.FloristWalletBean;
import com.renrenex.florist.mine.view.MoneyTextView;

import java.text.DecimalFormat;
import java.util.List;

public class FloristWalletAdapter extends BaseAdapter {
    private List<FloristWalletBean.DataBean.DaybookObjBean> daybookObj;
    private Activity act;
    /**
     * At least one integer digit and exactly two decimals: 1234.5 becomes 1234.50, and 0.456
     * becomes 0.46 under DecimalFormat's default half-even rounding.
     */
    DecimalFormat decimalFormat = new DecimalFormat("######0.00");


    public FloristWalletAdapter(Activity act, List<FloristWalletBean.DataBean.DaybookObjBean> daybookObj) {
        this.act = act;
        this.daybookObj = daybookObj;
    }


    @Override
    public int getCount() {
        // The list must be non-null, since its size is read without a check.
        return daybookObj.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.wallet_listview, null);
            holder = new ItemHolder();
            holder.wallet_liner = (RelativeLayout) view.findViewById(R.id.wallet_liner);
            holder.direction = (TextView) view.findViewById(R.id.wallet_dire);
            holder.datetime = (TextView) view.findViewById(R.id.wallet_time);
            holder.balance = (MoneyTextView) view.findViewById(R.id.wallet_balance);
            holder.icon = (ImageView) view.findViewById(R.id.moeny_icon);
            holder.state = (TextView) view.findViewById(R.id.wallet_state);
            view.setTag(holder);
        } else {
            holder = (FloristWalletAdapter.ItemHolder) view.getTag();
        }

        FloristWalletBean.DataBean.DaybookObjBean data = daybookObj.get(i);
        holder.direction.setText(data.getRemark() + "");
        // substring(5, 10) needs a creation time at least 10 characters long, otherwise it throws
        // StringIndexOutOfBoundsException; a null time throws NullPointerException.
        String renturntime = data.getCreateDateTime().substring(5, 10); //只取月-日
        holder.datetime.setText(renturntime);
        String balance = decimalFormat.format(data.getBalance());
        holder.balance.setText("￥ " + balance);

        // This lookup returns the same view as holder.balance, so the colors set on tx apply to
        // the balance text.
        TextView tx = (TextView) view.findViewById(R.id.wallet_balance);
        if (data.getDirection() == 1) {
            tx.setTextColor(Color.rgb(51, 51, 51));
            holder.icon.setBackgroundResource(R.drawable.income);
        } else {
            holder.icon.setBackgroundResource(R.drawable.sy);
            tx.setTextColor(Color.rgb(240, 130, 0));
        }

        // The raw state number written here is then replaced by one of the three labels below,
        // since every branch sets the text.
        holder.state.setText(data.getState() + "");
        TextView state = (TextView) view.findViewById(R.id.wallet_state);
        if (data.getState() == 0) {
            state.setTextColor(Color.rgb(63, 178, 102));
            holder.state.setText("审批通过");
        } else if (data.getState() == 2) {
            state.setTextColor(Color.rgb(153, 153, 153));
            holder.state.setText("审批不通过");
        } else {
            state.setTextColor(Color.rgb(240, 130, 0));
            holder.state.setText("待审批");
        }


        return view;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * it show up on the next refresh.
     */
    public void setNewData(List<FloristWalletBean.DataBean.DaybookObjBean> data) {
        this.daybookObj = data;
        notifyDataSetChanged();
    }

    class ItemHolder {
        TextView direction;
        RelativeLayout wallet_liner;
        TextView datetime;
        MoneyTextView balance;
        TextView state;
        ImageView icon;
    }
}
