/*
 * Shows a paged, pull-to-refresh list of the current user's goods in another sale state, filtered
 * by a category chosen in a ShopTypePop. A normal load comes from onCreateView and onResume, a
 * refresh from onRefresh or backId, and the next page from onLoadMore. getData sends each request,
 * and its callback posts to the UI thread, parses the reply with Gson and passes it to parserData,
 * which updates list and calls fillData. start, limit and CUR_REFLASH_STATE are shared by these
 * paths and set before each request.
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

public class SellingFragment  extends Fragment implements XListView.IXListViewListener, View.OnClickListener, ShopTypePop.PopCallBackListener {

    /**
     * Latest parsed response. The category picker in onClick opens only once this holds data.
     */
    private GoodsListBean mGoodsListBean;
    private XListView mLv;
    private GoodsListAdapter mAdapter;
    private RelativeLayout mRlLoading,mRlPerch;
    /**
     * Items shown by the adapter. Normal and refresh loads swap in the parsed list, a load-more
     * adds to it, and item clicks look up rows here.
     */
    private List<GoodsListBean.DataBean.ProductListBean> list=new ArrayList<>();
    /**
     * Offset and page size for the request. After two load-mores start is 20 and limit stays 10.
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
     * Category sent with each request; 0 until backId sets it.
     */
    private int categoryId=0;
    private ImageView mIvArraw;
    private LinearLayout mLlType;
    private TextView mTvType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_listview_layout_with_more, container, false);
        mLv = ((XListView) view.findViewById(R.id.shop_lv));
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mLlType = (LinearLayout) view.findViewById(R.id.goods_ll_all_type);//分类下拉框的点击
        mTvType = (TextView) view.findViewById(R.id.goods_tv_type);
        mIvArraw = (ImageView) view.findViewById(R.id.goods_iv_down_arrow);
        // Pull events reach onRefresh and onLoadMore here. Both start enabled, and parserData
        // adjusts them after each reply.
        mLv.setXListViewListener(SellingFragment.this);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        mLv.setAutoLoadEnable(true);
        mLlType.setOnClickListener(this);
        // Initial normal load. onResume calls getData as well, so a new view sends a request from
        // each.
        getData();
        return view;
    }

    private void getData() {
        // The user id is taken fresh from preferences for every request.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // Both callbacks hide this loading overlay.
        mRlLoading.setVisibility(View.VISIBLE);
        String saleState = "出售中";
        // The sale-state string chooses this tab's goods. OkHttp calls back on a worker thread, so
        // view work is posted to the UI thread.
        Http.GoodsList(HttpCoreUrl.Goods_List, mUserId, saleState,categoryId, start, limit, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Without an activity the fragment is detached and the result is ignored. The
                // Runnable checks again because detachment can happen before it runs.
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
                        // Stops the pull indicator and, after a failed load-more, moves start back
                        // one page.
                        stopOnFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is consumed on the worker thread and kept as a final string for the
                // Runnable.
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
                        // IsSuccess checks the raw reply. A failed check shows a toast and undoes
                        // the gesture like a network failure.
                        if(IsSuccess.isSuccess(string,getActivity())){
                            Gson gson = new Gson();
                            mGoodsListBean = gson.fromJson(string, GoodsListBean.class);
                            if (mGoodsListBean.getData()!=null){
                                parserData(mGoodsListBean.getData());
                            }else{
                                // No data in the reply means the placeholder is shown.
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
     * Merges one page into list based on the current state. Refresh and normal loads replace it, a
     * load-more appends, and a page shorter than limit disables load-more. When the product list
     * is null, only the running gesture is stopped, or the placeholder shown on a normal load.
     */
    private void parserData(GoodsListBean.DataBean data) {
        List<GoodsListBean.DataBean.ProductListBean> productList = data.getProductList();
        if (productList!=null){
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mLv.setPullLoadEnable(true);
                // Earlier pages are dropped here, consistent with restartState having set start
                // back to 0.
                list = productList;
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                // 更新结束
                mLv.stopLoadMore();
                // Adds the new page after the old items; a second page with limit 10 makes list
                // hold 20 items.
                list.addAll(productList);
            } else {
                list = productList;
                mLv.setPullLoadEnable(true);
                mLv.setPullRefreshEnable(true);
                // A normal load turns both pull gestures back on; an empty one turns them off, so
                // only onResume or a category choice can load again.
                if (productList.size() <= 0) {
                    mLv.setPullLoadEnable(false);
                    mLv.setPullRefreshEnable(false);
                }
            }

            // Fewer than limit items means this was the last page, so load-more is disabled. For
            // example, 4 items when limit is 10. An UPDATE or a normal load re-enabled it above.
            if (productList.size() < limit) {
                // 不允许加载更多
                mLv.setPullLoadEnable(false);
            }
            // fillData branches on the same state, so it must still be unchanged here.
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
     * An empty list shows the placeholder. Otherwise the list is shown; refresh and normal loads
     * get a fresh adapter because list was replaced, and a load-more updates the existing adapter
     * with setNewData, or creates one if none exists yet.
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
            // The listener is reinstalled on each fill and uses the list field at click time.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // index 包含列表头部，所以减一
                    if (!TextUtils.isEmpty(list.get(index - 1).getProductType())) {
                        Intent intent = null;
                        String productType = list.get(index - 1).getProductType();
                        LogUtil.i("int i" + index);
                        // Each product type opens its own detail screen with the product id passed
                        // as the string extra productId.
                        switch (productType) {
                            case "common":
                                intent = new Intent(getActivity(), CommonDetailActivity.class);
                                intent.putExtra("productId", list.get(index - 1).getProductId() + "");
                                break;
                            case "groupBuying":
                                intent = new Intent(getActivity(), GroupDetailActivity.class);
                                intent.putExtra("productId", list.get(index -  1).getProductId() + "");
                                break;
                            case "subscribe":
                                intent = new Intent(getActivity(), SubscriberDetailActivity.class);
                                intent.putExtra("productId", list.get(index -  1).getProductId() + "");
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
        // Coming back to the fragment reloads page one in the normal state and discards earlier
        // pages.
        CUR_REFLASH_STATE = REFLASH_NOMAL;
        start = 0;
        limit = 10;
        getData();
    }

    @Override
    public void onRefresh() {
        restartState();
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before the request, for example 10 to 20; a failure moves it
        // back in stopOnFailure.
        start = start + limit;
        CUR_REFLASH_STATE = REFLASH_LOAD_MORE;
        getData();
    }

    /**
     * Sets up a refresh from the first page with the default page size; the UPDATE state makes
     * parserData replace the list.
     */
    private void restartState() {
        CUR_REFLASH_STATE = REFLASH_UPDATE;
        start = 0;
        limit = 10;
    }

    /**
     * Reverts a failed request. Refresh only stops the header; load-more also subtracts limit, so
     * start 30 becomes 20 and the same page is asked for again. The normal state needs nothing
     * undone.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goods_ll_all_type:
                // Categories come from an earlier response, so the picker cannot open before data
                // arrives.
                if (mGoodsListBean == null || mGoodsListBean.getData() == null) {
                    break;
                }
                ShopTypePop shopTypePop = new ShopTypePop(getActivity(), mGoodsListBean.getData().getCategoryList());
                ((GoodsManageActivity)getActivity()).showShade();
                shopTypePop.showAtLocation(mTvType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The popup reports the chosen category through backId.
                shopTypePop.setmPopCallBackListener(this);
                break;

        }
    }

    /**
     * Runs when the popup closes and hides the shade shown in onClick.
     */
    @Override
    public void callBack() {
        ((GoodsManageActivity)getActivity()).dissShade();
    }

    @Override
    public void backId(int id) {
        LogUtil.i("categoryId1="+id);
        // The category changes and paging restarts from the first page in the refresh state.
        categoryId=id;
        restartState();
        getData();
    }
}
