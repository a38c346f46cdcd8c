/*
 * Recomputes the shopping cart's selected total and its 满减 discount, and keeps check state
 * consistent across three structures held by GoodCartAdapter. These are the shop list beans with
 * their products and specs, a map from shop index to checked, and a nested map from shop index to
 * product index to spec index to checked. Each method reads them from the adapter and changes bean
 * flags, map entries, counts or stored product totals in place. Three of the methods then write
 * the total minus the discount into a price TextView, showing the discount layout only when the
 * discount is above zero. The select-all method writes the maps back through the adapter setters,
 * the count update hands all three to setNewData, and the other two take the check flags as
 * already set.
 */
package com.renrenex.florist.goodcart.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.goodcart.adapter.GoodCartAdapter;
import com.renrenex.florist.goodcart.bean.GoodcartDataBean;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：购物车价格计算工具类
 **/

public class ShoppingCartUtils {

    /**
     * Shared formatter for every price shown: at least one integer digit and exactly two decimals,
     * so 12.5 becomes "12.50", 0.456 becomes "0.46" and a negative result such as -3 becomes
     * "-3.00".
     */
    static DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    /**
     * 计算不同商品满减或者满赠的显示
     *
     * @param checkbox        全选按钮是否选中
     * @param goodCartAdapter
     * @param priceTextView   商品总价的TextView
     * @param reducetextView  显示满减折后值的TextView
     * @param componentLayout
     */
    public static void toCalcSelectItemsPriceAndItemState(boolean checkbox, GoodCartAdapter goodCartAdapter, TextView priceTextView, TextView reducetextView, LinearLayout componentLayout) {
        //得到店铺全选的Map集合
        Map<Integer, Boolean> goodcartMap = goodCartAdapter.getGoodcartMap();
        //得到商品全选的Map集合
        Map<Integer, Map<Integer, Map<Integer, Boolean>>> subgoodcartMap = goodCartAdapter.getSubGoodcartMap();
        //获取购物车总得数据
        List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList = goodCartAdapter.getShoppingCartList();
        //选中的商品总价
        double totalMoney = 0;
        //满减优惠的总价
        double sum = 0;
        //如果全选按钮选中
        if (checkbox) {
            //循环的时候判断得到的Boolean值后设置集合的值(即改变店铺前面勾选按钮的状态)
            for (int i = 0; i < shoppingCartList.size(); i++) {
                // Keys of both maps are list positions, so shop i in goodcartMap and
                // subgoodcartMap is the same shop as shoppingCartList.get(i); select-all gives
                // every shop the new state.
                goodcartMap.put(i, checkbox);
                //此时购物车是一个店铺和商品都在一个集合里
                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(i).getProductList();
                //创建商品集合
                Map<Integer, Map<Integer, Boolean>> itemMap = new HashMap<>();
                //是否是该日期(有无过期)
                boolean checkTime = shoppingCartList.get(i).isPriceTime();
                //设置店铺，商品，选中
                //表示如果添加中的店铺全选按钮选中,那么所有的商品与商品的规格都为选中状态
                shoppingCartList.get(i).setCheck(checkbox);
                //这里的List集合中可能有满减和商品，所以得区分
                for (int j = 0; j < productList.size(); j++) {
                    // Each product is first checked for a 满减 or 满赠 label to set its stored total,
                    // then all of its specs are marked and priced in the loop further down.
                    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean = productList.get(j);
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(j).getList();
                    //判断是否是满减
                    if (productListBean.getLabel().equals("满减")) {
                        //计算该满减店铺的商品集合的总价
                        double goodsTotalPrice = 0;
                        double pricedTotal = 0;
                        //循环计算得到该满减商品集合的总价
                        for (int k = 0; k < list.size(); k++) {
                            // This total covers every spec of the product, whatever its inventory
                            // state or price time. The discount threshold uses pricedTotal, which
                            // holds only the specs that are added to totalMoney below.
                            goodsTotalPrice = goodsTotalPrice + list.get(k).getCount() * list.get(k).getUnitPrice();
                            // checkTime is per shop, so when the shop's isPriceTime is false
                            // pricedTotal stays 0 for every product in that shop and a positive
                            // threshold cannot be met.
                            if ((!list.get(k).getInventoryState().equals("已失效")) && (!list.get(k).getInventoryState().equals("已售罄")) && checkTime) {
                                pricedTotal += list.get(k).getCount() * list.get(k).getUnitPrice();
                            }
                        }
                        //满减价格就是所有商品的总现价
                        productList.get(j).setShoplistTotalPrice(goodsTotalPrice);
                        // The discount is added at most once per product, not once per multiple of
                        // the threshold: with condition 100 and moneyOff 10, a pricedTotal of 250
                        // still adds only 10, while 90 adds nothing.
                        double activityCondition = productListBean.getActivityCondition();
                        // A condition of zero is taken as no activity, so moneyOff is ignored even
                        // though any total would meet it.
                        if (activityCondition != 0) {
                            //判断商品的价格是否大于活动的规则
                            if (pricedTotal >= activityCondition) {
                                //单独一个店铺满减情况下,满减总价
                                sum += productListBean.getMoneyOff();
                            }
                        }
                    } else if ("满赠".equals(productListBean.getLabel())) {
                        // 满赠 products only get their full list total stored, counting every spec
                        // whatever its state; they never change sum, so no discount comes from
                        // them.
                        double manzengTotalPrice = 0.0;
                        //循环计算该满赠商品的总价
                        for (int x = 0; x < list.size(); x++) {
                            manzengTotalPrice += list.get(x).getCount() * list.get(x).getUnitPrice();
                        }
                        //满赠总价
                        productList.get(j).setShoplistTotalPrice(manzengTotalPrice);
                    }
                    //创建商品中的规格的Map集合
                    Map<Integer, Boolean> sonMap = new HashMap<>();
                    // Every spec gets the same state in sonMap and on its bean, keyed by its
                    // position k in list, so the nested map and the bean flags agree.
                    for (int k = 0; k < list.size(); k++) {
                        sonMap.put(k, checkbox);
                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean = list.get(k);
                        listBean.setCheck(checkbox);
                        //累加商品的总价(排除已失效和已售罄的商品)
                        if ((!listBean.getInventoryState().equals("已失效")) && (!listBean.getInventoryState().equals("已售罄")) && checkTime) {
                            //选中的商品数量 乘于 该商品单价
                            totalMoney += (listBean.getUnitPrice() * listBean.getCount());
                        }
                    }
                    // A fresh map replaces whatever the adapter held for this product, so
                    // afterwards each product's spec map holds exactly one entry per spec.
                    itemMap.put(j, sonMap);
                }
                //设置商品(店铺与商品对应)
                subgoodcartMap.put(i, itemMap);
            }
        } else {//如果全选按钮没有选中就不用计算，直接置为未选中
            // Deselecting all only clears flags; totalMoney and sum stay 0, so the price shows
            // "0.00" and the discount layout is hidden.
            for (int i = 0; i < shoppingCartList.size(); i++) {
                //此时购物车是一个店铺和商品都在一个集合里
                goodcartMap.put(i, checkbox);
                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(i).getProductList();
                //店铺全选按钮未选中,那么所有的商品与商品的规格都为未选中状态
                shoppingCartList.get(i).setCheck(checkbox);
                //创建商品集合
                Map<Integer, Map<Integer, Boolean>> itemMap = new HashMap<>();
                //size等于商品的dataList的长度
                for (int j = 0; j < productList.size(); j++) {
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(j).getList();
                    //创建商品中的规格的Map集合
                    Map<Integer, Boolean> sonMap = new HashMap<>();
                    // Same structure as the select-all branch, with every spec entry, spec bean
                    // and shop flag set to false.
                    for (int k = 0; k < list.size(); k++) {
                        sonMap.put(k, checkbox);
                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean = list.get(k);
                        listBean.setCheck(checkbox);
                    }
                    itemMap.put(j, sonMap);
                }
                //设置商品
                subgoodcartMap.put(i, itemMap);
            }
        }
        //循环的时候判断得到的Boolean值后设置集合的值(即改变店铺前面勾选按钮的状态)
        for (int i = 0; i < shoppingCartList.size(); i++) {
            // After either branch every shop bean's flag equals checkbox, matching goodcartMap.
            shoppingCartList.get(i).setCheck(checkbox);
        }
        //刷新界面
        goodCartAdapter.setGoodcartMap(goodcartMap);
        //设置商品的所以的店铺及商品和规格的状态
        goodCartAdapter.setSubGoodcartMap(subgoodcartMap);
        // The list and maps obtained from the adapter's getters at the start are passed back to
        // its setters after being changed in place.
        goodCartAdapter.setShoppingCartList(shoppingCartList);
        //设置总价
        double result = totalMoney - sum;
        // Example: checked specs worth 120 and one product meeting a 100 threshold for 10 off give
        // totalMoney 120, sum 10 and the text "110.00".
        priceTextView.setText(decimalFormats.format(result));

        //没有满减就隐藏
        if (sum <= 0) {
            // Hidden whenever no discount applies; reducetextView is only rewritten when the
            // layout is shown.
            componentLayout.setVisibility(View.GONE);
        } else {
            componentLayout.setVisibility(View.VISIBLE);
            reducetextView.setText(decimalFormats.format(sum));
        }
    }

    /**
     * 功能：计算商品勾选后该商品满减的优惠价
     *
     * @param goodCartAdapter
     * @param priceTextView
     */
    public static void toCalcSelectItemPriec(GoodCartAdapter goodCartAdapter, TextView priceTextView, TextView reducetextView, LinearLayout componentLayout) {
        //得到店铺全选的Map集合
        Map<Integer, Boolean> goodcartMap = goodCartAdapter.getGoodcartMap();
        //得到商品全选的Map集合
        Map<Integer, Map<Integer, Map<Integer, Boolean>>> subgoodcartMap = goodCartAdapter.getSubGoodcartMap();
        //获取购物车总得数据
        List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList = goodCartAdapter.getShoppingCartList();
        //选中的商品总价
        double totalMoney = 0;
        //满减优惠的总价
        double sum = 0;
        //循环一次返回商品集合
        for (int i = 0; i < shoppingCartList.size(); i++) {
            // Unlike the select-all method, this pass changes no flags or maps: it relies on the
            // shop and spec check flags already on the beans and only counts checked specs in
            // checked shops.
            GoodcartDataBean.DataBean.ShoppingCartListBean shoppingCartListBean = shoppingCartList.get(i);

            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartListBean.getProductList();

            //创建商品集合
            Map<Integer, Map<Integer, Boolean>> itemMap = new HashMap<>();

            //如果店铺是勾选的
            if (shoppingCartListBean.isCheck()) {

                //循环一次返回商品集合
                for (int j = 0; j < productList.size(); j++) {
                    // A product feeds totalMoney and sum separately: the price loop below skips
                    // expired and sold-out specs, but the discount loop does not.
                    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean = productList.get(j);
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productListBean.getList();

                    //需要把每个商品规格勾选的给计算出来
                    for (int k = 0; k < list.size(); k++) {
                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean = list.get(k);
                        //如果规格选中，则累加价格
                        if (listBean.isCheck()) {
                            // There is no isPriceTime test here, so a checked spec is priced
                            // whatever the shop's price time; only the two inventory states leave
                            // it out.
                            if ((!listBean.getInventoryState().equals("已失效")) && (!listBean.getInventoryState().equals("已售罄"))) {
                                //选中的商品数量 乘于 该商品单价
                                totalMoney += listBean.getUnitPrice() * listBean.getCount();
                            }
                        }

                    }
                    //判断当前的商品是否有满单件优惠活动
                    if ("满减".equals(productListBean.getLabel())) {
                        //获取满单件活动的优惠金额
                        double moneyOff = productListBean.getMoneyOff();
                        //获取满单件活动的满减规则
                        double activityCondition = productListBean.getActivityCondition();

                        // Only 满减 products enter this block; the threshold total counts every
                        // checked spec, expired or sold-out ones included, so it can exceed what
                        // the same specs add to totalMoney.
                        double currentPartPrice = 0;
                        //计算当前商品已选规格的金额
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k).isCheck()) {
                                currentPartPrice += list.get(k).getCount() * list.get(k).getUnitPrice();
                            }
                        }

                        //如果满减规则不为空,并且这个商品的单件价格在规则之上
                        if (activityCondition != 0) {
                            //判断当前商品选择金额，是否大于优惠活动的满减规则
                            if (currentPartPrice >= activityCondition) {
                                //累加优惠金额
                                sum += moneyOff;
                            }
                        }
                    }
                }
            }
        }
        // Logs the raw selected total and discount before formatting.
        LogUtil.i("---------------------------  计算的价格 " + totalMoney + "  " + sum);
        //设置总价
        double result = totalMoney - sum;
        //设置价格
        priceTextView.setText(decimalFormats.format(result));

        //没有满减就隐藏
        if (sum <= 0) {
            // Same display rule as the select-all method: the discount text is only rewritten when
            // sum is positive.
            componentLayout.setVisibility(View.GONE);
        } else {
            componentLayout.setVisibility(View.VISIBLE);
            reducetextView.setText(decimalFormats.format(sum));
        }
    }

    /**
     * 功能;增加或者减少商品数量的时候,强制计算为选中的商品价格
     *
     * @param goodCartAdapter
     * @param priceTextView   显示总的商品价格的TextView
     * @param reducetextView  显示优惠价格的文本的TextView
     * @param componentLayout 满减优惠组件布局
     */
    public static boolean itemSelectedForCalcPrice(GoodCartAdapter goodCartAdapter, TextView priceTextView, TextView reducetextView, LinearLayout componentLayout, boolean checkbox, boolean isAll, String tag) {
        //得到店铺全选的Map集合
        Map<Integer, Boolean> goodcartMap = goodCartAdapter.getGoodcartMap();
        //得到商品全选的Map集合
        Map<Integer, Map<Integer, Map<Integer, Boolean>>> subgoodcartMap = goodCartAdapter.getSubGoodcartMap();
        //获取购物车总得数据
        List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList = goodCartAdapter.getShoppingCartList();
        //创建一个标识是否全选
        List<Boolean> isDuan = new ArrayList<>();
        //选中的商品总价
        double totalMoney = 0;
        //满减优惠的总价
        double sum = 0;
        //循环一次返回商品集合
        for (int i = 0; i < shoppingCartList.size(); i++) {
            // Totals follow the same rules as toCalcSelectItemPriec, but this pass also stores
            // each promoted product's checked total and records flags for the all-selected result.
            GoodcartDataBean.DataBean.ShoppingCartListBean shoppingCartListBean = shoppingCartList.get(i);
            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartListBean.getProductList();
            //创建商品集合
            Map<Integer, Map<Integer, Boolean>> itemMap = new HashMap<>();
            //如果店铺是勾选的
            if (shoppingCartListBean.isCheck()) {
                // A checked shop adds true for itself; its specs then add their own flags below.
                isDuan.add(true);
                //循环一次返回商品集合
                for (int j = 0; j < productList.size(); j++) {
                    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean = productList.get(j);
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productListBean.getList();

                    //确定当前商品的类型，是属于满赠还是满减的标识是
                    if ("满减".equals(productList.get(j).getLabel()) || "满赠".equals(productList.get(j).getLabel())) {
                        //获取当前商品，所添加购物车的总价
                        double currentPartPrice = 0;
                        // Only a product labelled 满减 adds its moneyOff when its threshold is met;
                        // 满赠 only gets its total set. The threshold uses checked specs only,
                        // whatever their inventory state.
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k).isCheck()) {
                                currentPartPrice += list.get(k).getCount() * list.get(k).getUnitPrice();
                            }
                        }
                        //设置当前商品已选规格的总价格
                        productList.get(j).setShoplistTotalPrice(currentPartPrice);

                        //获取满单件活动的优惠金额和满减规则
                        double activityCondition = productListBean.getActivityCondition();
                        double moneyOff = productListBean.getMoneyOff();
                        //如果满减规则不为空,并且这个商品的单件价格在规则之上
                        if (activityCondition != 0 && "满减".equals(productListBean.getLabel())) {
                            //判断当前商品选择金额，是否订单金额大于优惠活动的满减规则
                            if (currentPartPrice >= activityCondition) {
                                //累加优惠金额
                                sum += moneyOff;
                            }
                        }
                    }
                    //需要把每个商品规格勾选的给计算出来
                    for (int k = 0; k < list.size(); k++) {
                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean = list.get(k);
                        //如果规格选中，则累加价格
                        if (listBean.isCheck()) {
                            //累加商品的总价
                            if ((!listBean.getInventoryState().equals("已失效")) && (!listBean.getInventoryState().equals("已售罄"))) {
                                //选中的商品数量 乘于 该商品单价
                                totalMoney += listBean.getUnitPrice() * listBean.getCount();
                            }
                            // A checked spec counts as selected even when it was left out of
                            // totalMoney for being expired or sold out.
                            isDuan.add(true);
                        } else {
                            // One unchecked spec in a checked shop is enough to make the result
                            // false.
                            isDuan.add(false);
                        }
                    }
                }
            } else {
                // An unchecked shop adds false without visiting its products, so any unchecked
                // shop makes the result false.
                isDuan.add(false);
            }
        }
        LogUtil.i("--------------------------- 选中 计算的价格 " + totalMoney + "  " + sum);
        //设置总价
        double result = totalMoney - sum;
        //设置价格
        priceTextView.setText(decimalFormats.format(result));

        //没有满减就隐藏
        if (sum <= 0) {
            // Same display rule as the other price methods.
            componentLayout.setVisibility(View.GONE);
        } else {
            componentLayout.setVisibility(View.VISIBLE);
            reducetextView.setText(decimalFormats.format(sum));
        }
        //全部为true表示店铺和规格全部勾选
        boolean checked = false;
        // The result is true only when every flag is true; the loop stops at the first false. An
        // empty cart leaves isDuan empty and the result false. Example: [true, true, false, true]
        // gives false at the third entry.
        for (int i = 0; i < isDuan.size(); i++) {
            if (isDuan.get(i)) {
                checked = true;
            } else {
                checked = false;
                break;
            }
        }
        return checked;
    }

    /**
     * 功能：刷新部分勾选商品规格的状态，确定当前勾选的是哪个店铺的哪一个商品的哪一个规格，
     * 然后再根据勾选的状态，决定该商品的规格，以及店铺和购物车总集合时候也处于全选状态
     *
     * @param adapter
     * @param mCurrentProductId 更新商品的Id
     * @param mProductTypes     更新商品的类型
     * @param mPriceModel       更新商品的价格模式
     * @param mActivityId       更新商品的活动Id
     * @param count             更新商品的数量
     * @param mShoplistTime     更新商品的时间
     * @param listBean
     * @param productListBean
     * @param groupPosition
     * @param childPosition
     * @param tag
     * @param isFreedom
     */
    public static void updateSelectedItemCountKeepState(GoodCartAdapter adapter,
                                                        String mCurrentProductId, String mProductTypes,
                                                        String mPriceModel, String mActivityId, int count,
                                                        String mShoplistTime,
                                                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean,
                                                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean,
                                                        int groupPosition, int childPosition, String tag, boolean isFreedom) {

        //循环购物车集合
        //得到店铺全选的Map集合
        Map<Integer, Boolean> goodcartMap = adapter.getGoodcartMap();
        //获取购物车总得数据
        List<GoodcartDataBean.DataBean.ShoppingCartListBean> shoppingCartList = adapter.getShoppingCartList();
        //得到商品全选的Map集合
        Map<Integer, Map<Integer, Map<Integer, Boolean>>> subgoodcartMap = adapter.getSubGoodcartMap();

        //先把每个店铺的勾选状态置为未选中
        for (int i = 0; i < shoppingCartList.size(); i++) {
            //设置当前店铺为未选
            goodcartMap.put(i, false);
            // Each shop starts unchecked and only becomes checked again at the two places below
            // that set it, so the shop flag follows its specs rather than its previous value. This
            // method does not touch any price view; the flags, counts and stored totals go to
            // setNewData.
            shoppingCartList.get(i).setCheck(false);
            // The shop's delivery date is the fifth key that must equal mShoplistTime before a
            // spec's count changes, so the same product in a shop with another date keeps its
            // count.
            String deliveryDate = shoppingCartList.get(i).getDeliveryDate();
            //获取该店铺指定的商品集合
            Map<Integer, Map<Integer, Boolean>> mapProductWithPriceModel = subgoodcartMap.get(i);
            //获取商品集合
            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList = shoppingCartList.get(i).getProductList();
            //循环每个商品下面的所以规格
            for (int j = 0; j < productList.size(); j++) {
                //商品规格的List集合
                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> productlist = productList.get(j).getList();
                //在这里进行比对是否是自由搭配商品
                LogUtil.i(" -------------------- childPosition= " + childPosition);
                //确定当前商品的规格集合，是位处于当前的ChildPositon，并且groupPosition也等于传递进来店铺的位置+商品集合里面的商品类型是自由搭配类型的商品
                if (i == groupPosition && j == childPosition && productListBean != null && "自由搭配".equals(tag)) {
                    //要设置自由搭配商品规格的全选
                    Map<Integer, Boolean> itemProductCheckstate = mapProductWithPriceModel.get(j);
                    //商品的规格
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> productBeanList = productListBean.getList();
                    //直接在这里得到当前商品
                    if (i == groupPosition && j == childPosition && productListBean != null && "自由搭配".equals(tag)) {
                        //要设置自由搭配商品规格的全选
                        itemProductCheckstate = mapProductWithPriceModel.get(j);
                        //商品的规格
                        productBeanList = productListBean.getList();
                        // The free-match product at groupPosition and childPosition has every spec
                        // set to isFreedom in both the nested map and its beans, and only the true
                        // case also checks the shop. This needs subgoodcartMap to already hold
                        // maps for that shop and product. The passed bean is then stored at
                        // childPosition, but productlist was read before that, so the loops below
                        // walk the spec list of the bean previously at that position.
                        if (isFreedom) {
                            //里面的规格全部选中
                            for (int x = 0; x < productBeanList.size(); x++) {
                                itemProductCheckstate.put(x, true);
                                productBeanList.get(x).setCheck(true);
                            }
                            //设置该店铺全选按钮为勾选
                            goodcartMap.put(i, true);
                            shoppingCartList.get(i).setCheck(true);
                        } else {
                            //里面的规格全部不选中
                            for (int x = 0; x < productBeanList.size(); x++) {
                                itemProductCheckstate.put(x, false);
                                productBeanList.get(x).setCheck(false);
                            }
                        }
                        //把当前商品的集合放入商品中
                        productList.set(childPosition, productListBean);
                    }

                    //设置自由搭配商品的规格
                    mapProductWithPriceModel.put(j, itemProductCheckstate);
                }

                //循环当前商品的list
                for (int x = 0; x < productlist.size(); x++) {
                    // Every spec in every shop is compared, so each one matching all five keys
                    // gets the new count, not just the first. Ids are compared by their string
                    // form, so a productId of 42 matches "42".
                    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBeans = productlist.get(x);
                    //创建商品id的String集合
                    String productId = listBeans.getProductId() + "";
                    //创建价格模式的String
                    String priceModel = listBeans.getPriceModel();
                    //商品的类型
                    String productType = listBeans.getProductType();
                    //活动Id
                    String activityId = listBeans.getActivityId() + "";
                    //匹配到要更新的商品规格时，修改其数量
                    if (productId.equals(mCurrentProductId)
                            && priceModel.equals(mPriceModel)
                            && productType.equals(mProductTypes)
                            && activityId.equals(mActivityId)
                            && mShoplistTime.equals(deliveryDate)) {
                        // The count changes before the product's promotion total is recomputed
                        // below, so that total already uses the new quantity.
                        listBeans.setCount(count);
                    }

                    //设置店铺如果有一个子类别item是选中的，就把店铺checkbox选中   ---->该店铺是不是勾选的
                    if (productlist.get(x).isCheck()) {
                        //设置当前店铺为选中
                        goodcartMap.put(i, true);
                        // One checked spec is enough to check the shop again in both goodcartMap
                        // and the bean.
                        shoppingCartList.get(i).setCheck(true);
                    }
                }

                //满单件重新计算价格
                //如果要修改满减规格的商品数量
                if ("满减".equals(productList.get(j).getLabel()) || "满赠".equals(productList.get(j).getLabel())) {
                    //计算该满赠活动里面的的商品总价格
                    double currentPartPrice = 0.0;
                    //获取当前这个商品
                    for (int x = 0; x < productlist.size(); x++) {
                        // Only checked specs count, as in itemSelectedForCalcPrice, so a new count
                        // on an unchecked spec leaves the stored total unchanged. Example: checked
                        // specs of 2 x 15 and 1 x 20 give 50.
                        GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean1 = productlist.get(x);
                        if (listBean1.isCheck()) {
                            currentPartPrice += listBean1.getCount() * listBean1.getUnitPrice();
                        }
                    }
                    //设置当前商品已选规格的总价格
                    productList.get(j).setShoplistTotalPrice(currentPartPrice);
                }
            }
        }
        //刷新界面刷新状态
        adapter.setNewData(shoppingCartList, subgoodcartMap, goodcartMap);
    }
}
