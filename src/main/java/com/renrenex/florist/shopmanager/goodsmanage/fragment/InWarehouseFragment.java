/*
 * Lists the user's goods page by page, filtered by a fixed status value, in a pull-to-refresh
 * XListView. onCreateView, onResume, pull gestures and category picks all set paging fields and
 * then call getData. getData sends an OkHttp request whose callback switches to the UI thread
 * before parserData and fillData change any views. CUR_REFLASH_STATE is shared by all these steps
 * and is read when the response arrives, choosing whether a page replaces or extends the list.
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

/**
 * One object handles list pulls, clicks on the category bar and the category popup's callbacks,
 * and each of these leads into getData.
 */
public class InWarehouseFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener, ShopTypePop.PopCallBackListener {
    private XListView mLv;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlPerch;
    private LinearLayout mLlType;
    private TextView mTvType;
    private ImageView mIvArraw;
    /**
     * Rows on screen, also read by the item click handler. Refresh and normal loads point it at
     * the parsed page's list, and load-more appends to it.
     */
    private List<GoodsListBean.DataBean.ProductListBean> list = new ArrayList<GoodsListBean.DataBean.ProductListBean>();
    private GoodsListAdapter mAdapter;
    private String mUserId;
    /**
     * Paging offset. onLoadMore adds limit (0, 10, 20, ...), and stopOnFailure takes it back after
     * a failed load-more.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Last parsed response. onClick builds the category popup from it and ignores taps while it is
     * null.
     */
    private GoodsListBean mGoodsListBean;
    /**
     * Category sent with each request: 0 until backId stores the popup's pick.
     */
    private int categoryId = 0;
    //0 更新 1加载更多 2 常态
    private int CUR_REFLASH_STATE = 2;
    private final static int REFLASH_UPDATE = 0x00;
    private final static int REFLASH_LOAD_MORE = 0x01;
    private final static int REFLASH_NOMAL = 0x02;//默认状态


    /**
     * Binds views, enables pull-refresh, pull-load and auto-load, and fetches the first page in
     * the normal state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_listview_layout_with_more, container, false);
        mLv = view.findViewById(R.id.shop_lv);
        mRlLoading = view.findViewById(R.id.rl_loading);
        mRlPerch = view.findViewById(R.id.shop_perch_rl);
        mLlType = view.findViewById(R.id.goods_ll_all_type);
        mTvType = view.findViewById(R.id.goods_tv_type);
        mIvArraw = view.findViewById(R.id.goods_iv_down_arrow);
        mLv.setXListViewListener(this);
        //默认都可以刷新加载
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        mLv.setAutoLoadEnable(true);
        mLlType.setOnClickListener(this);
        // This fetch runs in state 2, so its page replaces the list; onResume follows onCreateView
        // and fetches again.
        getData();
        return view;
    }


    /**
     * Reads the user id each call, shows the loading overlay, and asks for one page with the
     * current categoryId, start and limit.
     */
    private void getData() {
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mRlLoading.setVisibility(View.VISIBLE);
        Http.GoodsList(HttpCoreUrl.Goods_List, mUserId, "仓库中", categoryId, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs off the main thread; a detached fragment has no activity, so
                // the result is ignored.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Repeated inside the Runnable because the fragment may detach before the
                        // posted code runs.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                        // Stops any pull indicator and undoes a load-more offset step.
                        stopOnFailure();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, on the callback thread, and captured by the Runnable
                // below.
                final String string = response.body().string();
                LogUtil.i("goodsList" + string);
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
                        if (IsSuccess.isSuccess(string,getActivity())) {
                            Gson gson = new Gson();
                            // Kept in the field so the category popup can use its category list.
                            mGoodsListBean = gson.fromJson(string, GoodsListBean.class);
                            if (mGoodsListBean.getData() != null) {
                                parserData(mGoodsListBean.getData());
                            } else {
                                // No data object: the placeholder replaces the list.
                                mRlPerch.setVisibility(View.VISIBLE);
                                mLv.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                            // A server-reported failure is handled like a network failure.
                            stopOnFailure();
                        }
                    }

                });
            }
        });

    }

    /**
     * Merges a page into list by CUR_REFLASH_STATE and decides which pull gestures stay on.
     * Example: with limit 10, a load-more returning 4 rows appends them, then turns load-more off
     * because the page is short; a refresh returning 10 rows replaces the list and leaves
     * load-more on.
     */
    private void parserData(GoodsListBean.DataBean mDataBean) {
        List<GoodsListBean.DataBean.ProductListBean> tempList = mDataBean.getProductList();
        if (tempList != null) {
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mLv.setPullLoadEnable(true);
                // Refresh swaps in the new page, dropping earlier rows.
                list = tempList;
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                mLv.stopLoadMore();
                // Load-more extends the current list; fillData then pushes it to the adapter.
                list.addAll(tempList);
            } else {
                list = tempList;
                mLv.setPullLoadEnable(true);
                mLv.setPullRefreshEnable(true);
                // A normal load turns refresh and load-more back on; an empty page turns them off.
                if (tempList.size() <= 0) {
                    mLv.setPullLoadEnable(false);
                    mLv.setPullRefreshEnable(false);
                }
            }
            // A page shorter than limit means there is no next page, in any state; with limit 10,
            // 0 to 9 rows end paging.
            if (tempList.size() < limit) {
                mLv.setPullLoadEnable(false);
            }
            fillData();
        } else {
            // With a null product list the rows stay as they were: refresh and load-more only stop
            // their indicators, load-more also ends paging, and a normal load shows the
            // placeholder.
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mLv.stopRefresh();

            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                mLv.stopLoadMore();
                mLv.setPullLoadEnable(false);
            } else {
                mRlPerch.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * An empty list shows the placeholder. Otherwise the list is shown: refresh and normal loads
     * bind a new adapter, and load-more updates the existing one through setNewData, creating one
     * only when none exists.
     */
    private void fillData() {

        if (list.size() <= 0) {
            mLv.setVisibility(View.GONE);
            mRlPerch.setVisibility(View.VISIBLE);
        } else {
            mLv.setVisibility(View.VISIBLE);
            mRlPerch.setVisibility(View.GONE);
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mAdapter = new GoodsListAdapter(getActivity(), list);
                mLv.setAdapter(mAdapter);
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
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
            // Reattached on every fill; it reads the list field at click time, so it sees the
            // latest rows.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // the list has a header row
                    i -= 1;
                    // Example: a click at position 1, the first row under the header, arrives here
                    // as index 0.
                    if (!TextUtils.isEmpty(list.get(i).getProductType())) {
                        Intent intent = null;
                        LogUtil.i("int i" + (i + 1));
                        // Chooses the detail screen by product type and passes the product id as a
                        // string extra; any other type leaves intent null and nothing opens.
                        switch (list.get(i).getProductType()) {
                            case "common"://普通鲜花
                                intent = new Intent(getActivity(), CommonDetailActivity.class);
                                intent.putExtra("productId", list.get(i).getProductId() + "");
                                break;
                            case "groupBuying":
                                intent = new Intent(getActivity(), GroupDetailActivity.class);
                                intent.putExtra("productId", list.get(i).getProductId() + "");
                                break;
                            case "subscribe":
                                intent = new Intent(getActivity(), SubscriberDetailActivity.class);
                                intent.putExtra("productId", list.get(i).getProductId() + "");
                                break;
                            default:

                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }


                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 2 is REFLASH_NOMAL: every resume reloads page one and replaces the list, keeping the
        // chosen categoryId.
        CUR_REFLASH_STATE = 2;
        start = 0;
        limit = 10;
        getData();

    }

    @Override
    public void onRefresh() {
        restartState();
        getData();
    }

    /**
     * Moves the offset on before fetching, e.g. 10 to 20 for the third page, and marks the state
     * so the page is appended.
     */
    @Override
    public void onLoadMore() {
        start += limit;
        CUR_REFLASH_STATE = 1;
        getData();
    }

    /**
     * Refresh state, first page, limit 10; categoryId is untouched, so a pull-to-refresh keeps the
     * filter.
     */
    private void restartState() {
        CUR_REFLASH_STATE = 0;
        start = 0;
        limit = 10;
    }

    /**
     * A normal load has no indicator to stop. Example: a failed load-more at start 10 goes back to
     * 0, so the next pull asks for 10 again.
     */
    private void stopOnFailure() {
        if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
            mLv.stopRefresh();
        } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
            mLv.stopLoadMore();
            start -= limit;
        }
    }

    /**
     * Opens the category popup only once a response with data exists; earlier taps fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_ll_all_type:
                if (mGoodsListBean == null || mGoodsListBean.getData() == null) {
                    break;
                }
                ShopTypePop pop = new ShopTypePop(getActivity(), mGoodsListBean.getData().getCategoryList());
                ((GoodsManageActivity) getActivity()).showShade();
                pop.showAtLocation(mTvType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // From now on the popup reports closing through callBack and a pick through
                // backId.
                pop.setmPopCallBackListener(this);
                break;
        }
    }

    /**
     * Hides the shade that onClick showed.
     */
    @Override
    public void callBack() {
        ((GoodsManageActivity) getActivity()).dissShade();
    }

    @Override
    public void backId(int categoryId) {
        LogUtil.i("categoryId3=" + categoryId);
        // The category changes and paging restarts from the first page in the refresh state.
        this.categoryId = categoryId;
        // Refresh state means parserData replaces the list and stops the refresh indicator.
        restartState();
        getData();

    }
}
