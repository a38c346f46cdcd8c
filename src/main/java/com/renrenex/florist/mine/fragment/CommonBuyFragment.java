/*
 * Loads the regularly bought product list, page by page, for the position ID saved in
 * SharedPrefHelper. It shows a loading overlay while Http.recommendList runs, parses the reply
 * with Gson, and either binds the items to the XListView through a new QuickReplenishmentAdapter
 * or shows the network/empty view. CUR_REFLASH, set just before each initData call, decides
 * whether a page replaces recommends or is appended to it. setIsEdit switches the bottom bar with
 * select-all and delete; deleting sends the selected product IDs and then reloads. Network
 * callbacks hop to the UI thread and return early once the fragment is detached.
 */
package com.renrenex.florist.mine.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.adapter.QuickReplenishmentAdapter;
import com.renrenex.florist.mine.bean.QuickReplenishmentBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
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
 * 常购
 */
public class CommonBuyFragment extends AbsBaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    private XListView common_buy_list;
    private Gson gson;
    private RelativeLayout loading_page_common;
    private NetAndDataStateView common_not_data_bg;

    private QuickReplenishmentAdapter adapter;
    /**
     * The load mode: 1 for pull-to-refresh, 2 for load-more, 3 for the first load. initData does
     * not set it, so a reload after a delete reuses whatever mode and start the previous call
     * left.
     */
    private int CUR_REFLASH = 3;
    private static final int REFLASH_REFLASH = 1;
    private static final int REFLASH_LOADING = 2;
    private static final int REFLASH_NOMAL = 3;
    private static final int STATE_NOMAL = 1;
    private static final int STATE_DELETE = 2;
    private int sumPrice = 0;
    List<QuickReplenishmentBean.DataBean.RecommendsBean> recommends = new ArrayList<>();
    QuickReplenishmentBean commonBean;
    /**
     * Paging window sent to the server: start is the offset and limit the page size, so the pages
     * run 0, 20, 40 and so on.
     */
    private int start = 0;
    private int limit = 20;
     boolean priceTime;
    String sellingTime;
    boolean isEdit;
    private TextView common_go_cart;
    private TextView common_price;
    private LinearLayout common_bottom_selall;
    private ImageView common_bottom_check;
    private LinearLayout common_bottom_nomal;
    private LinearLayout common_bottom_view;
    private boolean isSelAll;
    private double totalPrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_buy_common, container, false);
        initView(mRootView);
        gson = new Gson();
        // The first load uses the normal mode, so the page replaces the list instead of being
        // appended.
        CUR_REFLASH = REFLASH_NOMAL;
        initData();
        return mRootView;
    }

    private void initView(View mRootView) {
        common_buy_list = (XListView) mRootView.findViewById(R.id.common_buy_list);
        loading_page_common = (RelativeLayout) mRootView.findViewById(R.id.rl_loading);
        common_not_data_bg = (NetAndDataStateView) mRootView.findViewById(R.id.common_not_data_bg);
        common_go_cart = (TextView) mRootView.findViewById(R.id.common_go_cart);
        common_price = (TextView) mRootView.findViewById(R.id.common_price);
        common_bottom_selall = (LinearLayout) mRootView.findViewById(R.id.common_bottom_selall);
        common_bottom_check = (ImageView) mRootView.findViewById(R.id.common_bottom_check);
        common_bottom_nomal = (LinearLayout) mRootView.findViewById(R.id.common_bottom_nomal);
        common_bottom_view = (LinearLayout) mRootView.findViewById(R.id.common_bottom_view);
        common_buy_list.setXListViewListener(this);
        common_buy_list.setPullLoadEnable(false);
        common_buy_list.setPullRefreshEnable(true);
        common_go_cart.setOnClickListener(this);
        common_bottom_selall.setOnClickListener(this);
    }
    static CommonBuyFragment instance;
    /**
     * Each call builds a new fragment and overwrites the static instance field with it.
     */
    public static CommonBuyFragment getInstance(){
        instance = new CommonBuyFragment();
        return instance;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        String selectPositionID = SharedPrefHelper.getInstance().getSelectPositionID();
        loading_page_common.setVisibility(View.VISIBLE);
        common_not_data_bg.setVisibility(View.GONE);
        // Shows the loading overlay and hides the state view before the request, so a retry from
        // the error view looks the same as a first load.
        Http.recommendList(selectPositionID,start,limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs off the main thread and the fragment may have been detached,
                // so getActivity is checked before runOnUiThread and again inside the Runnable.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable () {

                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }

                        loading_page_common.setVisibility(View.GONE);
                        common_bottom_view.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        showNotData(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before switching threads, because only
                // the string is passed on to the UI.
                final String string = response.body().string();
                LogUtil.i("快速补货列表：" + string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        loading_page_common.setVisibility(View.GONE);
                        // IsSuccess.isSuccess decides on the raw reply; failure shows the
                        // network-error view with retry (state 1), while a missing data object or
                        // an empty list shows the empty view (state 2).
                        if (IsSuccess.isSuccess(string, getActivity())) {
                            Gson gson = new Gson();
                             commonBean = gson.fromJson(string, QuickReplenishmentBean.class);
                            QuickReplenishmentBean.DataBean dataBean = commonBean.getData();
                            if(dataBean !=null){
                                List<QuickReplenishmentBean.DataBean.RecommendsBean> list = dataBean.getRecommends();
                                if(list !=null &&list.size()>0){
                                    pasergetData(dataBean);
                                }else{
                                    showNotData(2);
                                    common_bottom_view.setVisibility(View.GONE);
                                }
                            }else{
                                showNotData(2);
                                common_bottom_view.setVisibility(View.GONE);
                            }
                        } else {
                            showNotData(1);
                            common_bottom_view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void pasergetData(QuickReplenishmentBean.DataBean dataBean) {
        int totalCount = dataBean.getTotalCount();
        // Needs the host activity to be a CommonBuyListActivity, since it is cast without a check.
        if(totalCount >0&&getActivity()!=null){
            ((CommonBuyListActivity)getActivity()).setGoodCartCount(totalCount);
        }
        sellingTime = dataBean.getSellingTime();
        List<QuickReplenishmentBean.DataBean.RecommendsBean> list = dataBean.getRecommends();
        if(list != null){
            if(CUR_REFLASH == REFLASH_LOADING){
                // Fewer items than limit means this was the last page. For example, 12 items
                // against a limit of 20 stops load-more and marks that nothing more can be loaded.
                if(list.size()<limit){
                    common_buy_list.stopLoadMore();
                    common_buy_list.setMNoLoading(true);
                }
                // Load-more appends to the list already shown; the other two modes replace it with
                // the new page.
                recommends.addAll(list);
            }else if(CUR_REFLASH == REFLASH_NOMAL){
                if(list.size()<limit){
                    common_buy_list.stopLoadMore();
                    common_buy_list.setMNoLoading(true);
                }
                recommends = list;
            }else if(CUR_REFLASH == REFLASH_REFLASH){
                common_buy_list.stopRefresh();
                if(list.size()<limit){
                    common_buy_list.stopLoadMore();
                    common_buy_list.setMNoLoading(true);
                }
                recommends = list;
            }
            fillData(recommends);
        }else{
            if(CUR_REFLASH == REFLASH_LOADING){
                common_buy_list.stopLoadMore();
                common_buy_list.setMNoLoading(true);
            }else if(CUR_REFLASH == REFLASH_NOMAL){
                common_buy_list.setMNoLoading(true);
                showNotData(2);
            }else if(CUR_REFLASH == REFLASH_REFLASH){
                common_buy_list.stopRefresh();
                common_buy_list.setMNoLoading(true);
            }
        }
    }

    private void fillData(final List<QuickReplenishmentBean.DataBean.RecommendsBean> list) {
        common_buy_list.setVisibility(View.VISIBLE);
        // A new adapter is built for each load, with the current edit flag and selling time, and
        // its listener is registered again.
        adapter = new QuickReplenishmentAdapter(getActivity(), list,priceTime,sellingTime,isEdit);
        common_buy_list.setAdapter(adapter);
        adapter.setCommonStateListener(new QuickReplenishmentAdapter.CommonStateListener() {

            @Override
            public void AddListener(int id, int position) {

            }

            @Override
            public void AddMuliteListener(int id, int position, String count) {

            }

            @Override
            public void SubListener(int position) {

            }

            @Override
            public void changeSelectItemPrice(double totalprice) {

            }

            @Override
            public void popInputRect(int position) {

            }

            @Override
            public void deleteSelect(int position) {
                // The flag ends true only when every item is selected; the loop stops at the first
                // unselected one. For example, with three items where the second is unselected, it
                // stops at index 1 and shows the unchecked box, and an empty list also leaves it
                // unchecked.
                boolean flag = false;
                for(int i = 0;i<list.size();i++){
                    boolean select = list.get(i).isSelect();
                    if(select){
                        flag = true;
                    }else{
                        flag = false;
                        break;
                    }
                }

                if(flag){
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
                    common_bottom_check.setBackground(drawable);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
                    common_bottom_check.setBackground(drawable);
                }
            }
        });
    }

    private void showNotData(int state) {
        common_buy_list.setVisibility(View.GONE);
        // State 1 passes 0 to ChangeBgState and sets a retry that calls initData again; state 2
        // passes 5 and sets no retry.
        if (state == 1) {
            common_not_data_bg.setVisibility(View.VISIBLE);
            common_not_data_bg.ChangeBgState(0);
            common_not_data_bg.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });
        } else if (state == 2) {
            common_not_data_bg.setVisibility(View.VISIBLE);
            common_not_data_bg.ChangeBgState(5);
        }
    }

    @Override
    public void onRefresh() {
        CUR_REFLASH = REFLASH_REFLASH;
        // Refresh resets paging to the first window of 20 before reloading.
        start = 0;
        limit = 20;
        initData();
    }

    @Override
    public void onLoadMore() {
        CUR_REFLASH = REFLASH_LOADING;
        // Moves the offset forward by one page, for example from 20 to 40.
        start = start+limit;
        initData();
    }
    public void setIsEdit(boolean isEdit){
        this.isEdit = isEdit;
        // Before the first adapter exists, only the flag is stored, and fillData passes it to the
        // next adapter it builds.
        if(adapter != null && common_bottom_view != null){
            if(isEdit){
                common_bottom_view.setVisibility(View.VISIBLE);
            }else{
                common_bottom_view.setVisibility(View.GONE);
            }
            adapter.setNewData(recommends,priceTime,sellingTime,isEdit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_bottom_selall:
                // The icon is chosen from the value before it is flipped: selected becomes the
                // unchecked icon, and unselected becomes the checked one.
                if(isSelAll){//全选
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
                    common_bottom_check.setBackground(drawable);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
                    common_bottom_check.setBackground(drawable);
                }
                isSelAll = !isSelAll;
                if(adapter != null){
                    adapter.setSelAll(isSelAll);
                }
                break;
            case R.id.common_go_cart:
                // The button sends the delete request only when items are loaded.
                if(recommends != null && recommends.size() >0){
                    toDeleteSelectItem();
                }
                break;
        }
    }

    private void toDeleteSelectItem() {
        // Joins the selected product IDs, each followed by a comma. For example, selected IDs 7
        // and 9 give "7,9,".
        StringBuffer checkProductIds = new StringBuffer();
        for(int i =0;i<recommends.size();i++){
            boolean select = recommends.get(i).isSelect();
            if(select){
                checkProductIds.append(recommends.get(i).getProductId());
                checkProductIds.append(",");
            }
        }
        loading_page_common.setVisibility(View.VISIBLE);
        Http.deleteRecommend(checkProductIds.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        loading_page_common.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("删除："+string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        loading_page_common.setVisibility(View.GONE);
                        // On success the list is reloaded so the deleted items disappear; a
                        // failure only hides the overlay.
                        if(IsSuccess.isSuccess(string,getActivity())){
                            Gson gson = new Gson();
                            //刷新
                            paserDeleteData();
                        }
                    }
                });
            }
        });

    }

    private void paserDeleteData() {
        // Reloads using the current mode and paging window.
        initData();
    }
}
