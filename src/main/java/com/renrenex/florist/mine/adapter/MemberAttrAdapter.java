package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.MemberBean;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class MemberAttrAdapter extends BaseAdapter {

    Activity act;
    List<MemberBean.DataBean.MemberMissionBean> memberMission;
    private int curLevel;
    private int toDoColor;
    private Drawable drawable;

    /**
     * The list is kept by reference, not copied; setNewData later swaps in a new one.
     */
    public MemberAttrAdapter(Activity act, List<MemberBean.DataBean.MemberMissionBean> memberMission, int curLevel){
        this.act = act;
        this.memberMission = memberMission;
        this.curLevel = curLevel;
    }

    @Override
    public int getCount() {
        return memberMission.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, and getItemId returns 0, so callers reach rows only through the positions
        // passed to the click listener.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder =null;
        // A recycled view already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if(view ==null){
            view = View.inflate(act, R.layout.item_member_level_list,null);
            viewHolder = new ViewHolder();
            viewHolder.item_member_list_title = (TextView) view.findViewById(R.id.item_member_list_title);
            viewHolder.item_memnber_uplevel_layout = (LinearLayout)view.findViewById(R.id.item_memnber_uplevel_layout);
            viewHolder.item_member_uplevel_txt = (TextView) view.findViewById(R.id.item_member_uplevel_txt);
            viewHolder.item_member_plus_ = (TextView)view.findViewById(R.id.item_member_plus_);
            viewHolder.item_member_state = (TextView) view.findViewById(R.id.item_member_state);
            viewHolder.item_member_uplevel_spec = (TextView)view.findViewById(R.id.item_member_uplevel_spec);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MemberBean.DataBean.MemberMissionBean memberMissionBean = memberMission.get(i);
        String type = memberMissionBean.getType();
        viewHolder.item_member_list_title.setText(type);
        boolean judge = memberMissionBean.isJudge();
        String integralGive = memberMissionBean.getIntegralGive();
        String upgrade = memberMissionBean.getUpgrade();
        String level = memberMissionBean.getLevel();
        // Both areas have their visibility set in each branch because a recycled row may still
        // show the other area from its last item.
        if(judge){
            viewHolder.item_memnber_uplevel_layout.setVisibility(View.VISIBLE);
            viewHolder.item_member_plus_.setVisibility(View.GONE);
            viewHolder.item_member_uplevel_spec.setText(upgrade);
            viewHolder.item_member_uplevel_txt.setText(level);
        }else {
            viewHolder.item_memnber_uplevel_layout.setVisibility(View.GONE);
            viewHolder.item_member_plus_.setVisibility(View.VISIBLE);
            viewHolder.item_member_plus_.setText(integralGive);
        }

        int state = memberMissionBean.getState();// 0待完成 1可开礼包 2已完成
        LogUtil.i(" -------------------------  state = " + state +" "+i +" "+ memberMissionBean.getType());

        // Exact type names are tried first; the contains checks let longer type texts, such as a
        // recharge with another amount, still match. A type that matches no case keeps whatever
        // button text the recycled row had.
        if(state == 0){ //待完成
            //黄色
            toDoColor = ContextCompat.getColor(act,R.color.member_txt_yellow_rect);
            drawable = ContextCompat.getDrawable(act, R.drawable.member_state_yellow_rect_);
            // 资质认证
            if("资质认证".equals(type)){
                viewHolder.item_member_state.setText("去认证");
            } else if ("充值2000块".equals(type)||type.contains("充值")){
                //"充值2000块"
                viewHolder.item_member_state.setText("去充值");
            }else if("完善店铺名称".equals(type)||type.contains("店铺名称")){
                //"完善店铺名称"
                viewHolder.item_member_state.setText("去完善");
            }else if("完善店铺标签".equals(type)||type.contains("店铺标签")){
                //"完善店铺标签"
                viewHolder.item_member_state.setText("去完善");
            }else if("添加关注".equals(type)){
                viewHolder.item_member_state.setText("去关注");
            } else if("第一笔订单".equals(type)){
                viewHolder.item_member_state.setText("去下单");
            }
            // These assignments replace the yellow colour set at the start of this branch, so a
            // to-do button ends up with white text on the yellow background.
            toDoColor = ContextCompat.getColor(act,R.color.white);
            drawable = ContextCompat.getDrawable(act, R.drawable.member_state_yellow_rect_);
            // Listeners are reassigned on every bind, so a recycled view never keeps the handler
            // of its previous state; the position is captured as a final value.
            toDoSomeThing(viewHolder.item_member_state,i);
        }else if(state == 1){ //可开礼包
            //白色
            toDoColor = ContextCompat.getColor(act,R.color.white);
            drawable = ContextCompat.getDrawable(act, R.drawable.member_state_yellow_rect_);
            viewHolder.item_member_state.setText("开礼包");
            toTakeGift(viewHolder.item_member_state,i);
        }else if(state == 2) { //已完成
            //白色
            toDoColor = ContextCompat.getColor(act,R.color.white);
            drawable = ContextCompat.getDrawable(act, R.drawable.member_state_green_rect_);
            viewHolder.item_member_state.setText("已完成");
            toNothing(viewHolder.item_member_state,i);
        }
        // These run after the state branches, so they also apply to rows whose state is outside 0
        // to 2, using the values left from the last bound row.
        viewHolder.item_member_state.setBackground(drawable);
        viewHolder.item_member_state.setTextColor(toDoColor);

        return view;
    }

    /**
     * Installs an empty listener so a completed row does not keep firing the to-do or gift handler
     * left on a recycled view.
     */
    private void toNothing(TextView textview, final int i) {
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void toDoSomeThing(final TextView textview, final int position) {
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // btnClick is read at click time, so a listener set after the rows are bound
                    // still works; while it is null, taps are ignored.
                    if(btnClick!=null){
                        btnClick.itemToDoClick(position);
                    }
            }
        });
    }

    private void toTakeGift(final TextView textview, final int position) {
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(btnClick!=null){
                    btnClick.itemTakeGiftClick(position);
                }
            }
        });
    }

    /**
     * The new list is taken by reference, and positions sent to the listener refer to it after the
     * redraw.
     */
    public void setNewData(List<MemberBean.DataBean.MemberMissionBean> mMemberMission) {
        this.memberMission = mMemberMission;
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView item_member_list_title;
        LinearLayout item_memnber_uplevel_layout;
        TextView item_member_uplevel_txt;
        TextView item_member_plus_;
        TextView item_member_state;
        TextView item_member_uplevel_spec;
    }

    /**
     * itemToDoClick is sent from state 0 rows and itemTakeGiftClick from state 1 rows; state 2
     * rows send neither.
     */
    public interface OnItemClickButton{
        void itemToDoClick(int position);
        void itemTakeGiftClick(int position);
    }

    OnItemClickButton btnClick;
    public void setOnItemClickButton(OnItemClickButton mbtnClick){
        this.btnClick = mbtnClick;
    }
}
