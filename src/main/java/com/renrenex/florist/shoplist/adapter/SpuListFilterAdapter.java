/*
 * Renders screening groups as rows, each with a title and a nested grid of options built by a
 * fresh SpuFilterGridAdapter from that group's own list on every bind. Tapping an option marks it
 * selected in that grid and passes the row index and option index to the
 * OnClickSecondGvGetPosition listener. The row data lives in a static field, so all instances
 * share it and getList reads it without an instance. Setting reset to anything but -1 clears each
 * grid's selection as rows are rebuilt.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyGridView;

import java.util.List;

/**
 * Describe:过滤列表适配器
 */

public class SpuListFilterAdapter extends BaseAdapter {
    /**
     * Shared by every instance, so the constructor or setList on any instance replaces what all of
     * them show.
     */
    private static List<ProductListSkuBean.DataBean.ScreeningListBean> list;

    private Context context;

    /**
     * -1 keeps grid selections; any other value makes getView clear them.
     */
    private int reset = -1 ;

    public SpuListFilterAdapter() {
    }

    public SpuListFilterAdapter(Context context, List<ProductListSkuBean.DataBean.ScreeningListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public OnClickSecondGvGetPosition getmOnClickSecondGvGetPosition() {
        return mOnClickSecondGvGetPosition;
    }

    public void setmOnClickSecondGvGetPosition(OnClickSecondGvGetPosition mOnClickSecondGvGetPosition) {
        this.mOnClickSecondGvGetPosition = mOnClickSecondGvGetPosition;
    }

    /**
     * 为适配器添加多的数据
     * @param moreData
     */
    public void addMoreDataToAdapter(List<ProductListSkuBean.DataBean.ScreeningListBean> moreData) {
        this.list.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; call notifyDataSetChanged after it.
     */
    public void setList(Context context,List<ProductListSkuBean.DataBean.ScreeningListBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<ProductListSkuBean.DataBean.ScreeningListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null ;
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.pop_spu_list_filter_item,null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.spu_filter_tv_title);
            holder.gv = (MyGridView) view.findViewById(R.id.spu_filter_gv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Empty names still set the text, so a recycled row does not keep the previous row's
        // title.
        if (!TextUtils.isEmpty(list.get(i).getName())){
            holder.title.setText(list.get(i).getName());
        }else {
            holder.title.setText("");
        }
        if (list.get(i).getList().size()>0){
            // Built on each bind, so a row's earlier selection is not carried over when the row is
            // redrawn.
            final SpuFilterGridAdapter adapter = new SpuFilterGridAdapter(context, list.get(i).getList());
            holder.gv.setAdapter(adapter);
            holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    adapter.setSelectPosition(position);
                    adapter.notifyDataSetChanged();
                    // The listener is called with the captured row i, so
                    // setmOnClickSecondGvGetPosition must run before any option can be tapped.
                    LogUtil.i("i==============" + position );
                    //点击后触发interface
                    mOnClickSecondGvGetPosition.getPosition(i,position);
                }
            });

            if (reset !=-1){
                adapter.setSelectPosition(-1);
                adapter.notifyDataSetChanged();
            }

        }else {
            // Clears the grid and its click handler, so a recycled row shows nothing from the
            // group it last held.
            holder.gv.setAdapter(null);
            holder.gv.setOnItemClickListener(null);
        }
        return view;
    }

    class ViewHolder{
       public TextView title ;
       public MyGridView gv ;
    }

    private OnClickSecondGvGetPosition mOnClickSecondGvGetPosition ;
    /**
     * 定义接口返回点击的位置给第一级目录
     */
    public  interface OnClickSecondGvGetPosition{
        /**
         * firstItemPosition is the row in this adapter's list; secondItemPosition is the option
         * within that row's grid.
         */
        void getPosition(int firstItemPosition , int secondItemPosition) ;
    }

}
