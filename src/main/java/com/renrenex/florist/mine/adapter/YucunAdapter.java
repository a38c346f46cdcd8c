/*
 * Shows a list of top-up amounts in which every row but the last is a fixed amount shown as "¥"
 * plus its text, and the last row is an EditText for a custom amount, with the list's last string
 * used as its hint. The selected fixed row is kept in clicTemp and drawn highlighted the next time
 * rows are bound. Taps and typed text are passed to the onItemClick listener registered with
 * setOnItemClick. The adapter never redraws itself, so the host must refresh the list for a
 * highlight change to show.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.CashierInputFilter;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class YucunAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;
    /**
     * Holds the holder bound most recently in getView; setDefineClick reads this field, so it must
     * run after getView has set mHolder for the same row.
     */
    ItemHolder mHolder;
    onItemClick itemClick;
    /**
     * Position of the highlighted fixed amount; -1 means none, and it is reset to -1 when a custom
     * amount is typed.
     */
    private int clicTemp = -1;

    /**
     * Only stores the position; the highlight changes when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSeclection(int position){
        this.clicTemp = position;
    }

    public YucunAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no views are requested.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Each new row gets a holder stored as the view's tag, so recycled views skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_yucun_item, null);
            mHolder = new ItemHolder();
            mHolder.yucunMoney = (TextView) convertView.findViewById(R.id.dialog_yucun_item_moeny);
            mHolder.dialog_yucun_define_item_moeny = (EditText) convertView.findViewById(R.id.dialog_yucun_define_item_moeny);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ItemHolder) convertView.getTag();
        }
        // The last entry is the custom-amount row: smaller 13f text and its string used as the
        // EditText hint. For example, with three entries, positions 0 and 1 show "¥" plus their
        // text, and position 2 shows the input box.
        if(position == mList.size()-1){
            mHolder.yucunMoney.setTextSize(13f);
            mHolder.dialog_yucun_define_item_moeny.setTextSize(13f);
            mHolder.dialog_yucun_define_item_moeny.setHint(mList.get(position));
            mHolder.yucunMoney.setText(mList.get(position));
        }else{
            mHolder.yucunMoney.setTextSize(15f);
            mHolder.yucunMoney.setText("¥"+ mList.get(position));
        }
        if(position ==  mList.size()-1){
            mHolder.yucunMoney.setVisibility(View.GONE);
            mHolder.dialog_yucun_define_item_moeny.setVisibility(View.VISIBLE);
            setDefineClick(mHolder.dialog_yucun_define_item_moeny, position);
        }else{
            mHolder.yucunMoney.setVisibility(View.VISIBLE);
            mHolder.dialog_yucun_define_item_moeny.setVisibility(View.GONE);
            // Only fixed rows are highlighted, by comparing their position with clicTemp.
            if(clicTemp == position){
                mHolder.yucunMoney.setBackgroundResource(R.drawable.fill_round_yellow);
                mHolder.yucunMoney.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                mHolder.yucunMoney.setBackgroundResource(R.drawable.white_with_gray);
                mHolder.yucunMoney.setTextColor(context.getResources().getColor(R.color.txt_par));
            }
        }

        // Rebinding the listener on every call keeps a recycled view reporting its current
        // position, not the one it was first built for.
        setTextViewOnClick(mHolder.yucunMoney, position);
        return convertView;
    }

    /**
     * 设置自定义点击事件
     * @param editText
     * @param position
     */
    private void setDefineClick(EditText editText, final int position) {
        // Replaces any earlier filters on this EditText with the one CashierInputFilter.
        editText.setFilters(new InputFilter[]{new CashierInputFilter()});
        //设置点击事件
        final ItemHolder holder = mHolder;
        // Captures the holder into a final local so the listener keeps the holder of this row even
        // after mHolder moves on to another row.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yucunMoney.setBackgroundResource(R.drawable.button_off);
                holder.yucunMoney.setTextColor(context.getResources().getColor(R.color.gray));
            }
        });

        // 设置输入监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                String str2 = s.toString();
                LogUtil.i(" -------------------------- str2  = "+str2.toString());
                // Each edit, including one that empties the box, clears the fixed selection and
                // sends the raw text, but only when a listener is set.
                if(itemClick !=null){
                    clicTemp = -1;
                    itemClick.onDefinePriceClick(position, str2);
                }
            }

        });
    }
    /**
     * 设置Textview点击事件
     * @param textView
     * @param position
     */
    private void setTextViewOnClick(TextView textView, final int position) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored even without a listener; only the callback depends on
                // itemClick.
                clicTemp = position;
                if(itemClick !=null){
                    itemClick.onPriceItemClick(position);
                }
            }
        });
    }

    public void setOnItemClick(onItemClick clickinglisterner){
        itemClick = clickinglisterner;
    }
    class ItemHolder{
        TextView yucunMoney;
        EditText dialog_yucun_define_item_moeny;
    }
    /**
     * Callbacks for the two row kinds: typed custom text with its position, or a tapped
     * fixed-amount position.
     */
    public interface onItemClick{
        /**
         * 定做价
         */
        void onDefinePriceClick(int position, String price);
        void onPriceItemClick(int position);
    }
}
