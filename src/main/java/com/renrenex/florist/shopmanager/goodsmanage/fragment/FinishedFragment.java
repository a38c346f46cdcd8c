/*
 * Shows one paged list of the user's goods, filtered by a fixed status value, in a pull-to-refresh
 * XListView. Loads start from onCreateView, onResume, a pull gesture or a category pick, and each
 * goes through getData. getData posts an OkHttp request and moves back to the UI thread before
 * parserData and fillData touch any views. The fields start, limit, categoryId and
 * CUR_REFLASH_STATE must be set before getData runs, and the state is read again when the response
 * arrives to decide whether rows are replaced or appended.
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
 * Serves as the list's pull listener, the category bar's click listener and the category popup's
 * listener, so all three lead into getData.
 */
public class FinishedFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener, ShopTypePop.PopCallBackListener {
    private XListView mLv;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlPerch;
    private LinearLayout mLlType;
    private TextView mTvType;
    private ImageView mIvArraw;
    /**
     * Rows currently shown, also read by the item click handler. Refresh and normal loads swap in
     * the parsed page's list, and load-more appends to it.
     */
    private List<GoodsListBean.DataBean.ProductListBean> list = new ArrayList<GoodsListBean.DataBean.ProductListBean>();
    private GoodsListAdapter mAdapter;
    private String mUserId;
    /**
     * Paging offset sent to the server. Load-more adds limit to it (0, 10, 20, ...), and a failed
     * load-more subtracts it again.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Category filter sent with every request; it stays 0 until the popup reports a pick through
     * backId.
     */
    private int categoryId = 0;
    /**
     * Last parsed response, kept so onClick can build the category popup from it; null until the
     * first successful response.
     */
    private GoodsListBean mGoodsListBean;

    //0 更新 1加载更多 2 常态
    private int CUR_REFLASH_STATE = 2;
    private final static int REFLASH_UPDATE = 0x00;
    private final static int REFLASH_LOAD_MORE = 0x01;
    private final static int REFLASH_NOMAL = 0x02;

    /**
     * Binds the views, turns on pull-refresh, pull-load and auto-load, and starts the first fetch
     * in the normal state.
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
        // The first fetch runs in state 2, so its page replaces the list; onResume, which follows
        // onCreateView, fetches again.
        getData();
        return view;
    }

    /**
     * Rereads the user id on every call, shows the loading overlay, and requests one page for the
     * current categoryId, start and limit.
     */
    private void getData() {
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mRlLoading.setVisibility(View.VISIBLE);
        Http.GoodsList(HttpCoreUrl.Goods_List, mUserId, "已结束", categoryId, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread; once the fragment is detached there is no
                // activity, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the fragment can detach
                        // between posting and running.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                        // Stops the pull indicator and, after a load-more, steps the offset back.
                        stopOnFailure();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the callback thread before any UI work; an OkHttp body can be read only
                // once.
                String string = response.body().string();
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
                            // Stored in the field so the category bar can later open its popup
                            // from this response.
                            mGoodsListBean = gson.fromJson(string, GoodsListBean.class);
                            if (mGoodsListBean.getData() != null) {
                                parserData(mGoodsListBean.getData());
                            } else {
                                // A response without a data object shows the placeholder in place
                                // of the list.
                                mRlPerch.setVisibility(View.VISIBLE);
                                mLv.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                            // A server-side failure is handled like a network failure: the
                            // indicator stops and a load-more offset is rolled back.
                            stopOnFailure();
                        }
                    }

                });
            }
        });

    }

    /**
     * Merges a page into list according to CUR_REFLASH_STATE and sets which pull gestures stay
     * enabled. Example: with limit 10, a refresh returning 7 rows replaces list with those 7 and
     * turns load-more off; a load-more returning 10 rows appends them and leaves load-more on.
     */
    private void parserData(GoodsListBean.DataBean mDataBean) {
        List<GoodsListBean.DataBean.ProductListBean> tempList = mDataBean.getProductList();
        if (tempList != null) {
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                mLv.setPullLoadEnable(true);
                // Refresh replaces the list reference, dropping every earlier row.
                list = tempList;
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                mLv.stopLoadMore();
                // Appends to the current list, which fillData then passes to the adapter.
                list.addAll(tempList);
            } else {
                list = tempList;
                mLv.setPullLoadEnable(true);
                mLv.setPullRefreshEnable(true);
                // A normal load turns both pull gestures back on; an empty page turns them off.
                if (tempList.size() <= 0) {
                    mLv.setPullLoadEnable(false);
                    mLv.setPullRefreshEnable(false);
                }
            }
            // A short page ends paging in every state: with limit 10, nine or fewer rows turn
            // load-more off.
            if (tempList.size() < limit) {
                mLv.setPullLoadEnable(false);
            }
            fillData();
        } else {
            // A null product list changes no rows. Refresh and load-more only stop their
            // indicators, load-more also ends paging, and a normal load shows the placeholder.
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
     * Shows the placeholder when list is empty. Otherwise it shows the list and binds it: refresh
     * and normal loads build a new adapter, and load-more reuses the existing one through
     * setNewData, building one only if none exists.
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
            // Set again on every fill; the handler reads the list field when clicked, so it sees
            // the current rows.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // the list has a header row
                    i -= 1;
                    // Example: a click at position 3 reaches here as index 2.
                    if (!TextUtils.isEmpty(list.get(i).getProductType())) {
                        Intent intent = null;
                        LogUtil.i("int i" + (i + 1));
                        // The product type picks the detail screen, and each screen gets the
                        // product id as a string extra. An unknown type leaves intent null, so
                        // nothing opens.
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
        // 2 is REFLASH_NOMAL, so each return to the fragment reloads page one and replaces the
        // list, keeping the chosen categoryId.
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
     * Advances the offset before fetching, e.g. from 0 to 10 for the second page, and switches to
     * load-more state so the page is appended.
     */
    @Override
    public void onLoadMore() {
        start += limit;
        CUR_REFLASH_STATE = 1;
        getData();
    }

    /**
     * Sets refresh state and page one but keeps categoryId, so a refresh keeps the chosen filter.
     */
    private void restartState() {
        CUR_REFLASH_STATE = 0;
        start = 0;
        limit = 10;
    }

    /**
     * Only refresh and load-more have an indicator to stop. Example: a failed load-more at start
     * 20 rolls back to 10, so the next pull asks for 20 again.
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
     * Opens the category popup only after a response with data has arrived; before that, the tap
     * does nothing.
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
                // Once registered, the popup reports closing through callBack and a pick through
                // backId.
                pop.setmPopCallBackListener(this);
                break;
        }
    }

    /**
     * Removes the shade that onClick showed when the popup opened.
     */
    @Override
    public void callBack() {
        ((GoodsManageActivity) getActivity()).dissShade();
    }

    @Override
    public void backId(int categoryId) {
        LogUtil.i("categoryId4=" + categoryId);
        // The category changes and paging restarts from the first page in the refresh state.
        this.categoryId = categoryId;
        // Uses refresh state, so parserData replaces the list and stops the refresh indicator.
        restartState();
        getData();
    }
}
