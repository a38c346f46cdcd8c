/*
 * Binds a two-level shopping cart to an ExpandableListView. Each group is one
 * ShoppingCartListBean, shown as a store header with a check box. Each child is one
 * ProductListBean, shown as a promotion banner above a nested list driven by a SubGoodcartAdapter.
 * Selection is held in three places that are kept in step by hand: the beans' own check flags,
 * goodcartMap (group index to state) and SubGoodcartMap (group, then child, then item index to
 * state). Header taps push a group's state down to every item, while item taps reported by the
 * nested adapter roll back up to decide the group's state. Count changes, detail requests and
 * promotion-panel taps are not handled here; they are forwarded, with the group and child
 * positions added, to listener interfaces the host registers through the setters at the end.
 */
package com.renrenex.florist.goodcart.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.bean.GoodcartDataBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyOrderListview;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodCartAdapter extends BaseExpandableListAdapter {

    private int TitleHeaderClickPosition = 0;

    /**
     * Caches the header row's views in the tag of the inflated layout, so recycled group rows skip
     * the findViewById lookups.
     */
    class ViewHolder {
        TextView tv;
        ImageView ivLable;
        ImageView item_select;
        RelativeLayout goodcart_item_header_layout;
        TextView goodcart_freightfree_txt,goodcart_item_date;
    }


    /**
     * Same caching for the child row: the promotion label, text and link, the two banner layouts
     * and the nested list that hosts the items.
     */
    class SubViewHolder {
        TextView item_coupon_tv;
        TextView item_goodcart_type_crl;
        TextView item_coupon_icon;
        RelativeLayout item_goodcart_coupon_layout;
        LinearLayout item_goodcart_coupon_cd_layout;
        MyOrderListview item_coupon_lv;
    }

    private Activity act;

    /**
     * Indexed by group position, and the selection maps use the same indices, so replacing this
     * list without replacing the maps leaves them keyed to the old positions.
     */
    private List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList;
    private boolean selectAll;
    /**
     * Passed unchanged to every SubGoodcartAdapter alongside the group bean's own isPriceTime; the
     * header check box uses only the bean's value, through a local of the same name.
     */
    private boolean priceTime;
    private String sellingTime;

    /**
     * Reassigned on every getChildView call, so it refers only to the nested adapter of the most
     * recently bound child row.
     */
    private SubGoodcartAdapter adapter;
    /**
     * Starts false and is handed as is to every SubGoodcartAdapter.
     */
    private boolean isRefashSubAdapter;

    private boolean isTitleHeaderClick = false;

    //单个列表的父item-- 状态   key:父item  value: true(选中)，false(未选中)
    private Map<Integer, Boolean> goodcartMap = new HashMap<Integer, Boolean>();


    //子item map    map<父item,map<子item,<孙子item,子孙子状态> > > -- 子item最终点击选择状态
    private Map<Integer, Map<Integer, Map<Integer, Boolean>>> SubGoodcartMap = new HashMap<Integer, Map<Integer, Map<Integer, Boolean>>>();

    //当前购物车正处于编辑状态中
    private boolean curGoodcartStateByEdit;

    /**
     * @param shoppingCartList 商品数据
     * @param curGoodcartStateByEdit  当前购物车状态是否在编辑（true：是，false：否）
     */
    public GoodCartAdapter(Activity act, List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList,
                           boolean selectAll,
                           boolean priceTime,String sellingTime,
                           boolean curGoodcartStateByEdit) {
        // The list is kept by reference, so the check-flag reset below changes the caller's group
        // beans as well.
        this.act = act;
        this.shoppingCartList = shoppingCartList;
        this.selectAll = selectAll;
        this.priceTime = priceTime;
        this.curGoodcartStateByEdit = curGoodcartStateByEdit;

        this.sellingTime = sellingTime;

        //初始化时所有group及子item均为未选中
        initShoppingCartListCheckState();
        // Must run after shoppingCartList is assigned, because it sizes both maps from the current
        // list, giving one false entry for every group, child and item index.
        initSelectMap();
    }


    /**
     * 初始化 group 及 childItem 的选择状态，全部为未选中
     */
    private void initSelectMap() {
        // Builds the nested maps with exactly the shape of the data. For 2 stores where store 0
        // has three product lists of 1, 2 and 0 items, group 0 gets children 0, 1 and 2 holding
        // maps of sizes 1, 2 and 0. Later code unboxes these Booleans directly, so every index it
        // reads needs an entry.
        for (int i = 0; i < shoppingCartList.size(); i++) {
            goodcartMap.put(i, false);
            //为每一个group里面的childItem设置点击状态
            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(i).getProductList();// 父

            Map<Integer, Map<Integer, Boolean>> a = new HashMap<Integer, Map<Integer, Boolean>>();//子
            for (int j = 0; j < productList.size(); j++) {
                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(j).getList();//子item商品
                Map<Integer, Boolean> c = new HashMap<Integer, Boolean>();//孙子item

                for (int k = 0; k < list.size(); k++) {
                    c.put(k, false);
                }
                a.put(j, c);
            }
            SubGoodcartMap.put(i, a);
        }
    }

    /**
     * Resets only the group-level bean flags; item beans keep whatever check flags they arrived
     * with, while initSelectMap marks them false in the map.
     */
    private void initShoppingCartListCheckState(){
        for (int i = 0; i < shoppingCartList.size(); i++) {
            shoppingCartList.get(i).setCheck(false);
        }
    }

    /**
     * One group per store entry in the cart list.
     */
    @Override
    public int getGroupCount() {
        return shoppingCartList.size();
    }

    /**
     * The child count is the number of product lists in that store, not the number of items; items
     * are counted inside the nested list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return shoppingCartList.get(groupPosition).getProductList().size();
    }

    /**
     * Item and id lookups are not backed by data. Views are built straight from shoppingCartList
     * by position, and with ids of 0 and unstable ids the list cannot track rows by id.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children report as not selectable, so interaction goes through listeners set on views inside
     * the child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Fills a store header with its label icon and text, an optional delivery-date line and a
     * check box image taken from goodcartMap. It then reinstalls the header click listener for
     * this position on every bind, because the row may be recycled from another group.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh inflate; otherwise the holder stored in its tag is
        // reused.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.goodcart_item_title, null);//加载title布局
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.goodcart_item_tv);
            holder.ivLable = (ImageView) convertView.findViewById(R.id.goodcart_item_lable);
            holder.item_select = (ImageView) convertView.findViewById(R.id.goodcart_item_select);
            holder.goodcart_item_header_layout = (RelativeLayout) convertView.findViewById(R.id.goodcart_item_header_layout);
            holder.goodcart_freightfree_txt = (TextView) convertView.findViewById(R.id.goodcart_freightfree_txt);
            holder.goodcart_item_date = (TextView) convertView.findViewById(R.id.goodcart_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodcartDataBean.DataBean.ShoppingCartListBean bean = shoppingCartList.get(groupPosition);

        String mLabel = bean.getmLabel();
        if (!TextUtils.isEmpty(mLabel)) {

            // Two specific label strings pick one icon and any other non-empty label picks the
            // other. An empty or null label clears both icon and text, so a recycled row does not
            // keep old values.
            if(mLabel.equals("宜花自营")||mLabel.equals("宜花预售")){
                holder.ivLable.setBackgroundResource(R.mipmap.ic_order_yihua_24dp);
            }else{
                holder.ivLable.setBackgroundResource(R.mipmap.ic_order_shorp_24dp);
            }

            holder.tv.setText(mLabel);
        } else {
            holder.ivLable.setBackgroundResource(0);
            holder.tv.setText("");
        }

        //设置 接单时间
        String deliveryDateMessage = bean.getDeliveryDateMessage();
        // Empty or null delivery text hides the line with GONE, so it takes no space.
        if(TextUtils.isEmpty(deliveryDateMessage)){
            holder.goodcart_item_date.setVisibility(View.GONE);
        }else{
            holder.goodcart_item_date.setVisibility(View.VISIBLE);
            holder.goodcart_item_date.setText(deliveryDateMessage);
        }

        // goodcartMap needs an entry for this group, because the check right after this log
        // unboxes it and a missing key would throw.
        LogUtil.i("goodcartMap==" + goodcartMap.get(groupPosition) + "");
        //判断group 显示整个item选择框选中状态
        if (goodcartMap.get(groupPosition)) {
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.checkbox_pressed);
            holder.item_select.setBackground(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.checkbox_normal);
            holder.item_select.setBackground(drawable);
        }

        // Outside the bean's marketing time the box is drawn unchecked whatever goodcartMap holds,
        // and the same flag goes to the click setup so header taps do nothing.
        boolean priceTime = bean.isPriceTime();           //判断此时间是否处于营销时间，true:处于营销时间，false:处于非营销时间
        if (!priceTime) {
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.checkbox_normal);
            holder.item_select.setBackground(drawable);
        }

        setTitleHeaderClick(holder.goodcart_item_header_layout, holder.item_select, groupPosition,priceTime);

        return convertView;
    }


    /**
     *  GroupView 选择框 点击事件
     *
     * @param goodcart_item_header_layout
     * @param goodcart_item_select
     * @param titlePosition
     * @param title_priceTime
     */
    private void setTitleHeaderClick( RelativeLayout goodcart_item_header_layout,  final ImageView goodcart_item_select,
                                      final int titlePosition, final boolean title_priceTime) {
        // The toggle reads the group bean's isCheck rather than goodcartMap. It then writes the
        // opposite value to the bean, goodcartMap, every item bean in every product list of the
        // group, and the matching SubGoodcartMap entries.
        goodcart_item_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //仅在营销时间内可以选择
                if (title_priceTime){

                        if (shoppingCartList.get(titlePosition).isCheck()) {

                            //设置title 也集体一样
                            shoppingCartList.get(titlePosition).setCheck(false);
                            //改变title 状态  子item里面的状态全部为false
                            goodcartMap.put(titlePosition, false);
                            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(titlePosition).getProductList();
                            for (int q = 0; q < productList.size(); q++) {
                                //列表最中心的数据
                                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(q).getList();

                                //操作  childItem 最后面点击状态
                                for (int w = 0; w < list.size(); w++) {
                                    //设置titie 下面购物车商品状态
                                    list.get(w).setCheck(false);
                                    // SubGoodcartMap must already hold a map for each product list
                                    // index q; the item key w is overwritten, or added if it was
                                    // missing.
                                    Map<Integer, Boolean> integerBooleanMap = SubGoodcartMap.get(titlePosition).get(q);
                                    integerBooleanMap.put(w, false);
                                }

                            }

                            // The host is told only after all flags are written, so anything it
                            // reads from the adapter already reflects the new store state.
                            if (headerItem != null) {
                                headerItem.headerItemSelected();
                            }

                        } else {

                            shoppingCartList.get(titlePosition).setCheck(true);
                            //改变title 状态
                            goodcartMap.put(titlePosition, true);
                            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(titlePosition).getProductList();
                            for (int p = 0; p < productList.size(); p++) {
                                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(p).getList();
                                for (int m = 0; m < list.size(); m++) {
                                    //设置titie 下面购物车商品状态
                                    list.get(m).setCheck(true);
                                    Map<Integer, Boolean> integerBooleanMap = SubGoodcartMap.get(titlePosition).get(p);
                                    integerBooleanMap.put(m, true);
                                }

                            }

                            if (headerItem != null) {
                                headerItem.headerItemSelected();
                            }

                        }

                        // Redraws headers and rebinds every child, which rebuilds each nested
                        // SubGoodcartAdapter from the updated maps and beans.
                        notifyDataSetChanged();
                    }

            }
        });


    }



    /**
     * Builds one promotion block. The label decides the banner text and link, then a fresh
     * SubGoodcartAdapter is attached to the nested list with this position's item map and the
     * callbacks.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //首先初始化容器
        SubViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.goodcart_item_view, null);//加载listView布局
            holder = new SubViewHolder();
            holder.item_coupon_tv = (TextView) convertView.findViewById(R.id.item_coupon_tv);
            holder.item_goodcart_type_crl = (TextView) convertView.findViewById(R.id.item_goodcart_type_crl);
            holder.item_coupon_icon = (TextView) convertView.findViewById(R.id.item_coupon_icon);
            holder.item_goodcart_coupon_layout = (RelativeLayout) convertView.findViewById(R.id.item_goodcart_coupon_layout);
            holder.item_goodcart_coupon_cd_layout = (LinearLayout) convertView.findViewById(R.id.item_goodcart_coupon_cd_layout);
            holder.item_coupon_lv = (MyOrderListview) convertView.findViewById(R.id.item_coupon_lv);
            convertView.setTag(holder);
        } else {
            holder = (SubViewHolder) convertView.getTag();
        }

        //设置数据
        //根据groupPosition获取子Item的数据集合
        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean = shoppingCartList.get(groupPosition).getProductList().get(childPosition);
        String label = productListBean.getLabel();
        // Whether a threshold banner counts as reached depends on the whole store being checked,
        // not on individual items.
        boolean check = shoppingCartList.get(groupPosition).isCheck();

        // Full-reduction promotion. It shows the threshold and amount, and switches to an achieved
        // line once the product list's total reaches the threshold. Example: activityCondition
        // 100, moneyOff 10 and a total of 120 with the store checked give the achieved text with
        // 10.0, since moneyOff is joined there as a raw double. The unmet text uses the formatted
        // 100.00 and 10.00.
        if ("满减".equals(label)) {
            double activityCondition = productListBean.getActivityCondition();
            double moneyOff = productListBean.getMoneyOff();
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.common_red_bg);
            holder.item_coupon_icon.setBackground(drawable);
            holder.item_coupon_icon.setVisibility(View.VISIBLE);
            holder.item_coupon_tv.setVisibility(View.VISIBLE);
            holder.item_goodcart_coupon_layout.setVisibility(View.VISIBLE);
            String a = decimalFormats.format(activityCondition);
            String b = decimalFormats.format(moneyOff);
            holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
            holder.item_coupon_tv.setText("满" + a + "减" + b + "");
            holder.item_goodcart_type_crl.setText("去凑单");

            double shoplistTotalPrice = shoppingCartList.get(groupPosition).getProductList().get(childPosition).getShoplistTotalPrice();
            LogUtil.i(" ----------------- 购物车 --" + " 去凑单 activityCondition = " + activityCondition + " selectTotalPrice =  " + shoplistTotalPrice + " childPosition = " + childPosition);
            // Clears any listener left from a recycled row. When activityCondition is 0 no
            // listener is set again, so the link stays visible but does nothing on tap.
            holder.item_goodcart_coupon_layout.setOnClickListener(null);
            if (activityCondition != 0) {
                // Both conditions are needed: a total of 120 against 100 with the store unchecked
                // still shows the tappable link.
                if (shoplistTotalPrice >= activityCondition && check) {
                    holder.item_goodcart_coupon_cd_layout.setVisibility(View.GONE);//默认是显示，则隐藏
                    holder.item_coupon_tv.setText("已减" + moneyOff + "元");
                } else {
                    holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
                    //设置 整个layout 的点击事件
                    setOnShowConfig(holder.item_goodcart_coupon_layout,childPosition,label,productListBean.getPurchasingId()+"");
                }
            }
        } else if ("满赠".equals(label)) {
            // Gift promotion, with the same threshold logic as above.
            double activityCondition = productListBean.getActivityCondition();
            String a = decimalFormats.format(activityCondition);

            String complimentary = productListBean.getComplimentary();
            int complimentaryCount = productListBean.getComplimentaryCount();
            // A null or empty complimentary becomes an empty string, so neither text shows the
            // word null.
            complimentary = TextUtils.isEmpty(complimentary) ? "" : complimentary;
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.common_red_bg);
            holder.item_coupon_icon.setBackground(drawable);
            holder.item_coupon_icon.setVisibility(View.VISIBLE);
            holder.item_coupon_tv.setVisibility(View.VISIBLE);
            holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
            holder.item_goodcart_coupon_layout.setVisibility(View.VISIBLE);
            // A count of exactly 1 names the gift alone; any other count, including 0, appends 等
            // after it.
            if (complimentaryCount==1){
                holder.item_coupon_tv.setText("满" + a + "赠" + complimentary + "");
            }else{
                holder.item_coupon_tv.setText("满" + a + "赠" + complimentary + "等");
            }
            holder.item_goodcart_type_crl.setText("去凑单");


            double shoplistTotalPrice = shoppingCartList.get(groupPosition).getProductList().get(childPosition).getShoplistTotalPrice();
            LogUtil.i(" ----------------- 满赠 购物车 -- 去凑单 activityCondition = " + activityCondition + " selectTotalPrice =  " + shoplistTotalPrice + " childPosition = " + childPosition);
            holder.item_goodcart_coupon_layout.setOnClickListener(null);
            if (activityCondition != 0) {
                if (shoplistTotalPrice >= activityCondition && check) {
                    holder.item_goodcart_coupon_cd_layout.setVisibility(View.GONE);//默认是显示，则隐藏
                    holder.item_coupon_tv.setText("已赠送" + complimentary);
                } else {
                    holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
                    setOnShowConfig(holder.item_goodcart_coupon_layout,childPosition,label,productListBean.getPurchasingId()+"");
                }
            }

        } else if ("自由搭配".equals(label)) {
            // Free-combination promotion: the link is always shown and always opens the config
            // panel, with no threshold check.
            holder.item_goodcart_coupon_layout.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.common_gold_bg);
            holder.item_coupon_icon.setBackground(drawable);       //活动标签换金背景
            holder.item_coupon_icon.setVisibility(View.VISIBLE);
            holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
            holder.item_goodcart_type_crl.setText("去凑单");
            setOnShowConfig(holder.item_goodcart_coupon_layout,childPosition,label,productListBean.getPurchasingId()+"");
            String activeContent = productListBean.getActiveContent();
            if(!TextUtils.isEmpty(activeContent)){
                holder.item_coupon_tv.setText(activeContent);
                holder.item_coupon_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_coupon_tv.setVisibility(View.INVISIBLE);
            }

        } else if ("优惠套餐".equals(label)) {      //购物车中显示“查看活动”
            // Bundle promotion works the same way but with a different link text. An empty
            // activeContent makes the text INVISIBLE, so it still keeps its space.
            holder.item_goodcart_coupon_layout.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.common_gold_bg);
            holder.item_goodcart_coupon_cd_layout.setVisibility(View.VISIBLE);
            holder.item_coupon_icon.setVisibility(View.VISIBLE);
            holder.item_coupon_icon.setBackground(drawable);
            holder.item_goodcart_type_crl.setText("查看活动");


            setOnShowConfig(holder.item_goodcart_coupon_layout,childPosition,label,productListBean.getPurchasingId()+"");

            String activeContent = productListBean.getActiveContent();
            if(!TextUtils.isEmpty(activeContent)){
                holder.item_coupon_tv.setVisibility(View.VISIBLE);
                holder.item_coupon_tv.setText(activeContent);
            }else{
                holder.item_coupon_tv.setVisibility(View.INVISIBLE);
            }

        } else {
            // No recognised label: both banner layouts are GONE and the text is emptied, so a
            // recycled row shows no stale promotion.
            holder.item_coupon_icon.setVisibility(View.GONE);        //无活动，隐藏活动文字
            String freeExpressMessage1 = shoppingCartList.get(groupPosition).getDeliveryDateMessage();
            holder.item_goodcart_coupon_layout.setVisibility(View.GONE);
            holder.item_goodcart_coupon_cd_layout.setVisibility(View.GONE);
            holder.item_coupon_tv.setText("");

            holder.item_coupon_tv.setVisibility(View.INVISIBLE);

        }

        //上面已经对  holder.item_coupon_tv 处理 ；现在是控字体显示问题
        String tvAct = holder.item_coupon_tv.getText().toString().trim();
        // Runs after every branch. Text of 20 or more characters after trimming drops to 10sp.
        // Everything else, including empty text, is set back to 13sp, so recycled rows do not keep
        // the small size.
        if (!TextUtils.isEmpty(tvAct)&&tvAct.length()>=20){
            holder.item_coupon_tv.setTextSize(10);
        }else{
            holder.item_coupon_tv.setTextSize(13);
        }

        // The icon gets the raw label even in the no-promotion branch, where it is hidden.
        holder.item_coupon_icon.setText(label);


        // These items become the nested list's data. The constructor call below also receives the
        // store bean, this child's item map from SubGoodcartMap, both price-time flags, the label
        // and the edit flag.
        List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productListBean.getList();


        //子item商品 setAdapter
        adapter = new SubGoodcartAdapter(act, list,
                shoppingCartList.get(groupPosition),
                isRefashSubAdapter,
                SubGoodcartMap.get(groupPosition).get(childPosition),//最后面点击状态
                priceTime,sellingTime,label,curGoodcartStateByEdit,shoppingCartList.get(groupPosition).isPriceTime());
        // A new nested adapter is made on every bind, so nothing held only inside a previous
        // nested adapter survives a rebind; selection is restored from the maps and beans passed
        // in.
        holder.item_coupon_lv.setAdapter(adapter);

        //接口回调
        setAdapterListener(adapter, groupPosition, childPosition);


        // Tapping a nested row only shows a short toast; selection and count changes arrive
        // through the callbacks set just above.
        holder.item_coupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(act, "点击时间", Toast.LENGTH_SHORT).show();

            }
        });


        return convertView;
    }


    /**
     * 配置面板点击事件
     */
    private void setOnShowConfig(RelativeLayout item_goodcart_coupon_layout,final int childPosition,final String finalLabel,final String purchasingId) {
        // Hands the promotion label and the purchasing id, already turned into a string by the
        // callers, to the host, which picks the panel to show. Nothing happens if no listener is
        // registered.
        item_goodcart_coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //接口回调到activity 当中 -- > 展示 不同样式面板
                if (onItemActivityToBuy != null) {

                    onItemActivityToBuy.OnItemActivityShowConfig(finalLabel, purchasingId);

                }
            }
        });
    }


    /**
     * 点击去凑单
     * @param item_goodcart_coupon_cd_layout
     * @param i
     */
    private void setOnItemActivityToBuyOter(RelativeLayout item_goodcart_coupon_cd_layout, final int i) {

        // The listener calls only OnItemActivityClick on the host, with no position or id.
        item_goodcart_coupon_cd_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActivityToBuy != null) {
                    onItemActivityToBuy.OnItemActivityClick();
                }
            }
        });
    }


    /**
     * groupPosition 子item
     * childPosition 孙子item
     */
    public void setAdapterListener(SubGoodcartAdapter adapter, final int groupPosition, final int childPosition) {

        adapter.setChildCheckClick(new SubGoodcartAdapter.ChildCheckClick() {
            @Override
            public void onClickItem(boolean isCheck, Map<Integer,Boolean> childMap,String mProductId) {

                // On uncheck, the store stays checked if any item flag anywhere in its
                // SubGoodcartMap entries is still true. It becomes unchecked only when all of them
                // are false. In both cases childMap is stored at childPosition afterwards.
                if(!isCheck){
                    //未选中
                    //获取当前store 集合
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> childItems = shoppingCartList.get(groupPosition).getProductList();

                    //检查该组内是否还有选中的商品
                    boolean allDataNotSelect = false;
                    // allDataNotSelect becomes true at the first true flag and both loops stop. It
                    // stays false only when every flag is false or the store has no items.
                    // Example: lists {0:false} and {0:false, 1:true} leave it false after the
                    // first and true at index 1 of the second, so the store stays checked.
                    Map<Integer, Map<Integer, Boolean>> integerMapHashMap = SubGoodcartMap.get(groupPosition);
                    for (int i = 0;i<childItems.size();i++){
                        List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = childItems.get(i).getList();

                        Map<Integer, Boolean> integerBooleanMap = integerMapHashMap.get(i);

                        for (int j = 0;j<list.size();j++){
                            boolean check = list.get(j).isCheck();

                            // Each entry is unboxed, so every item index of the data needs a key
                            // in this map; the bean flag read into check does not affect the
                            // outcome.
                            if (integerBooleanMap.get(j)){
                                allDataNotSelect = true;
                                break;
                            }else{
                                allDataNotSelect = false;
                            }

                        }

                        // Stops the outer scan as soon as a true flag is found.
                        if(allDataNotSelect){
                            break;
                        }


                    }

                    if (allDataNotSelect){
                        shoppingCartList.get(groupPosition).setCheck(true);
                        goodcartMap.put(groupPosition, true);//仍有选中状态，group保持选中
                        SubGoodcartMap.get(groupPosition).put(childPosition,childMap);
                    }else{
                        shoppingCartList.get(groupPosition).setCheck(false);
                        goodcartMap.put(groupPosition, false);//如果都没有选中状态，则改变group状态
                        SubGoodcartMap.get(groupPosition).put(childPosition,childMap);
                    }

                    // The host hears about the item only after the store state has been
                    // recomputed.
                    if (itemOrSubItems != null) {
                        itemOrSubItems.itemSelected(isCheck,mProductId);
                    }

                }else{
                     //选中
                    shoppingCartList.get(groupPosition).setCheck(isCheck);
                    // On check the store is marked checked at once, even if its other items are
                    // not, and childMap is not stored here.
                    goodcartMap.put(groupPosition, isCheck);

                    if (itemOrSubItems != null) {
                        itemOrSubItems.itemSelected(isCheck,mProductId);
                    }

                }

                // Rebinding rebuilds every child row, so banners whose reached state depends on
                // the store check refresh too.
                notifyDataSetChanged();

            }

            /**
             * 跳转到商品详情
             * @param productId
             */
            @Override
            public void onLayoutClick(String productId) {

                // Detail requests pass the product id through untouched.
                if (itemOrSubItems != null){
                    itemOrSubItems.intoProductDetail(productId);
                }


            }


        });

        // Count changes from the nested list are forwarded with this row's groupPosition and
        // childPosition appended, so the host can locate the product list without searching.
        adapter.setChildItemChangeCount(new SubGoodcartAdapter.childItemChangeCount() {
            /**
             *
             * @param i             当前子item position
             * @param item_count    当前数量
             */
            @Override
            public void onChangeCount(final int i, final int item_count, final GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean bean, String prodouctId, int count, boolean IsSetCarOrSure, String mTypeByMoreUnitDiffrent) {

                if (groupWithChildChangeCout != null) {
                    groupWithChildChangeCout.GroupWithChildChangeCount(i, item_count, bean, prodouctId, count, groupPosition, childPosition, IsSetCarOrSure,mTypeByMoreUnitDiffrent);
                }

            }
        });


        //control  number change
        adapter.setOnProductItemChangecountSgin(new SubGoodcartAdapter.productItemChangeCountSgin() {
            // Add and subtract requests are forwarded the same way; this adapter changes no counts
            // itself.
            @Override
            public void onAddCount(int i, final int item_count, String mProductId, String skuId, String mTitle,String productImg,  boolean isCheck, String ProductPrice, int mStock, String productUnit) {
                if (changeItemCount != null) {
                    changeItemCount.AddItemCount(i, item_count, mProductId, skuId, mTitle,productImg,isCheck,ProductPrice,mStock,groupPosition, childPosition,productUnit);
                }

            }

            @Override
            public void onSubCount(int i, final int item_count, String mProductId, String skuId, String mTitle,String productImg,  boolean isCheck, String ProductPrice, int mStock,String productUnit) {
                if (changeItemCount != null) {
                    changeItemCount.SubItemCount(i, item_count, mProductId, skuId, mTitle,productImg, isCheck,ProductPrice,mStock,groupPosition, childPosition,productUnit);
                }
            }
        });


    }



    /**********************************************************  全选  ******************************************************************************************/

    /**
     * 设置数据
     * @param list
     */
    public void setNewData(List<GoodcartDataBean.DataBean.ShoppingCartListBean> list) {
        // Replaces only the list, so goodcartMap and SubGoodcartMap keep their old shape. Since
        // getGroupView unboxes goodcartMap by group index, a list with more groups needs matching
        // maps, as the three-argument overload supplies.
        this.shoppingCartList = list;
        notifyDataSetChanged();
    }


    /**
     * 获取当前 购物车 集合数据
     * @return
     */
    public List<GoodcartDataBean.DataBean.ShoppingCartListBean> getData(){
        // Returns the same list object the adapter draws from, so edits to it show on the next
        // refresh.
        return shoppingCartList;
    }


    /**
     * 控制全选状态
     * @param isBtnClick  true:标识点击全选 ，false：标识点击反选
     */
    public void setSelectAll(boolean isBtnClick){
        // Stores the flag and redraws all rows.
        this.selectAll = isBtnClick;
        notifyDataSetChanged();
    }

    /**
     *  重新设置列表数据及选择状态，并刷新UI。
     *
     * @param list           商品数据集合
     * @param subGoodCartMap   子item复选框正常状态
     * @param goodCartMap     父item复选框正常状态
     */
    public void setNewData(List<GoodcartDataBean.DataBean.ShoppingCartListBean> list, Map<Integer, Map<Integer, Map<Integer, Boolean>>> subGoodCartMap, Map<Integer, Boolean> goodCartMap){
        // Swaps the list and both maps together so their indices stay aligned. The caller's map
        // objects are used directly, so later taps write into them.
        shoppingCartList = list;
        SubGoodcartMap = subGoodCartMap;
        goodcartMap = goodCartMap;

        notifyDataSetChanged();

    }







    /**********************************************************  编辑   ******************************************************************************************/

    /**
     * 设置当前处于 编辑 状态Flag。
     * @param curGoodcartStateByEdit
     */
    public void setCurEditState(boolean curGoodcartStateByEdit,boolean isEditM){
        // The new flag reaches the items on the redraw, because each getChildView passes
        // curGoodcartStateByEdit to the new SubGoodcartAdapter it creates.
        this.curGoodcartStateByEdit = curGoodcartStateByEdit;
        notifyDataSetChanged();
    }



    /**
     * Returns the live map, so the host sees later taps without fetching it again.
     */
    public Map<Integer, Boolean> getGoodcartMap() {
        return goodcartMap;
    }

    /**
     * Unlike setNewData, these setters do not redraw; notifyDataSetChanged has to follow them for
     * the list to show the change.
     */
    public void setGoodcartMap(Map<Integer, Boolean> goodcartMap) {
        this.goodcartMap = goodcartMap;
    }

    public Map<Integer, Map<Integer, Map<Integer, Boolean>>> getSubGoodcartMap() {
        return SubGoodcartMap;
    }

    public void setSubGoodcartMap(Map<Integer, Map<Integer, Map<Integer, Boolean>>> subGoodcartMap) {
        SubGoodcartMap = subGoodcartMap;
    }

    public List<GoodcartDataBean.DataBean.ShoppingCartListBean> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }


    //回调接口
    toPassSelectedPrice SelectedPrice;
    /**
     * Takes the cart total and the selected total; the implementation is stored through
     * setOnToPassSelectedPrice.
     */
    public interface toPassSelectedPrice {
        void toSelectedPrice(double shoppingCartListTotalPrice, double shoppingCartListSelectTotalPrice);
    }

    public void setOnToPassSelectedPrice(toPassSelectedPrice mToPassSelectedPrice) {
        SelectedPrice = mToPassSelectedPrice;
    }


    OnGroupWithChildChangeCount groupWithChildChangeCout;
    /**
     * Receives count changes together with the group and child positions of the affected product
     * list.
     */
    public interface OnGroupWithChildChangeCount{
        void GroupWithChildChangeCount(int i, int item_count, GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean bean, String mProductId, int stock, int groupPosition, int childPosition, boolean IsSetCarOrSure, final String mTypeByMoreUnitDiffrent);
    }

    public void setOnGroupWithChildChangeCount(OnGroupWithChildChangeCount mGroupWithChildChangeCout) {
        groupWithChildChangeCout = mGroupWithChildChangeCout;
    }

    //control number
    onChangeSginItemCount changeItemCount;
    /**
     * Both methods receive the same arguments; the last one carries the unit string handed up by
     * the nested adapter.
     */
    public interface onChangeSginItemCount {
        void AddItemCount(int i, int item_count, String productId, String skuId, String mTitle,String productImg, boolean isCheck, String ProductPrice, int mStock, int groupPosition, int childPosition,String productTypeByUnit);

        void SubItemCount(int i, int item_count, String productId, String skuId, String mTitle,String productImg, boolean isCheck, String ProductPrice, int mStock, int groupPosition, int childPosition,String productTypeByUnit);
    }

    public void setOnChangeSginItemCount(onChangeSginItemCount mSginItemCount) {
        changeItemCount = mSginItemCount;
    }

    //单选设置
    OnItemOrSubItemSelected itemOrSubItems;

    /**
     * itemSelected fires after the store state has been recomputed; intoProductDetail fires when
     * the nested adapter reports onLayoutClick.
     */
    public interface OnItemOrSubItemSelected {
        void itemSelected(boolean isCheck,String mProductId);
        void intoProductDetail(String mProductId);
    }

    public void setOnItemOrSubItemSelected(OnItemOrSubItemSelected mItemOrSubItemSelected) {
        itemOrSubItems = mItemOrSubItemSelected;
    }

    //全选设置
    onHeaderItemSelect headerItem;
    /**
     * Called after a header tap has written the new state to every item of that store.
     */
    public interface onHeaderItemSelect{
        void headerItemSelected();
    }

    public void setOnHeaderItemSelect(onHeaderItemSelect mHeaderItemSelect) {
        headerItem = mHeaderItemSelect;
    }


    /**
     * 配置面板点击事件
     */
    OnItemActivityToByOther onItemActivityToBuy;
    /**
     * OnItemActivityShowConfig receives the label and purchasing id from banner taps;
     * OnItemActivityClick is called only from setOnItemActivityToBuyOter.
     */
    public interface OnItemActivityToByOther{
        void OnItemActivityClick();
        void OnItemActivityShowConfig(String label,String purchasingId);
    }
    public void setOnItemActivityToByOther(OnItemActivityToByOther mOtherClick) {
        onItemActivityToBuy = mOtherClick;
    }

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 100 becomes 100.00
     * and 0.5 becomes 0.50. DecimalFormat rounds half-even by default, so 0.125 becomes 0.12.
     */
    DecimalFormat decimalFormats=new DecimalFormat("######0.00");


}
