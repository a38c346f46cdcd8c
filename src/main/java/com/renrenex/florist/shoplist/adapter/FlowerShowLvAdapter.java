/*
 * Drives a two-level category list in which each row shows a parent category name, and only the
 * row at selectPosition expands a nested ListView of its children. That nested list is backed by a
 * FlowerSonCategoryAdapter that is rebuilt on every bind. A tap on a parent name goes to
 * OnClickItemInter with the row position. A tap on a child goes to PassSecondId with the parent
 * and child positions, is remembered in sonParentPosition/sonSelectPosition and in the shared
 * Constants.productSecondPos, and re-highlights that child. setLisstview gives the nested list a
 * fixed height equal to the sum of its rows, so all children show at once.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class FlowerShowLvAdapter extends BaseAdapter {

    private OnClickItemInter OnClickItemInter;//获取点击位置
    private PassSecondId mPassSecondId;//传回二级标题id
    private FlowerSonCategoryAdapter mSonAdapter;//二级标题
    /**
     * These record the parent row under which the last child tap happened and which child it was,
     * with -1 meaning no child is chosen. They live here rather than in the child adapter because
     * getView replaces that adapter on every bind.
     */
    private int sonParentPosition = -1;
    private int sonSelectPosition = -1;

    private Activity act;
    int h;
    List<FlowerCategoryBean.DataBean.CategorysBean> list;

    public FlowerShowLvAdapter(Activity act, List<FlowerCategoryBean.DataBean.CategorysBean> list) {
        this.act = act;
        this.list = list;
        h = DensityUtil.px2dip(act, 98);
    }

    public OnClickItemInter getOnClickItemInter() {
        return OnClickItemInter;
    }

    /**
     * Both listeners are called without a null check, so they must be set before any tap arrives.
     */
    public void setOnClickItemInter(OnClickItemInter onClickItemInter) {
        this.OnClickItemInter = onClickItemInter;
    }

    public PassSecondId getmPassSecondId() {
        return mPassSecondId;
    }

    public void setmPassSecondId(PassSecondId mPassSecondId) {
        this.mPassSecondId = mPassSecondId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private int selectPosition = -1;

    /**
     * This only stores the value; rows change on the next getView, so the caller has to trigger a
     * redraw.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        sonParentPosition = -1;// a parent pick loads the parent category, with no child chosen
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            view=View.inflate(act,R.layout.item_flower_list_view,null);
            holder=new ViewHolder();
            holder.txt=(TextView) view.findViewById(R.id.item_flower_txt);
            holder.lv=(ListView) view.findViewById(R.id.item_flower_lv);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        // Only the selected row gets the selected text color and a visible child list; the else
        // branch resets both, because a recycled view may still carry a previous row's state.
        if (position == selectPosition) {//选中
            holder.txt.setTextColor(Color.parseColor("#C92434"));
            holder.lv.setVisibility(View.VISIBLE);
            // A null or empty child list collapses the nested list, so setLisstview is only ever
            // reached with at least one child.
            if(list.get(selectPosition).getChild()!=null){
                if(list.get(selectPosition).getChild().size()>0){
                    // The field always refers to the adapter of the most recently bound selected
                    // row, which is the one the child click handler below updates.
                    mSonAdapter = new FlowerSonCategoryAdapter(act, selectPosition, list.get(selectPosition).getChild());
                    // The child highlight is restored only when the remembered child belongs to
                    // this same parent. For example, after tapping child 2 under parent 1,
                    // rebinding row 1 highlights child 2. A new parent pick resets
                    // sonParentPosition, so it shows no child.
                    if (sonParentPosition == selectPosition) {
                        mSonAdapter.setSelectPosition(sonSelectPosition);
                    }
                    holder.lv.setAdapter(mSonAdapter);
                    // This runs after setAdapter because setLisstview measures the rows through
                    // the list's current adapter.
                    setLisstview(holder.lv);
                }else{
                    holder.lv.setVisibility(View.GONE);
                }
            }else{
                holder.lv.setVisibility(View.GONE);
            }
        } else {//未选中
            holder.txt.setTextColor(Color.parseColor("#333333"));
            holder.lv.setVisibility(View.GONE);
        }
        // Listeners are rebound on every bind so the captured position matches the row the
        // recycled view now shows.
        holder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickItemInter.getPosition(position);
            }
        });
        holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // While mPassSecondId runs, the shared productSecondPos reads -1; it receives the
                // child position only after the callback returns.
                Constants.productSecondPos = -1;
                mPassSecondId.onItemClick(position, pos);
                mSonAdapter.setSelectPosition(pos);
                sonParentPosition = position;
                sonSelectPosition = pos;
                Constants.productSecondPos = pos;
                mSonAdapter.notifyDataSetChanged();
                LogUtil.i("selectPosition 1______________  " + selectPosition);
            }
        });
        holder.txt.setText(list.get(position).getName());
        return view;
    }
    /**
     * The nested list's height becomes the sum of its measured rows plus one divider between each
     * pair of rows. For example, 3 rows of 40px with a 1px divider give 120 + 2 = 122px.
     */
    public void setLisstview(ListView view){
        if(view==null){
            return;
        }
        ListAdapter listAdapter=view.getAdapter();
        if(listAdapter==null){
            return;
        }
        int totalHight=0;
        for(int i=0;i<listAdapter.getCount();i++){
            View listItem= listAdapter.getView(i,null,view);
            // Both specs equal 0, which is MeasureSpec UNSPECIFIED, so each row reports its
            // natural height.
            listItem.measure(0,0);
            totalHight+=listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams= view.getLayoutParams();
        layoutParams.height=totalHight+(view.getDividerHeight()*(listAdapter.getCount()-1));
        view.setLayoutParams(layoutParams);
    }
    class ViewHolder{
        TextView txt;
        ListView lv;
    }

    public interface OnClickItemInter {
        void getPosition(int position);
    }

    /**
     * The second argument receives the child's list position in the nested list.
     */
    public interface PassSecondId {
        void onItemClick(int position, int secondId);
    }
}
