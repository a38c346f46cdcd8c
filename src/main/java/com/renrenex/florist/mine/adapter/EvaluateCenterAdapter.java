/*
 * Binds evaluation-center orders to rows that show a shop name and icon, a nested list of the
 * order's products, an evaluate button and, when allowed, a buy-again button. The type given at
 * construction picks the evaluate button's label and target. With 0 it opens
 * ReleaseEvaluateActivity; with any other value it opens ShopEvaluateActivity. Both pass the order
 * id as the "orderId" extra. Each bind builds an EvaluateCenterSecondAdapter for the order's
 * products, then setLisstview stretches the nested ListView to the full height of its items.
 * Buy-again taps leave through the BuyAgain callback.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.activity.ReleaseEvaluateActivity;
import com.renrenex.florist.mine.bean.EvaluateCenterBean;
import com.renrenex.florist.shoplist.activity.ShopEvaluateActivity;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class EvaluateCenterAdapter extends BaseAdapter {
  
	private  Context context;
	/**
	 * Static, so every instance of this adapter and the static getList share one list;
	 * constructing or calling setList on any instance replaces it for all of them.
	 */
	private static List<EvaluateCenterBean.DataBean.EvaluatedListBean> list;
    private int type;

    private BuyAgain mBuyAgain;

    public BuyAgain getmBuyAgain() {
        return mBuyAgain;
    }

    public void setmBuyAgain(BuyAgain mBuyAgain) {
        this.mBuyAgain = mBuyAgain;
    }

    public EvaluateCenterAdapter(){
	}
	
	/**
	 * A type of 0 makes every row offer to write an evaluation; any other value makes the rows
	 * offer to view one.
	 */
	public EvaluateCenterAdapter(Context context,List<EvaluateCenterBean.DataBean.EvaluatedListBean> list,int type) {
		this.context = context;
		this.list = list;
        this.type=type;
	}

    /**
     * Appends to the current list in place, so that list must be non-null and mutable; the view is
     * refreshed afterwards.
     */
    public void addMoreDataToAdapter(List<EvaluateCenterBean.DataBean.EvaluatedListBean> moreList){
        list.addAll(moreList);
        notifyDataSetChanged();
    }

	/**
	 * Unlike addMoreDataToAdapter, this does not call notifyDataSetChanged, so the caller has to
	 * refresh the view.
	 */
	public void setList(Context context,List<EvaluateCenterBean.DataBean.EvaluatedListBean> list) {
		this.context = context;
		this.list = list;
	}

	public static List<EvaluateCenterBean.DataBean.EvaluatedListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_center_item,null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.evaluate_center_item_iv_businessname);  //图片
			holder.name = (TextView) convertView.findViewById(R.id.evaluate_center_item_tv_businessname);  //名称
			holder.llTo = (LinearLayout) convertView.findViewById(R.id.evaluate_center_item_ll);  //跳转
			holder.lv = (ListView) convertView.findViewById(R.id.evaluate_center_item_lv); //listView
			holder.buy = (Button) convertView.findViewById(R.id.evaluate_center_item_btn_buy); //再次购买
            holder.evaluate = (Button) convertView.findViewById(R.id.evaluate_center_item_btn_evaluate); //评论

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        //判断跳入不同页面
        if(type==0){
            holder.evaluate.setText("评论");
            holder.evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ReleaseEvaluateActivity.class);
                // The order id is concatenated into a String before being stored, so the receiving
                // activity must read it as a String extra.
                intent.putExtra("orderId", list.get(position).getOrderId()+"");
                context.startActivity(intent);
            }
        });
        }else {
            holder.evaluate.setText("查看评论");
            holder.evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, ShopEvaluateActivity.class);
                    intent.putExtra("orderId", list.get(position).getOrderId()+"");
                    context.startActivity(intent);
                }
            });
        }




        if(!TextUtils.isEmpty(list.get(position).getBusinessName())){
            String name = list.get(position).getBusinessName();
            holder.name.setText(name);
            // Only this exact business name gets the ic_order_yihua_24dp icon; any other non-empty
            // name gets the generic shop icon.
            if(name.equals("宜花自营")){
                holder.iv.setBackgroundResource(R.mipmap.ic_order_yihua_24dp);
            }else {
                holder.iv.setBackgroundResource(R.mipmap.ic_order_shorp_24dp);
            }
        }else {
            holder.name.setText("");
            // Resource 0 removes the background, so a recycled row shows no icon for an order
            // without a business name.
            holder.iv.setBackgroundResource(0);
        }
        if(list.get(position).getProductList()!=null && list.get(position).getProductList().size()>0){
            // A new adapter is built on every bind; setLisstview must run after setAdapter because
            // it reads the adapter just set to size the list.
            EvaluateCenterSecondAdapter adapter = new EvaluateCenterSecondAdapter(context,list.get(position).getProductList());
            holder.lv.setAdapter(adapter);
            setLisstview(holder.lv);

            holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Item clicks on the nested list only log the tapped product's id.
                    LogUtil.i("===vv="+list.get(position).getProductList().get(i).getProductId());
                }
            });
        }else {
            // Clearing the adapter and listener keeps a recycled row from showing or reacting to
            // another order's products.
            holder.lv.setAdapter(null);
            holder.lv.setOnItemClickListener(null);
        }
        //设置再次购买
        if(list.get(position).isRepurchase()){
            holder.buy.setVisibility(View.VISIBLE);
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order id is sent as a String; mBuyAgain is called without a null check,
                    // so it must be set through setmBuyAgain before this button can be tapped.
                    mBuyAgain.buy(list.get(position).getOrderId()+"");
                }
            });
        }else{
            holder.buy.setVisibility(View.GONE);
        }


		return convertView;
	}
	class ViewHolder{
		public ImageView iv;
		public TextView name;
		public LinearLayout llTo;
		public ListView lv;
        public Button buy;
        public Button evaluate;
	}
	
	//点击再次购买的接口回调
	public interface BuyAgain{
	    void buy(String orderid);
    }



    //重新计算listview的高度，使其完整显示所有item
    public void setLisstview(ListView listView) {
        // Sums every child's measured height and sets the total as the ListView's layout height,
        // so a list nested inside another scrolling list shows all its items at once.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // listAdapter.getView(i, null, listView)得到每个listView的子view
            View listItem = listAdapter.getView(i, null, listView);
            // getView is called with a null convertView, so a fresh child is inflated just for
            // measuring; measure(0, 0) passes UNSPECIFIED for both dimensions, so the child
            // reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }


        // The params must already exist, as they do once the ListView sits inside an inflated
        // parent layout; the height is changed on them and then reapplied.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between items, hence count - 1: three items of 120 px with a 2 px
        // divider give 360 + 4 = 364 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

}
