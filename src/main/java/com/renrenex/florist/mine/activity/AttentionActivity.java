/*
 * Shows the user's followed products as a paged list with pull-down refresh and pull-up loading,
 * and lets the user remove follows. initView wires the list and buttons, and initData calls
 * loadData, which requests one page at start/limit and hands the parsed data to paserData.
 * CUR_REFLASH_STATE tells paserData whether to replace the rows (first load, refresh) or append to
 * them (load more). productFollowList is shared by the adapter, the detail-screen result handler
 * and the delete path. Opening a product uses startActivityForResult, so an unfollow made on the
 * detail screen removes the row here, and a successful delete reloads from the first page through
 * onRefresh.
 */
package com.renrenex.florist.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.AttentionListViewAdapter;
import com.renrenex.florist.mine.bean.AttentionListBean;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.LoadingDialog;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 关注
 */
public class AttentionActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "AttentionActivity==";

    private XListView lv_attentionActivity;

    private TextView tv_attention_edit;

    private RelativeLayout iv_ttention_layout;

    private NetAndDataStateView foucs_not_data_layout;

    private Button bt_delete;

    private RelativeLayout iv_back;

    private AttentionListViewAdapter attentionListViewAdapter;

    private int dataBg;

    /**
     * Offset of the next page to request. onLoadMore advances it by limit, so with a limit of 20
     * the pages start at 0, 20 and 40, and onRefresh puts it back to 0.
     */
    private int start = 0;
    private int limit = LIMIT;

    private int CUR_REFLASH_STATE = 0;//首次加载是0  上拉加载是1  下拉刷新是2

    LoadingDialog loadingDialog = new LoadingDialog();
    private static final int LIMIT = 20;

    private boolean priceTime;
    private int sellingTime;
    private int member;
    /**
     * Rows currently shown and handed to the adapter. It is replaced on first load and on refresh,
     * appended to on load more, and read by both result handling and delete.
     */
    List<AttentionListBean.DataBean.SpuListBean> productFollowList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initView() {
        super.initView();

        lv_attentionActivity = (XListView) findViewById(R.id.lv_attentionActivity);

        tv_attention_edit = (TextView) findViewById(R.id.tv_attention_edit);

        iv_ttention_layout = (RelativeLayout) findViewById(R.id.iv_ttention_layout);

        foucs_not_data_layout = (NetAndDataStateView) findViewById(R.id.foucs_not_data_layout);

        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);

        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_ttention_layout.setOnClickListener(this);

        lv_attentionActivity.setXListViewListener(this);
        // Pull-to-load starts enabled. paserData turns it off whenever a page comes back shorter
        // than limit.
        lv_attentionActivity.setPullLoadEnable(true);
        lv_attentionActivity.setPullRefreshEnable(true);
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /**
     * Hides the empty/error view and shows the loading dialog before the request. Both callbacks
     * switch to the UI thread because they touch views, and both dismiss the dialog.
     */
    private void loadData() {
        LogUtil.i(" ------------------  start = " + start + " limit = " + limit);
        foucs_not_data_layout.setVisibility(View.GONE);
        loadingDialog.show(getFragmentManager(), "");
        Http.attentionList(HttpCoreUrl.ATTENTION_LIST, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        setDataBg(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, and only the resulting string is
                // passed to the UI thread.
                final String string = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.i(TAG + "商品列表返回：" + string);

                        loadingDialog.dismiss();

                        Gson gson = new Gson();

                        AttentionListBean attntionListBean = gson.fromJson(string, AttentionListBean.class);

                        AttentionListBean.DataBean data = attntionListBean.getData();

                        // Only a non-null spuList reaches paserData. A missing data object instead
                        // shows the state view with background 4 and a retry.
                        if(data != null) {//data不为空

                            if(data.getSpuList() != null) {//spuList不为空
                                paserData(data);
                            }
                        }else{
                            setDataBg(2);
                        }
                    }
                });
            }
        });
    }

    private void paserData(AttentionListBean.DataBean data) {

        priceTime = data.isPriceTime();
        // Keeps the part before the first colon as a whole number, so a sellingTime of "18:30"
        // gives 18. A part that is not an integer makes parseInt throw.
        sellingTime = Integer.parseInt(data.getSellingTime().split(":")[0]);
        member = data.getMember();

        List<AttentionListBean.DataBean.SpuListBean> tempProductFollowList = data.getSpuList();

        // Each branch turns off pull-up when the page holds fewer than limit rows, for example 12
        // of 20, since no later page is expected. Load more also ends the footer spinner and
        // appends, while refresh ends the header spinner and replaces the rows.
        if(CUR_REFLASH_STATE == 0) {//首次加载

            if(tempProductFollowList.size() < limit) {
                lv_attentionActivity.setPullLoadEnable(false);//关闭上拉加载
            }

            // First load keeps the response list object itself, so later load-more pages are
            // appended into that same list.
            productFollowList = tempProductFollowList;
        }else if(CUR_REFLASH_STATE == 1) {//上拉加载更多
            lv_attentionActivity.stopLoadMore();//停止加载更多

            if(tempProductFollowList.size() < limit) {
                lv_attentionActivity.setPullLoadEnable(false);//关闭上拉加载
            }

            productFollowList.addAll(tempProductFollowList);
        }else if(CUR_REFLASH_STATE == 2) {//重新刷新
            LogUtil.i(" ------------------------ REFLASH_REFLASH " + CUR_REFLASH_STATE + " " +  CUR_REFLASH_STATE);
            if(tempProductFollowList.size() < limit) {
                lv_attentionActivity.setPullLoadEnable(false);//关闭上拉加载
            }

            lv_attentionActivity.stopRefresh();//停止刷新
            productFollowList = tempProductFollowList;
        }

        // Emptiness is judged on the combined list, so an empty later page still leaves the
        // earlier rows visible.
        if(productFollowList.size() == 0) {
            foucs_not_data_layout.setVisibility(View.VISIBLE);
            setDataBg(2);

            lv_attentionActivity.setVisibility(View.GONE);
        }else{

            lv_attentionActivity.setVisibility(View.VISIBLE);
            foucs_not_data_layout.setVisibility(View.GONE);
        }


        LogUtil.i(" ------------------------ CUR_REFLASH_STATE " + CUR_REFLASH_STATE + " " +  CUR_REFLASH_STATE);

        // The adapter is built on the first page that reaches here and afterwards is only given
        // new data, so the list keeps a single adapter.
        if(attentionListViewAdapter == null){
            attentionListViewAdapter = new AttentionListViewAdapter(mContext, productFollowList, priceTime, sellingTime, member);
            lv_attentionActivity.setAdapter(attentionListViewAdapter);
        }else {
            attentionListViewAdapter.setNewData(productFollowList, priceTime, sellingTime, member);
        }

        // The click listener is set again after every page, replacing the previous one. It records
        // the position so onActivityResult has a fallback index, and request code 2001 routes the
        // result back here.
        attentionListViewAdapter.setonItemLayoutclick(new AttentionListViewAdapter.onItemLayoutclick() {
            @Override
            public void itemClick(AttentionListBean.DataBean.SpuListBean productFollowListBean, int position) {

                clickPosition = position;

                Intent intent = new Intent(AttentionActivity.this, ProductDetailActivity.class);
                intent.putExtra("select_spu_id", productFollowListBean.getSpuMerchantId() + "");
                intent.putExtra("from", 123);
                intent.putExtra("FOUSC_POSITION", position);
                startActivityForResult(intent, 2001);
            }
        });
    }

    /**
     * Position of the last opened row, used when the detail screen returns no foucsPosition.
     */
    private int clickPosition = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2001:
                if (data != null) {
                    // toFoucsState defaults to true, so a result without that extra changes
                    // nothing. Only an explicit false removes the row at foucsPosition, then
                    // either refreshes the adapter or, if no rows remain, shows the empty view.
                    boolean isFoucsState = data.getBooleanExtra("toFoucsState", true);
                    int foucsPosition = data.getIntExtra("foucsPosition", clickPosition);
                    if (!isFoucsState) {
                        productFollowList.remove(foucsPosition);

                        if (productFollowList.size() == 0) {
                            foucs_not_data_layout.setVisibility(View.VISIBLE);
                            lv_attentionActivity.setVisibility(View.GONE);
                        } else {
                            lv_attentionActivity.setVisibility(View.VISIBLE);
                            foucs_not_data_layout.setVisibility(View.GONE);

                            attentionListViewAdapter.setNewData(productFollowList, priceTime, sellingTime, member);
                        }
                    }
                }
                break;
        }
    }

    //删除
    private void deleteData() {
        // Joins the ids of the selected rows into a comma-terminated string, so selected ids 5 and
        // 9 give "5,9,".
        String spuId = "";
        if(productFollowList != null) {
            for(int i = 0; i < productFollowList.size(); i++) {
                if(productFollowList.get(i).isSelect()) {
                    spuId += productFollowList.get(i).getSpuMerchantId() + ",";
                }
            }
        }

        Http.deleteAttention(spuId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AttentionActivity.this.act, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("删除关注后返回的数据：" + string);

                        // Only a response that IsSuccess accepts triggers the reload. The failure
                        // path just shows a toast and leaves the list as it is.
                        if(IsSuccess.isSuccess(string, AttentionActivity.this.act)) {
                            updateDeleteData();
                        }
                    }
                });
            }
        });
    }

    private void updateDeleteData() {
        // The reload starts again from the first page, as a pull-down refresh does.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_ttention_layout:
                // Edit mode is tracked by the label text itself. "编辑" switches to edit mode, shows
                // the delete button and relabels to "完成", and any other text switches back. The
                // adapter is notified in both directions.
                if(tv_attention_edit.getText().toString().equals("编辑")) {

                    bt_delete.setVisibility(View.VISIBLE);

                    if(productFollowList != null) {
                        for(int i = 0; i < productFollowList.size(); i++) {
                        }
                        if(attentionListViewAdapter != null) {
                            attentionListViewAdapter.notifyDataSetChanged();
                        }
                    }
                    tv_attention_edit.setText("完成");

                }else{
                    bt_delete.setVisibility(View.GONE);

                    if(productFollowList != null) {
                        for(int i = 0; i < productFollowList.size(); i++) {
                        }
                        if(attentionListViewAdapter != null) {
                            attentionListViewAdapter.notifyDataSetChanged();
                        }
                    }
                    tv_attention_edit.setText("编辑");
                }
                break;
            case R.id.bt_delete:
                if(attentionListViewAdapter != null) {
                    attentionListViewAdapter.notifyDataSetChanged();
                }
                //删除
                deleteData();

                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to the first page and restores the default page size before
        // reloading. Pull-up is turned back on because an earlier short page may have turned it off.
        lv_attentionActivity.setPullLoadEnable(true);
        start = 0;
        limit = LIMIT;
        CUR_REFLASH_STATE = 2;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Advances by the current limit and sets mode 1, so paserData appends rather than
        // replaces.
        start += limit;
        CUR_REFLASH_STATE = 1;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AttentionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog when the screen pauses, in case a request is still pending.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }

        MobclickAgent.onPageEnd("AttentionActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 设置背景
     */
    public void setDataBg(int dataBg) {
        // Always shows the state view. Value 1 (network failure) selects background 0. Value 2
        // (missing or empty data) selects background 4 and sets a retry that calls initData, which
        // reloads with the current start, limit and mode.
        foucs_not_data_layout.setVisibility(View.VISIBLE);
        if(dataBg == 1) {
            foucs_not_data_layout.ChangeBgState(0);
        }else if(dataBg == 2) {
            foucs_not_data_layout.ChangeBgState(4);

            foucs_not_data_layout.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });

        }
    }
}
