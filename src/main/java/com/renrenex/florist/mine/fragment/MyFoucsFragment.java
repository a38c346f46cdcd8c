/*
 * Shows the user's followed products in a grid inside a CommonBuyListActivity host. The list is
 * fetched on every onResume and again on pull-to-refresh. CUR_REFLASH_STATE is set before initData
 * and tells paserData whether to replace or append the cached list and which swipe-layout flags to
 * reset; empty or failed loads go to setDataBg instead. The price, selling-time and member values
 * from the last response are cached, so setIsEdit and onActivityResult can rebuild the adapter
 * without a new request. In edit mode a bottom bar offers select-all and unfollow, and a
 * successful unfollow triggers a reload.
 */
package com.renrenex.florist.mine.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.adapter.MyFoucsGridViewAdapter;
import com.renrenex.florist.mine.bean.AttentionListBean;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.swipetoloadlayout.OnRefreshListener;
import com.renrenex.florist.swipetoloadlayout.SwipeToLoadLayout;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的关注
 */


public class MyFoucsFragment extends AbsBaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Set by getInstance to the fragment it created last.
     */
    static MyFoucsFragment instance;
    // 商品gridview
    private GridView flower_swipe_gridview;

    //  ----------------- 无数据的时候 显示界面 -------------------
    private NetAndDataStateView foucs_not_data_layout;
    private RelativeLayout loading_page_common;
    private RelativeLayout popup_;
    private RelativeLayout flower_pop_bg;
    /**
     * Edit-mode flag. Each new adapter receives it, and it decides whether the bottom bar is
     * shown.
     */
    private boolean isEdit;
    /**
     * Mirrors the select-all checkbox. It is cleared after a successful delete.
     */
    private boolean isSelAll;
    /**
     * priceTime, sellingTime and member are copied from each response in paserData and reused
     * whenever the adapter data is reset.
     */
    private boolean priceTime;
    private String sellingTime;
    private int member;
    /**
     * Grid position of the item opened last. It is the fallback when the detail result carries no
     * position.
     */
    private int clickPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_my_foucs, container, false);
        // No request starts here. onResume makes the first load once the views below are bound.
        initView(mRootView);
        gson = new Gson();
        return mRootView;
    }


    private void initView(View mRootView) {

        popup_ = (RelativeLayout) mRootView.findViewById(R.id.my_foucs_popup_);
        flower_pop_bg = (RelativeLayout) mRootView.findViewById(R.id.flower_pop_bg);
        myfoucs_bottom_view = (LinearLayout) mRootView.findViewById(R.id.myfoucs_bottom_view);
        myfoucs_bottom_selall = (LinearLayout) mRootView.findViewById(R.id.myfoucs_bottom_selall);
        common_bottom_check = (ImageView) mRootView.findViewById(R.id.common_bottom_check);
        myfoucs_uncheck = (TextView) mRootView.findViewById(R.id.myfoucs_uncheck);
        my_foucs_swipe_layout = (SwipeToLoadLayout) mRootView.findViewById(R.id.my_foucs_swipe_layout);
        flower_swipe_gridview = (GridView) mRootView.findViewById(R.id.flower_swipe_gridview);
        // 无数据的时候显示的
        foucs_not_data_layout = (NetAndDataStateView) mRootView.findViewById(R.id.foucs_not_data_layout);
        loading_page_common = (RelativeLayout) mRootView.findViewById(R.id.rl_loading);

        // Only pull-to-refresh is wired and load-more is disabled, so the swipe layout never asks
        // for a page beyond the first.
        my_foucs_swipe_layout.setOnRefreshListener(this);
        my_foucs_swipe_layout.setLoadMoreEnabled(false); // 不加载更多商品

        // Both bottom-bar buttons go to onClick, which dispatches on the view id.
        myfoucs_uncheck.setOnClickListener(this);
        myfoucs_bottom_selall.setOnClickListener(this);

    }

    /**
     * Creates a new fragment on each call and records it in the static field.
     */
    static public MyFoucsFragment getInstance() {
        instance = new MyFoucsFragment();
        return instance;
    }


    private ShopListWindowPopup pop;
    private ImageView common_bottom_check;
    private LinearLayout myfoucs_bottom_view;
    private LinearLayout myfoucs_bottom_selall;
    private TextView myfoucs_uncheck;


    @Override
    public void onResume() {
        super.onResume();
        // Every resume counts as a fresh load (state 0), which replaces whatever list was cached.
        CUR_REFLASH_STATE = 0;

        initData();
    }

    /**
     * 添加刷新的状态
     */
    private int CUR_REFLASH_STATE = 0;

    /**
     * Paging offset and size for the request. onSwipeRefresh resets both to the first page of
     * LIMIT (20) items.
     */
    private int start = 0;
    private int limit = LIMIT;
    private static final int LIMIT = 20;
    /**
     * Cached list behind the grid. After a fresh load or a refresh it is the very list from the
     * response; onActivityResult removes from it, and deleteData reads each entry's isSelect from
     * it.
     */
    List<AttentionListBean.DataBean.SpuListBean> productFollowList = new ArrayList<>();

    private void initData() {

        LogUtil.i(" ------------------  start = " + start + " limit = " + limit);
        // Hides any earlier no-data or error view before the overlay shows, so a retry starts from
        // a clean screen.
        foucs_not_data_layout.setVisibility(View.GONE);
        loading_page_common.setVisibility(View.VISIBLE);
        Http.attentionList(HttpCoreUrl.ATTENTION_LIST
                , start, limit, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The result is dropped if the fragment has lost its activity, since there
                        // is nothing to post to.
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_common.setVisibility(View.GONE);
                                // Type 1 selects the network-failure background.
                                setDataBg(1); // 网络异常
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String string = response.body().string();

                        if (getActivity() == null) {
                            return;

                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_common.setVisibility(View.GONE);

                                LogUtil.i("关注列表返回：" + string);
                                Gson gson = new Gson();
                                AttentionListBean attentionListBean = null;
                                // A malformed body is only logged. The null bean then falls
                                // through to the empty-data state below, as does a null data
                                // object or an empty spuList.
                                try {
                                    attentionListBean = gson.fromJson(string, AttentionListBean.class);
                                } catch (JsonSyntaxException e) {
                                    LogUtil.i("关注列表解析失败：" + e.getMessage());
                                }
                                final AttentionListBean.DataBean data = attentionListBean == null ? null : attentionListBean.getData();

                                if (data != null) {

                                    if (data.getSpuList() != null && data.getSpuList().size() > 0) {

                                        paserData(data);

                                    } else {
                                        setDataBg(2);//没有商品数据
                                    }

                                } else {
                                    setDataBg(2);//没有商品数据
                                }
                            }
                        });
                    }
                });
    }


    private void paserData(final AttentionListBean.DataBean data) {
        flower_swipe_gridview.setVisibility(View.VISIBLE);

        // The host is cast to CommonBuyListActivity so the response's total count can reach its
        // setGoodCartCount. Any other host would make this cast throw ClassCastException.
        if (getActivity() != null) {
            ((CommonBuyListActivity) getActivity()).setGoodCartCount(data.getTotalCount());
        }

        priceTime = data.isPriceTime();
        sellingTime = data.getSellingTime();
        member = data.getMember();
        List<AttentionListBean.DataBean.SpuListBean> spuList = data.getSpuList();

        // Branches on the refresh state. 0 (onResume) and 2 (pull-to-refresh) replace the list
        // with this page, and 1 appends the page; any other value keeps the old list but still
        // rebuilds the adapter. For 0 and 1 the loading-more flag depends on whether the page was
        // full: with limit 20, a page of 12 turns it off and a page of 20 turns it on.
        if (CUR_REFLASH_STATE == 1) { // 上刷新
            if (spuList.size() < limit) {
                my_foucs_swipe_layout.setLoadingMore(false);
            } else {
                my_foucs_swipe_layout.setLoadingMore(true);
            }
            productFollowList.addAll(spuList);
        } else if (CUR_REFLASH_STATE == 2) {
            // Ends the pull-to-refresh spinner that the swipe layout started.
            my_foucs_swipe_layout.setRefreshing(false);
            productFollowList = spuList;

        } else if (CUR_REFLASH_STATE == 0) {
            productFollowList = spuList;

            if (productFollowList.size() < limit) {
                my_foucs_swipe_layout.setLoadingMore(false);
            } else {
                my_foucs_swipe_layout.setLoadingMore(true);
            }

        }

        // A new adapter is built on every load with the current isEdit, so edit mode survives a
        // reload and the bottom bar stays in step with it.
        adapter = new MyFoucsGridViewAdapter(getActivity(), productFollowList, priceTime, sellingTime, member, isEdit);
        flower_swipe_gridview.setAdapter(adapter);
        myfoucs_bottom_view.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        adapter.setonItemLayoutclick(new MyFoucsGridViewAdapter.onItemLayoutclick() {
            @Override
            public void itemClick(AttentionListBean.DataBean.SpuListBean shop, int position) {

                // Saved so onActivityResult can still find the item if the result has no position.
                clickPosition = position;

                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("select_spu_id", "" + shop.getProductId());
                intent.putExtra("from", 123);
                intent.putExtra("FOUSC_POSITION", position);
                // Started through the activity with request code 2001, so the result reaches
                // onActivityResult here only if the host activity passes it on.
                getActivity().startActivityForResult(intent, 2001);
            }

            @Override
            public void popGoodcartDialog(String spuId, String specIds) {
                // Opens the add-to-cart sheet for this product.
                popShopCart(spuId, specIds);
            }

            @Override
            public void itemCheck() {
            }
        });

    }

    private MyFoucsGridViewAdapter adapter;
    Gson gson;
    private SwipeToLoadLayout my_foucs_swipe_layout;

    protected void popShopCart(String spuId, String specIds) {

        // A new popup is built for each request, and the fragment reference is handed to it before
        // it is shown.
        pop = new ShopListWindowPopup(getActivity(), spuId, null, null);
        pop.setFragmentThis(MyFoucsFragment.this);
        pop.setFocusable(true);
        // Anchored on popup_ and shown at the bottom centre. setFocusable is called before showing
        // so the popup takes touch and back-key input.
        pop.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Hides the dim background whenever the sheet closes, however it was closed.
                flower_pop_bg.setVisibility(View.GONE);
            }
        });

        pop.setOnPopAddCartClickListener(new ShopListWindowPopup.OnPopAddCartClickListener() {

            @Override
            public void onToCartSuccess(boolean isSuccess, int goodCartCount) {

                // Passes the new cart count to the host activity, then the dim background is
                // hidden.
                if (getActivity() != null) {

                    ((CommonBuyListActivity)getActivity()).setGoodCartCount(goodCartCount);
                }

                flower_pop_bg.setVisibility(View.GONE);

            }

            @Override
            public void onClosePop(boolean isClosePop) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the detail page started in itemClick uses request code 2001.
        if (requestCode == 2001) {

            if (data != null) {

                // When the extras are missing, the defaults keep the item (toFoucsState is true)
                // and fall back to the saved clickPosition.
                boolean toFoucsState = data.getBooleanExtra("toFoucsState", true);
                int foucsPosition = data.getIntExtra("foucsPosition",clickPosition);

                if (!toFoucsState){
                    // Removes by index from the cached list, so the position must still match the
                    // list as it was when the item was opened.
                    productFollowList.remove(foucsPosition);

                    // Removing the last item switches straight to the no-data view, without
                    // setDataBg or a new request.
                    if (productFollowList.size() == 0){
                        foucs_not_data_layout.setVisibility(View.VISIBLE);
                        flower_swipe_gridview.setVisibility(View.GONE);
                    } else {
                        flower_swipe_gridview.setVisibility(View.VISIBLE);
                        foucs_not_data_layout.setVisibility(View.GONE);
                        adapter.setNewData(productFollowList,priceTime, sellingTime, member, isEdit);

                    }
                }

            }

        }
    }


    /***
     * 1.网络异常
     * 2.空数据处理，重新加载
     */
    public void setDataBg(int type) {

        // Every case ends a running pull-to-refresh, hides the grid and shows the state view. Type
        // 1 maps to background state 0 and type 2 to state 4; any other type does only these three
        // steps.
        my_foucs_swipe_layout.setRefreshing(false);
        flower_swipe_gridview.setVisibility(View.GONE);
        foucs_not_data_layout.setVisibility(View.VISIBLE);

        if (type == 1) {

            foucs_not_data_layout.ChangeBgState(0);

        } else if (type == 2) {

            foucs_not_data_layout.ChangeBgState(4);
            // Only the empty-data state gets a retry hook. It re-runs initData with the current
            // paging and refresh state.
            foucs_not_data_layout.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    // 重新连接网络
                    initData();

                }
            });
        }

    }

    @Override
    public void onSwipeRefresh() {

        // Resets to the first page. State 2 makes paserData replace the list and stop the spinner;
        // empty or failed results stop it through setDataBg instead.
        start = 0;
        limit = LIMIT;
        CUR_REFLASH_STATE = 2;
        initData();

    }

    /**
     * Switches edit mode from outside. When an adapter exists, it toggles the bottom bar and hands
     * the cached list and values back with the new flag.
     */
    public void setIsEdit(boolean isEdit) {

        this.isEdit = isEdit;

        LogUtil.i(" =--------------------------------- isEdit " + isEdit);

        // Before the first load there is no adapter, so the bottom bar stays hidden until that
        // load. isEdit is kept and reaches the adapter and the bottom bar on the next load.
        if (adapter != null) {

            if (isEdit) {

                if (myfoucs_bottom_view != null) {
                    myfoucs_bottom_view.setVisibility(View.VISIBLE);
                }
            } else {
                if (myfoucs_bottom_view != null) {
                    myfoucs_bottom_view.setVisibility(View.GONE);
                }
            }

            adapter.setNewData(productFollowList, priceTime, sellingTime, member, isEdit);
        } else {
            if (myfoucs_bottom_view != null) {
                myfoucs_bottom_view.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.myfoucs_bottom_selall:

                // The icon is set from the state before the toggle. If everything was selected,
                // the normal box is shown and isSelAll becomes false, and the reverse.
                if (isSelAll) {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
                    common_bottom_check.setBackground(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
                    common_bottom_check.setBackground(drawable);
                }
                isSelAll = !isSelAll;

                // The adapter exists only after the first successful load; before that, only the
                // icon and the flag change.
                if (adapter != null) {
                    adapter.setSelAll(isSelAll);
                }


                break;
            case R.id.myfoucs_uncheck:

                deleteData();

                break;
        }

    }


    private void deleteData() {

        // Builds a comma-terminated id list from the entries marked as selected; for example,
        // selected products 5 and 9 give "5,9,".
        String productIdString = "";
        if (productFollowList != null) {
            for (int i = 0; i < productFollowList.size(); i++) {
                if (productFollowList.get(i).isSelect()) {
                    productIdString += productFollowList.get(i).getProductId() + ",";
                }
            }
        }

        // A failure only shows a toast and leaves the list as it was.
        Http.deleteAttention(productIdString, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("删除关注后返回的数据：" + string);
                        // When IsSuccess accepts the reply, the list is reloaded; otherwise
                        // nothing changes here.
                        if (IsSuccess.isSuccess(string, getActivity())) {

                            updateDeleteData();

                        }

                    }
                });
            }

        });


    }

    private void updateDeleteData() {
        // Clears select-all and its icon before the reload, because the reloaded entries are new
        // objects parsed from the response.
        isSelAll = false;
        common_bottom_check.setBackground(ContextCompat.getDrawable(common_bottom_check.getContext(), R.drawable.checkbox_normal));
        // Reloads with the current CUR_REFLASH_STATE; after a pull-to-refresh it is still 2, so
        // the list is replaced.
        initData();


    }




}
