/*
 * Shows a member's growth-value page, with a header holding a level progress bar and an
 * explanation list above a paged, pull-to-refresh list of growth records. Opening and refreshing
 * run in two stages: the frame request fills the header, and its handlers then start the record
 * request. Paging state lives in start, limit and listRecord. Load-more advances start by one
 * page, a failed page rolls it back, and refresh resets all three before the frame request runs
 * again. Each network callback reads the body on the OkHttp thread and passes the string to the UI
 * thread to be handled.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.MemberRuteInfoAdapter;
import com.renrenex.florist.mine.adapter.MemberRuteRecordAdapter;
import com.renrenex.florist.mine.bean.MemberRuteBean;
import com.renrenex.florist.mine.bean.MemberRuteListBean;
import com.renrenex.florist.mine.view.ImageNoteProgressBar;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyOrderListview;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MemberRuteActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private Gson gson;
    private RelativeLayout title_back;
    private TextView title_txt;

    /**
     * Header inflated on its own and added to the record list, so the progress bar and explanation
     * list scroll together with the records.
     */
    private View HeaderView;
    private ImageNoteProgressBar member_rute_progress;
    private MyOrderListview member_rute_list_info;

    private XListView member_rute_list_record;


    private MemberRuteInfoAdapter infoAdapter;
    private MemberRuteRecordAdapter recordAdapter;

    private RelativeLayout member_rute_loading_page_;
    /**
     * Most recent parsed record and frame responses; each is replaced on every successful status.
     */
    MemberRuteListBean lsitbean;
    MemberRuteBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_rute);
        //Gson解析器
        gson = new Gson();
        initTitle();
        // Must run before initView, because initView adds HeaderView to the record list; in the
        // other order the list would be given a null header.
        initHeaderView();
        initView();
        // Only the frame request starts here. Its handlers start the first record page, whether
        // the frame request succeeds or fails.
        initFirstData();
    }

    private void initHeaderView() {
        HeaderView = View.inflate(this, R.layout.member_rute_header_view, null);
        member_rute_progress = HeaderView.findViewById(R.id.member_rute_progress);
        member_rute_list_info = HeaderView.findViewById(R.id.member_rute_list_info);
    }

    private void initTitle() {
        title_back = findViewById(R.id.title_back);
        title_txt = findViewById(R.id.title_txt);
        title_txt.setText("我的成长值");
        title_back.setOnClickListener(this);
    }

    private void initView() {
        member_rute_list_record = findViewById(R.id.member_rute_list_record);
        member_rute_loading_page_ = findViewById(R.id.rl_loading);

        member_rute_list_record.addHeaderView(HeaderView);
        member_rute_list_record.setXListViewListener(this);
        member_rute_list_record.setPullLoadEnable(true); // 加载更多 开启
        member_rute_list_record.setPullRefreshEnable(true); // 刷新功能 开启
    }
    //请求页面框架数据
    private void initFirstData() {
        // Every frame handler hides this overlay except the success-with-data path, which leaves
        // it up; initData then shows it again and hides it when the record response arrives.
        member_rute_loading_page_.setVisibility(View.VISIBLE);
        Http.GET_Member_growth(HttpCoreUrl.member_growth_, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MemberRuteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        member_rute_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(MemberRuteActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 会员成长详情  请求失败 ");
                        initData();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the OkHttp thread, because the network read belongs
                // off the UI thread and an OkHttp body can be consumed only once; the final string
                // is what the UI runnable sees.
                final String responseString = response.body().string();
                LogUtil.i(" json === 会员成长值详情    " + responseString);
                MemberRuteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a failed status the loading page is hidden, and the record
                        // request still starts.
                        if (IsSuccess.isSuccess(responseString, MemberRuteActivity.this)) {
                            bean = gson.fromJson(responseString, MemberRuteBean.class);
                            if (bean.getData() != null) {
                                paserFirstData(bean.getData());
                            } else {
                                member_rute_loading_page_.setVisibility(View.GONE);
                                Toast.makeText(MemberRuteActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                initData();
                            }
                        } else {
                            member_rute_loading_page_.setVisibility(View.GONE);
                            initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the member value and the level list to the progress bar and binds the introduction
     * entries to the header list, then starts the first record page; the loading overlay stays
     * until that request answers.
     */
    private void paserFirstData(MemberRuteBean.DataBean data) {
        int member = data.getMember();
        //解析横向等级数据
        List<MemberRuteBean.DataBean.MemberListBean> memberList = data.getMemberList();
        member_rute_progress.setTestList(member, memberList);
        //解析说明列表内容
        List<MemberRuteBean.DataBean.IntroductionBean> introductionBeans = data.getIntroduction();
        infoAdapter = new MemberRuteInfoAdapter(this, introductionBeans);
        member_rute_list_info.setAdapter(infoAdapter);
        initData();
    }

    /**
     * start is the offset sent for the next record page and limit is the page size; after two
     * load-mores start is 40, so the request asks for offset 40 with limit 20.
     */
    private int start = 0;
    private int limit = 20;
    /**
     * Holds every page received since the last refresh; each record adapter is built over this
     * whole list.
     */
    List<MemberRuteListBean.DataBean.MissionRecordListBean> listRecord = new ArrayList<>();
    //请求页面List数据
    private void initData() {
        member_rute_loading_page_.setVisibility(View.VISIBLE);
        Http.GET_Member_growth_List(HttpCoreUrl.member_growth_list, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MemberRuteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        member_rute_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(MemberRuteActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 会员成长值  请求失败 ");
                        stopRecordLoading();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString = response.body().string();
                LogUtil.i(" json === 会员成长值记录    " + responseString);
                MemberRuteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before the status check so the overlay goes away on every outcome
                        // of the record request.
                        member_rute_loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(responseString, MemberRuteActivity.this)) {
                            lsitbean = gson.fromJson(responseString, MemberRuteListBean.class);
                            if (lsitbean.getData() != null) {
                                paserData(lsitbean.getData());
                            } else {
                                Toast.makeText(MemberRuteActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                stopRecordLoading();
                            }
                        } else {
                            stopRecordLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * A page shorter than limit is treated as the last one: with limit 20, a page of 7 turns
     * load-more off, while a full page of 20 leaves it on. If that was in fact the end, the next
     * load returns 0 records, and 0 < 20 then ends paging.
     */
    public void paserData(MemberRuteListBean.DataBean data) {
        List<MemberRuteListBean.DataBean.MissionRecordListBean> beans = data.getMissionRecordList();
        if (beans.size() < limit) {
            member_rute_list_record.setMNoLoading(true);
            member_rute_list_record.setPullLoadEnable(false); // 加载更多 关闭
        }
        member_rute_list_record.stopRefresh();
        member_rute_list_record.stopLoadMore();
        listRecord.addAll(beans);
        // A new adapter over the whole list replaces the old one, which would put the list back at
        // the top, so the first visible position is saved here and restored after to keep the
        // reader's place after a load-more.
        int firstVisible = member_rute_list_record.getFirstVisiblePosition();
        recordAdapter = new MemberRuteRecordAdapter(this, listRecord);
        member_rute_list_record.setAdapter(recordAdapter);
        member_rute_list_record.setSelection(firstVisible);
    }

    /**
     * Undoes the advance made by onLoadMore so a retry asks for the same page again: a failure at
     * start 40 drops it back to 20. At start 0 the guard keeps it at 0 instead of going negative.
     * Both spinners are stopped in every case.
     */
    private void stopRecordLoading() {
        if (start >= limit) {
            start -= limit;
        }
        member_rute_list_record.stopRefresh();
        member_rute_list_record.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            MemberRuteActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng page record begun in onResume under the same page name.
        MobclickAgent.onPageEnd("MemberRuteActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberRuteActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the collected records before the new data arrives. It also
        // re-enables load-more, which a short page may have turned off, and goes through
        // initFirstData so the header is reloaded as well.
        start = 0;
        limit = 20;
        listRecord.clear();
        member_rute_list_record.setMNoLoading(false);
        member_rute_list_record.setPullLoadEnable(true); // 加载更多 开启
        initFirstData();
    }

    @Override
    public void onLoadMore() {
        // start is advanced before the request; if the request fails, stopRecordLoading moves it
        // back.
        start += limit;
        initData();
    }
}
