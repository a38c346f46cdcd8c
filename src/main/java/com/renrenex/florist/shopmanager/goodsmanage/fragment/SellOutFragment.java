/*
 * Shows a paged, pull-to-refresh list of the current user's goods in one sale state, optionally
 * narrowed to a category picked from a ShopTypePop. onCreateView and onResume start a normal load,
 * while onRefresh and a category choice restart at the first page in the refresh state, and
 * onLoadMore moves the offset one page on. Every path goes through getData, whose OkHttp callback
 * posts to the UI thread, parses the JSON with Gson and hands the data to parserData, which then
 * calls fillData to bind the list. The refresh state, start and limit are shared by all paths, so
 * each caller sets them before getData runs.
 */
package com.renrenex.florist.shopmanager.goodsmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.goodsmanage.activity.CommonDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GoodsManageActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GroupDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.SubscriberDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.GoodsListAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsListBean;
import com.renrenex.florist.shopmanager.pop.ShopTypePop;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SellOutFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener, ShopTypePop.PopCallBackListener{

    /**
     * Last parsed response. onClick reads its category list, so the category picker does nothing
     * until a response with data has arrived.
     */
    private GoodsListBean mGoodsListBean;
    private XListView mLv;
    private GoodsListAdapter mAdapter;
    private RelativeLayout mRlLoading,mRlPerch;
    /**
     * Rows behind the adapter. Normal and refresh loads replace it with the parsed list, a
     * load-more appends to it, and item clicks index into it.
     */
    private List<GoodsListBean.DataBean.ProductListBean> list=new ArrayList<>();
    /**
     * Paging window sent with each request: start is the offset of the first item and limit the
     * page size, so the third page asks for start 20 with limit 10.
     */
    private int start = 0, limit  = 10;
    // 加载更多
    private final static int REFLASH_LOAD_MORE = 1;
    // 更新刷新
    private final static int REFLASH_UPDATE = 0;
    // 普通刷新
    private final static int REFLASH_NOMAL = 2;
    // 刷新状态
    private int CUR_REFLASH_STATE = REFLASH_NOMAL;
    private String mUserId;
    /**
     * Category filter sent with every request; it stays 0 until backId stores the picker's choice.
     */
    private int categoryId=0;

    private LinearLayout mLlType;
    private TextView mTvType;
    private ImageView mIvArraw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_listview_layout_with_more, container, false);
        mLv = ((XListView) view.findViewById(R.id.shop_lv));
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mLlType = (LinearLayout) view.findViewById(R.id.goods_ll_all_type);//分类下拉框的点击
        mTvType = (TextView) view.findViewById(R.id.goods_tv_type);
        mIvArraw = (ImageView) view.findViewById(R.id.goods_iv_down_arrow);
        // This fragment receives the list's onRefresh and onLoadMore calls. Both gestures start
        // enabled, and parserData narrows them after each response.
        mLv.setXListViewListener(SellOutFragment.this);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        mLv.setAutoLoadEnable(true);
        mLlType.setOnClickListener(this);
        // The first load runs in the normal state. onResume also calls getData, so a newly created
        // view issues a normal load from both places.
        getData();
        return view;
    }

    private void getData() {
        // The user id is read again on every request rather than kept from creation.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // The loading overlay is hidden again in both the failure and the response path.
        mRlLoading.setVisibility(View.VISIBLE);
        String saleState = "已出售";
        // The sale-state string selects this tab's goods. The callback runs off the UI thread, so
        // every view change below is posted through runOnUiThread.
        Http.GoodsList(HttpCoreUrl.Goods_List, mUserId, saleState, categoryId, start, limit, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A detached fragment has no activity, and the result is dropped. The check is
                // repeated inside the Runnable because the fragment can also detach between
                // posting and running.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                        // Ends the active pull gesture and, for a load-more, rolls the offset back
                        // to the page before.
                        stopOnFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before the detach check, and the string
                // is captured for the UI-thread Runnable.
                final String string = response.body().string();
                LogUtil.i("goodsList"+string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess judges the raw JSON; on failure a toast is shown and the
                        // gesture is undone as for a network error.
                        if(IsSuccess.isSuccess(string,getActivity())){
                            Gson gson = new Gson();
                            mGoodsListBean = gson.fromJson(string, GoodsListBean.class);
                            if (mGoodsListBean.getData()!=null){
                                parserData(mGoodsListBean.getData());
                            }else{
                                // A response without data shows the placeholder instead of the
                                // list.
                                mRlPerch.setVisibility(View.VISIBLE);
                                mLv.setVisibility(View.GONE);
                            }

                        }
                        else{
                            Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                            stopOnFailure();
                        }

                    }
                });
            }
        });
    }

    /**
     * Applies one parsed page according to CUR_REFLASH_STATE. Refresh and normal loads replace
     * list, a load-more appends, and a short page then turns load-more off. A null product list
     * only ends the active gesture, or shows the placeholder for a normal load.
     */
    private void parserData(GoodsListBean.DataBean data) {
        List<GoodsListBean.DataBean.ProductListBean> productList = data.getProductList();
        if (productList!=null){
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mLv.setPullLoadEnable(true);
                // Replacing the list drops earlier pages, which matches start having been reset to
                // 0 by restartState.
                list = productList;
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                // 更新结束
                mLv.stopLoadMore();
                // Appends the next page in place; with start 10 and limit 10 this adds items 11 to
                // 20 after the first ten.
                list.addAll(productList);
            } else {
                list = productList;
                mLv.setPullLoadEnable(true);
                mLv.setPullRefreshEnable(true);
                // A normal load turns both pull gestures back on; an empty one disables them,
                // leaving only the placeholder until onResume or a category choice reloads.
                if (productList.size() <= 0) {
                    mLv.setPullLoadEnable(false);
                    mLv.setPullRefreshEnable(false);
                }
            }

            // A page shorter than limit means nothing follows it, so pulling up for more is
            // switched off. For example, 7 items when limit is 10. An UPDATE or a normal load
            // switches it back on before this check.
            if (productList.size() < limit) {
                // 不允许加载更多
                mLv.setPullLoadEnable(false);
            }
            // fillData reads the same state field, so the state must not change between here and
            // there.
            fillData();
        }else{
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                // 刷新
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                // 更新结束
                mLv.stopLoadMore();
                // 不允许加载更多
                mLv.setPullLoadEnable(false);
            }else{
                mRlPerch.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the placeholder when list is empty; otherwise shows the list and binds it. Refresh and
     * normal loads build a new adapter because list is a new object, while a load-more passes the
     * grown list to the existing adapter with setNewData.
     */
    private void fillData() {
        if (list.size() <= 0) {
            mLv.setVisibility(View.GONE);
            mRlPerch.setVisibility(View.VISIBLE);
        } else {
            mLv.setVisibility(View.VISIBLE);
            mRlPerch.setVisibility(View.GONE);
            // 下拉刷新
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mAdapter = new GoodsListAdapter(getActivity(), list);
                mLv.setAdapter(mAdapter);
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                // 加载下一页适配器
                if (mAdapter == null) {
                    mAdapter = new GoodsListAdapter(getActivity(), list);
                    mLv.setAdapter(mAdapter);
                } else {
                    mAdapter.setNewData(list);
                }
            } else {
                mAdapter = new GoodsListAdapter(getActivity(), list);
                mLv.setAdapter(mAdapter);
            }
            // The click listener is set again on every fill. It reads the list field at click
            // time, so it follows later replacements.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // index 包含列表头部，所以减一
                    if (!TextUtils.isEmpty(list.get(index - 1).getProductType())) {
                        Intent intent = null;
                        String productType = list.get(index - 1).getProductType();
                        LogUtil.i("int i" + index);
                        // The product type picks the detail screen, and the product id goes to it
                        // as a string extra named productId.
                        switch (productType) {
                            case "common":
                                intent = new Intent(getActivity(), CommonDetailActivity.class);
                                intent.putExtra("productId", list.get(index - 1).getProductId() + "");
                                break;
                            case "groupBuying":
                                intent = new Intent(getActivity(), GroupDetailActivity.class);
                                intent.putExtra("productId", list.get(index - 1).getProductId() + "");
                                break;
                            case "subscribe":
                                intent = new Intent(getActivity(), SubscriberDetailActivity.class);
                                intent.putExtra("productId", list.get(index - 1).getProductId() + "");
                                break;
                        }
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads the first page in the normal state, discarding any
        // pages loaded before.
        CUR_REFLASH_STATE = REFLASH_NOMAL;
        start = 0;
        limit = 10;
        getData();
    }


    /**
     * Prepares a refresh: first page, default page size, and the UPDATE state, which makes
     * parserData replace the list and stop the refresh header.
     */
    private void restartState() {
        CUR_REFLASH_STATE = REFLASH_UPDATE;
        start = 0;
        limit = 10;
    }

    /**
     * Undoes a failed step. A failed load-more subtracts the page it added, so with start 20 and
     * limit 10 the offset returns to 10 and the next pull asks for the same page again. A normal
     * load has nothing to undo.
     */
    private void stopOnFailure() {
        if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
            mLv.stopRefresh();
        } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
            mLv.stopLoadMore();
            start -= limit;
        }
    }

    @Override
    public void onRefresh() {
        restartState();
        getData();
    }

    @Override
    public void onLoadMore() {
        // The offset moves past the shown page before the request is sent, for example from 0 to
        // 10; stopOnFailure reverses this on failure.
        start = start + limit;
        CUR_REFLASH_STATE = REFLASH_LOAD_MORE;
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goods_ll_all_type:
                if (mGoodsListBean == null || mGoodsListBean.getData() == null) {
                    break;
                }
                // The popup lists the categories from the last response; its selection comes back
                // through backId.
                ShopTypePop shopTypePop = new ShopTypePop(getActivity(), mGoodsListBean.getData().getCategoryList());
                ((GoodsManageActivity)getActivity()).showShade();
                // The cast requires the host to be GoodsManageActivity; its shade stays up until
                // callBack removes it.
                shopTypePop.showAtLocation(mTvType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                shopTypePop.setmPopCallBackListener(this);
                break;

        }
    }

    /**
     * Called by the popup when it closes, to remove the shade shown in onClick.
     */
    @Override
    public void callBack() {
        ((GoodsManageActivity)getActivity()).dissShade();
    }

    @Override
    public void backId(int id) {
        LogUtil.i("categoryId2="+id);
        // The category changes and paging restarts from the first page in the refresh state.
        categoryId=id;
        restartState();
        getData();
    }
}
