/*
 * Turns order, checkout and cart beans into org.json payloads. Each method builds new JSONObject
 * and JSONArray values from its arguments and returns them, keeping no state between calls.
 * Identifiers are mostly converted with "" + value, so numeric ids become JSON strings, while
 * price models and product types pass through as their getters return them. JSONException is
 * caught and printed rather than thrown, so the caller always gets an object or array back,
 * possibly missing keys that failed to be added.
 */
package com.renrenex.florist.utils;

import android.text.TextUtils;

import com.renrenex.florist.home.bean.CheckOrderBean;
import com.renrenex.florist.home.bean.FailPaymentCheckOrderBean;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.shoplist.newversion.ChangeLevel1Bean;
import com.renrenex.florist.shoplist.newversion.ChangeLevel2Bean;
import com.renrenex.florist.shoplist.newversion.ProductListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Produces one object per parameter, in list order, with activityId, priceModel, productId,
     * productType and count. An empty list yields an empty array, and a null list throws
     * NullPointerException at size().
     */
    public static JSONArray generateJson(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterListBeanList) {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < parameterListBeanList.size(); i++) {
            JSONObject itemObject = new JSONObject();
            // Each item has its own try, so a failing put leaves that item partly filled; it is
            // still appended, and later items are still built.
            try {
                itemObject.put("activityId", "" + parameterListBeanList.get(i).getActivityId());
                itemObject.put("priceModel", parameterListBeanList.get(i).getPriceModel());
                itemObject.put("productId", "" + parameterListBeanList.get(i).getProductId());
                itemObject.put("productType", parameterListBeanList.get(i).getProductType());
                itemObject.put("count", "" + parameterListBeanList.get(i).getCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(itemObject);
        }
        return jsonArray;
    }

    /**
     * Builds the same item array as generateJson and wraps it in one object under "list", beside
     * the given mid under "mId".
     */
    public static JSONObject generateJsonContantMid(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterListBeanList, String mid) {

        JSONObject jsonObjectOut = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < parameterListBeanList.size(); i++) {
            JSONObject itemObject = new JSONObject();
            try {
                itemObject.put("activityId", "" + parameterListBeanList.get(i).getActivityId());
                itemObject.put("priceModel", parameterListBeanList.get(i).getPriceModel());
                itemObject.put("productId", "" + parameterListBeanList.get(i).getProductId());
                itemObject.put("productType", parameterListBeanList.get(i).getProductType());
                itemObject.put("count", "" + parameterListBeanList.get(i).getCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(itemObject);
        }
        try {
            jsonObjectOut.put("mId", mid);
            jsonObjectOut.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectOut;
    }

    /**
     * Builds one entry per order group holding its delivery date, coupon, traffic mode and a
     * productList of items. Unlike generateJson, these items carry no count.
     */
    public static JSONArray generateNeedCheckItemJson(List<CheckOrderBean.DataBean.ListBean> listBeanList) {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < listBeanList.size(); i++) {
            JSONObject listBeanObject = new JSONObject();
            CheckOrderBean.DataBean.ListBean listBean = listBeanList.get(i);
            List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterListBeanList = listBean.getParameterList();

            JSONArray itemjsonArray = new JSONArray();
            for (int j = 0; j < parameterListBeanList.size(); j++) {
                CheckOrderBean.DataBean.ListBean.ParameterListBean parameterListBean = parameterListBeanList.get(j);
                JSONObject itemObject = new JSONObject();

                try {
                    itemObject.put("activityId", "" + parameterListBean.getActivityId());
                    itemObject.put("productId", "" + parameterListBean.getProductId());
                    itemObject.put("productType", parameterListBean.getProductType());
                    itemObject.put("priceModel", parameterListBean.getPriceModel());
                    // The append sits inside the try, so an item whose put fails is left out
                    // rather than added partly filled.
                    itemjsonArray.put(itemObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Both values are concatenated with "", so a null mId or delivery date is sent as
                // the text "null".
                listBeanObject.put("mId", "" + listBean.getMId());
                listBeanObject.put("deliveryDate", "" + listBean.getDeliveryDate());
                String couponId = listBean.getCouponId();
                // A missing coupon and the coupon id "0" are both sent as "0"; any other id is
                // sent unchanged.
                if(couponId != null && !"0".equals(couponId)){
                    listBeanObject.put("userCouponId",couponId);
                }else {
                    listBeanObject.put("userCouponId", "0");
                }
                // The group's mode goes out under the key typeOfTraffic.
                listBeanObject.put("typeOfTraffic", listBean.getMode());
                listBeanObject.put("productList", itemjsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(listBeanObject);
        }
        return jsonArray;
    }

    /**
     * Builds one entry per order group with its items (including count), mode, mId, earlier
     * totals, delivery date and coupon id. It adds the overall totalAmount and totalDiscount read
     * from mDataBean. Values are put as their getters return them, without string conversion.
     */
    public static JSONArray generateCouponDeliveryStateJson(CheckOrderBean.DataBean mDataBean,List<CheckOrderBean.DataBean.ListBean> listBeans, final int checkItemDelivery, final int couponId) {

        JSONArray jsonArray = new JSONArray();
        // One try covers the whole loop, so an exception ends it, and the returned array holds
        // only the groups finished before the failure.
        try {
            for (int i = 0; i < listBeans.size(); i++) {
                JSONObject listBeanObject = new JSONObject();

                List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterListBeanList = listBeans.get(i).getParameterList();

                JSONArray itemjsonArray = new JSONArray();
                for (int j = 0; j < parameterListBeanList.size(); j++) {
                    CheckOrderBean.DataBean.ListBean.ParameterListBean parameterListBean = parameterListBeanList.get(j);
                    JSONObject itemObject = new JSONObject();

                    itemObject.put("activityId", "" + parameterListBean.getActivityId());
                    itemObject.put("productId", "" + parameterListBean.getProductId());
                    itemObject.put("productType", parameterListBean.getProductType());
                    itemObject.put("priceModel", parameterListBean.getPriceModel());
                    itemObject.put("count", parameterListBean.getCount());

                    itemjsonArray.put(itemObject);
                }

                listBeanObject.put("parameterList", itemjsonArray);
                listBeanObject.put("mode", listBeans.get(i).getMode());
                listBeanObject.put("mId", listBeans.get(i).getMId());
                listBeanObject.put("agoOrderTotalAmount",listBeans.get(i).getOrderTotalAmount());
                listBeanObject.put("agoOrderTotalDiscounts",listBeans.get(i).getOrderTotalDiscounts());

                // The same overall totals are repeated in every group's entry, taken from the
                // outer data bean rather than from the group.
                listBeanObject.put("totalAmount",mDataBean.getTotalAmount());
                listBeanObject.put("totalDiscount",mDataBean.getTotalDiscount());
                listBeanObject.put("deliveryDate", listBeans.get(i).getDeliveryDate());
                // Unlike generateNeedCheckItemJson, the coupon id is passed through as returned,
                // with no "0" substitution.
                listBeanObject.put("userCouponId", listBeans.get(i).getCouponId());

                jsonArray.put(listBeanObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Builds a single flat object for an existing order, putting the given amounts and flags under
     * fixed keys; the weather argument is sent as "mode".
     */
    public static JSONObject generateFailCouponDeliveryStateJson(
            String orderID,
            String userCouponId,
            double totalAmount,
            double totalDiscount,
            double agoOrderTotalAmount,
            double agoOrderTotalDiscounts,
            String weather,
            boolean chooseDiscounts) {

        JSONObject Jsonobject = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one is sent as "0".
            if (TextUtils.isEmpty(userCouponId)) {
                userCouponId = "0";
            }

            Jsonobject.put("orderId", orderID);
            Jsonobject.put("mode", weather);
            Jsonobject.put("agoOrderTotalDiscounts", agoOrderTotalDiscounts);

            Jsonobject.put("totalAmount", totalAmount);
            Jsonobject.put("totalDiscount", totalDiscount);
            Jsonobject.put("userCouponId", userCouponId);
            Jsonobject.put("chooseDiscounts", chooseDiscounts);
            Jsonobject.put("agoOrderTotalAmount", agoOrderTotalAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return Jsonobject;
    }

    /**
     * Reads only the first group in the list; a null or empty list returns an empty object with no
     * orderId.
     */
    public static JSONObject generateFailNeedCheckItemJson(List<FailPaymentCheckOrderBean.DataBean.ListBean> listBeanList,String orderId) {

        JSONObject jsonObject = new JSONObject();

        if(listBeanList != null && listBeanList.size() > 0) {

            FailPaymentCheckOrderBean.DataBean.ListBean listBean = listBeanList.get(0);

            try {
                jsonObject.put("orderId",orderId);
                jsonObject.put("chooseDiscounts", listBean.isChooseDiscounts());
                String couponId = listBean.getCouponId();
                // Same coupon rule as generateNeedCheckItemJson: null or "0" is sent as "0", and
                // any other id unchanged.
                if(couponId != null && !"0".equals(couponId)){
                    jsonObject.put("userCouponId",couponId);
                }else {
                    jsonObject.put("userCouponId", "0");
                }

                int checkItemsPosition = listBean.getCheckItemDelivery();
                List<FreighRulestListBean> freighRulestListBean = listBean.getFreighRulestList();
                if(checkItemsPosition < freighRulestListBean.size()) {
                    freighRulestListBean.get(checkItemsPosition).getMode();
                }
                // typeOfTraffic is taken from the group's own mode.
                jsonObject.put("typeOfTraffic", listBean.getMode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Flattens a two-level grouping into one cart entry per level-2 group that has at least one
     * product with a positive count. Products with a count of zero or less are skipped, and groups
     * with nothing selected produce no entry at all.
     */
    public static JSONArray generateAddCartJson(List<ChangeLevel1Bean> changeLevel1BeanList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < changeLevel1BeanList.size(); i++) {
            List<ChangeLevel2Bean> changeLevel2BeanList = changeLevel1BeanList.get(i).getLevel2List();
            for (int j = 0; j < changeLevel2BeanList.size(); j++) {
                // Reset for each level-2 group, so only that group's own products decide whether
                // it is emitted.
                boolean isHaveProduct = false;

                JSONObject listBeanObject = new JSONObject();
                JSONArray itemjsonArray = new JSONArray();
                ChangeLevel2Bean changeLevel2Bean = changeLevel2BeanList.get(j);
                String type = changeLevel2Bean.getTitle_level2();
                List<ProductListBean> productListBeanList = changeLevel2Bean.getProductList();
                for (int k = 0; k < productListBeanList.size(); k++) {
                    ProductListBean productListBean = productListBeanList.get(k);
                    if (productListBean.getCount() > 0) {
                        isHaveProduct = true;
                        JSONObject itemObject = new JSONObject();
                        try {
                            itemObject.put("count", "" + productListBean.getCount());
                            itemObject.put("productId", "" + productListBean.getProductId());
                            // productType comes from the group rather than the product, so every
                            // item in one entry shares it.
                            itemObject.put("productType", "" + changeLevel2Bean.getType());
                            itemObject.put("priceModel", productListBean.getMode());
                            itemObject.put("activityId", "" + productListBean.getActivityId());
                            itemjsonArray.put(itemObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isHaveProduct) {
                    // A group of type "普通" gets the fixed delivery date "次日达"; any other type uses
                    // the group's own delivery date. getType must be non-null here, or equals
                    // throws.
                    if (changeLevel2Bean.getType().equals("普通")) {
                        try {
                            listBeanObject.put("productList", itemjsonArray);
                            listBeanObject.put("deliveryDate", "次日达");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            listBeanObject.put("productList", itemjsonArray);
                            listBeanObject.put("deliveryDate", changeLevel2Bean.getDeliveryDate());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonArray.put(listBeanObject);
                }
            }
        }
        return jsonArray;
    }

}
