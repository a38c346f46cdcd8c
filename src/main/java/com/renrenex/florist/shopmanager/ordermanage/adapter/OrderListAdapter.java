/*
 * Supplies one card per order in the shop's order-management list, showing receiver, type label,
 * state, item count, totals, a grid of item thumbnails and up to two action buttons. The buttons
 * follow the order's operateStateList. With no entries the card shows a non-clickable 查看详情, and
 * with one entry the second button shows that label and is bound by its exact text. With more than
 * one entry the card shows both a fix-price button and a cancel button. Cancel and delete go
 * through operateOrder, which posts to the shop order-operate endpoint and calls the
 * RefreshDataListener on a successful reply. The fix-price dialog calls that listener too when it
 * reports a refresh.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.dialog.OrderFixPriceDialog;
import com.renrenex.florist.shopmanager.ordermanage.activity.ToDeliverActivity;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderListBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 商家中心：订单管理-订单列表
 *
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private Activity mActivity;
    /**
     * Static, so every instance shares it and getList returns the list last passed to any
     * constructor or setList.
     */
    private static List<ShopOrderListBean.DataBean.OrderListBean> list;
    /**
     * Holds the most recently opened fix-price dialog, and each tap on the fix-price button
     * replaces it.
     */
    private OrderFixPriceDialog dialog;

    /**
     * Called after a successful cancel, delete or price fix so the host can reload orders. It must
     * be set before any of these succeeds, since it is called directly.
     */
    private RefreshDataListener mRefreshDataListener;

    public RefreshDataListener getmRefreshDataListener() {
        return mRefreshDataListener;
    }

    public void setmRefreshDataListener(RefreshDataListener mRefreshDataListener) {
        this.mRefreshDataListener = mRefreshDataListener;
    }

    /**
     * Implemented by the host screen to reload the order list.
     */
    public interface RefreshDataListener {
        void refreshData();
    }


    public OrderListAdapter() {

    }


    /**
     * mActivity shows the fix-price dialog and runs network results on the UI thread. context
     * inflates rows and starts activities.
     */
    public OrderListAdapter(Activity mActivity, Context context, List<ShopOrderListBean.DataBean.OrderListBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.mActivity = mActivity;
    }


    /**
     * Appends into the shared list and redraws. The list must be non-null and modifiable.
     */
    public void addMoreDataToAdapter(List<ShopOrderListBean.DataBean.OrderListBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shared list without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setList(Context context, List<ShopOrderListBean.DataBean.OrderListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns null until a constructor or setList has supplied a list.
     */
    public static List<ShopOrderListBean.DataBean.OrderListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_item_layout, null);
            holder = new ViewHolder();
            //实例化9个控件
            //GridView
            holder.myGridView = (MyGridView) convertView.findViewById(R.id.shop_order_item_gv);
            //收货人
            holder.name = (TextView) convertView.findViewById(R.id.shop_order_tv_name);
            //标签
            holder.lable = (TextView) convertView.findViewById(R.id.shop_order_tv_lable);
            //状态
            holder.state = (TextView) convertView.findViewById(R.id.shop_order_tv_state);
            //共计多少商品
            holder.num = (TextView) convertView.findViewById(R.id.shop_order_tv_goods_num);
            //总金额
            holder.money = (TextView) convertView.findViewById(R.id.shop_order_tv_goods_money);
            //（含运费：¥ ）
            holder.money2 = (TextView) convertView.findViewById(R.id.shop_order_tv_goods_money2);
            //修改价格
            holder.btn1 = (TextView) convertView.findViewById(R.id.shop_order_tv_fix);
            //取消订单
            holder.btn2 = (TextView) convertView.findViewById(R.id.shop_order_tv_cancel);

            // The thumbnail grid is made non-focusable, non-clickable and disabled so its cells
            // neither take focus nor react to taps.
            holder.myGridView.setFocusable(false);
            holder.myGridView.setClickable(false);
            holder.myGridView.setPressed(false);
            holder.myGridView.setEnabled(false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置控件
        //GridView
        if (list.get(position).getItems() != null && list.get(position).getItems().size() > 0) {
            // A new OrderListImgsAdapter is built on every bind because a recycled grid may still
            // hold another order's items. A null or empty item list clears the grid's adapter.
            OrderListImgsAdapter adapter = new OrderListImgsAdapter(context, list.get(position).getItems());
            holder.myGridView.setAdapter(adapter);
        } else {
            holder.myGridView.setAdapter(null);
        }
        //收货人
        if (!TextUtils.isEmpty(list.get(position).getReceiverName())) {
            holder.name.setText(list.get(position).getReceiverName());
        } else {
            holder.name.setText("");
        }
        //标签
        if (!TextUtils.isEmpty(list.get(position).getType())) {
            // common hides the label, while subscribe and groupBuying show it reading 订阅 or 团购.
            String text = "";
            switch (list.get(position).getType()) {
                /**
                 *  1、普通采购：common
                 *  2、团购采购：groupBuying
                 *  3、订阅采购：subscribe
                 */
                case "common":
                    holder.lable.setVisibility(View.GONE);
                    break;
                case "subscribe":
                    holder.lable.setVisibility(View.VISIBLE);
                    text = "订阅";
                    break;
                case "groupBuying":
                    holder.lable.setVisibility(View.VISIBLE);
                    text = "团购";
                    break;
            }
            // The text is set only when a label was chosen, so for common the hidden label keeps
            // its old text.
            if (!TextUtils.isEmpty(text)) {
                holder.lable.setText(text);
            }
        } else {
            holder.lable.setVisibility(View.GONE);
        }
        //状态
        if (!TextUtils.isEmpty(list.get(position).getState())) {
            holder.state.setText(list.get(position).getState());
        } else {
            holder.state.setText("");
        }
        //共计多少商品
        if (!TextUtils.isEmpty(list.get(position).getOrderCount() + "")) {
            // An order count of 5, for example, reads 共计5件商品.
            holder.num.setText("共计" + list.get(position).getOrderCount() + "件商品");
        } else {
            holder.num.setText("");
        }
        //总金额
        if (!TextUtils.isEmpty(list.get(position).getTotalPrice() + "")) {
            holder.money.setText(FormatUtils.formatTosepara(list.get(position).getTotalPrice()));
        } else {
            holder.money.setText("");
        }
        //（含运费：¥ ）
        if (!TextUtils.isEmpty(list.get(position).getFreight() + "")) {
            // The freight goes into a bracketed note: a yuan sign, the formatted freight, then 元.
            holder.money2.setText("(含运费：¥" + FormatUtils.formatTosepara(list.get(position).getFreight()) + "元）");
        } else {
            holder.money2.setText("");
        }
        // The size of operateStateList picks the layout: 0 entries, exactly 1, or 2 or more.
        if (list.get(position).getOperateStateList() != null && list.get(position).getOperateStateList().size() > 0) {
            if (list.get(position).getOperateStateList().size() == 1) {
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setText(list.get(position).getOperateStateList().get(0));
                // The dispatch matches the exact label text. Any other single label is shown
                // without a click handler, so a tap on it goes to the row.
                switch (list.get(position).getOperateStateList().get(0)) {
                    case "去发货":
                        //去发货
                        holder.btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳到发货
                                Intent intent = new Intent(context, ToDeliverActivity.class);
                                // The order is read from the list at click time using the position
                                // captured at bind time.
                                intent.putExtra("orderId", list.get(position).getId() + "");
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "删除订单":
                        //删除订单
                        holder.btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the same label text to operateOrder as the operation
                                // name.
                                operateOrder("删除订单", list.get(position).getId() + "");
                            }
                        });
                        break;
                    case "取消订单":
                        //取消订单
                        holder.btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operateOrder("取消订单", list.get(position).getId() + "");
                            }
                        });
                        break;
                    default:
                        holder.btn2.setOnClickListener(null);
                        holder.btn2.setClickable(false);
                        break;
                }
            } else {
                // With two or more entries the labels are not read. Both buttons get fixed
                // handlers, one for fixing the price and one for cancelling.
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setText("取消订单");
                //修改价格
                holder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //修改价格
                        dialog = new OrderFixPriceDialog(mActivity, context, list.get(position).getTotalPrice(), list.get(position).getId() + "");
                        dialog.show();
                        dialog.setmRefreshDataListener(new OrderFixPriceDialog.RefreshDataListener() {
                            @Override
                            public void refreshData() {
                                mRefreshDataListener.refreshData();
                            }
                        });
                    }
                });
                //取消订单
                holder.btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateOrder("取消订单", list.get(position).getId() + "");
                    }
                });
            }
        } else {
            // With no entries only the second button shows, and it reads 查看详情.
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setText("查看详情");
            // No handler: a tap goes to the row, which opens the order's detail.
            holder.btn2.setOnClickListener(null);
            holder.btn2.setClickable(false);
        }
        return convertView;
    }

    /**
     * 操作订单
     *
     * @param operate 操作类型：取消订单、删除订单
     * @param orderId 订单编号
     */
    private void operateOrder(final String operate, String orderId) {
        // Sends the signed-in user id from SharedPrefHelper, the order id and the operation text
        // to Shop_Order_Operate. OkHttp callbacks run off the UI thread, so both outcomes post to
        // mActivity before they show Toasts or call the listener.
        String userId = SharedPrefHelper.getInstance().getUserId();
        String url = HttpCoreUrl.Shop_Order_Operate;
        Http.Shop_Operate_Order(url, userId, orderId, operate, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only shows a toast and leaves the list as it is.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, because OkHttp allows a response
                // body to be read only once.
                final String string = response.body().string();
                LogUtil.i("操作订单" + string);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // IsSuccess.isSuccess judges the reply text. The list is reloaded only on
                        // success, and a failed operation changes nothing on screen.
                        if (IsSuccess.isSuccess(string, mActivity)) {
                            Toast.makeText(mActivity, operate + "成功！", Toast.LENGTH_SHORT).show();
                            mRefreshDataListener.refreshData();
                        } else {
                            Toast.makeText(mActivity, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the card's views so findViewById runs once per inflated card.
     */
    class ViewHolder {
        public MyGridView myGridView;
        //收货人
        public TextView name;
        //标签
        public TextView lable;
        //状态
        public TextView state;
        //共计多少商品
        public TextView num;
        //总金额
        public TextView money;
        //（含运费：¥ ）
        public TextView money2;
        /**
         * btn1 is the fix-price button. btn2 is the single-action button, the cancel button, or
         * the 查看详情 button.
         */
        public TextView btn1, btn2;
    }
}
