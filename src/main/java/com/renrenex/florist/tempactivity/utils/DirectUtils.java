/*
 * Converts cart and product bean lists into org.json arrays of objects that hold productId and,
 * where needed, count, and copies one changed count into the cart adapter. Ids and counts are
 * written as strings by appending "". Each builder walks its list in order. A JSONException on one
 * item is printed and that item is left out, while the loop goes on with the rest.
 */
package com.renrenex.florist.tempactivity.utils;

import com.renrenex.florist.tempactivity.adapter.DirectGoodcartAdapter;
import com.renrenex.florist.tempactivity.bean.DirectGoodcartUpdateBean;
import com.renrenex.florist.tempactivity.bean.DirectSubmintBean;
import com.renrenex.florist.tempactivity.bean.ProductListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectUtils {

    //将匹配商品的数量写回适配器的列表
    public static void UpdateProduct(String productId, List<DirectGoodcartUpdateBean.DataBean.ProductListBean> productList
            ,DirectGoodcartAdapter adapter)
    {
        // The same index i is read from productList and from the adapter's list, so both lists
        // must hold the same products in the same order.
        for(int i=0;i<productList.size();i++)
        {
            // The id is compared in its string form, and only the first match is applied before
            // the method returns. When nothing matches, the adapter is left untouched.
            if(productId.equals(productList.get(i).getProductId()+""))
            {
                List<ProductListBean>list=adapter.getProductList();
                list.get(i).setCount(productList.get(i).getCount());
                // The same list instance is handed back, so the adapter only sees the changed
                // count.
                adapter.setProductList(list);
                return;
            }
        }
    }

    /**
     * Only checked items go in, and only their productId. When none are checked the result is an
     * empty array, not null.
     */
    public static JSONArray getDeleteJsonArray(List<ProductListBean> list){
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<list.size();i++)
        {
            try {
               if(list.get(i).isCheck())
               {
                   JSONObject jsonObject=new JSONObject();
                   jsonObject.put("productId",list.get(i).getProductId()+"");
                       jsonArray.put(jsonObject);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    //没有选中的商品时返回null
    public static JSONArray CheckDataJsonArray(List<ProductListBean> list){
        JSONArray jsonArray=new JSONArray();
        boolean status=false;
        for(int i=0;i<list.size();i++)
        {
            try {
                if(list.get(i).isCheck())
                {
                    status=true;
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("productId",list.get(i).getProductId()+"");
                    // The count is written as text; for example, a count of 3 becomes "3".
                    jsonObject.put("count",list.get(i).getCount()+"");
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if(status)
        return jsonArray;
        else
            return null;
    }

    /**
     * Unlike the two builders above, this one adds every item without looking at a check flag, and
     * it returns an empty array for an empty list.
     */
    public static JSONArray GenerateDataJsonArray(List<DirectSubmintBean.DataBean.EffectiveListBean> list){
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<list.size();i++)
        {
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("productId",list.get(i).getProductId()+"");
                jsonObject.put("count",list.get(i).getCount()+"");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
