/*
 * Shows a paged list of market activities with pull-to-refresh and pull-to-load-more. initData
 * shows a loading dialog and requests one page of type "1" at offset start with size limit, then
 * moves back to the UI thread to handle the result. A page that passes IsSuccess is parsed with
 * gson and merged by paserData; a failure shows the no-network view, whose retry calls initData
 * again. onRefresh and onLoadMore set CUR_REFLASH_STATE and start before they request, and
 * paserData reads that state to decide whether to replace or append the list and whether to
 * rebuild the adapter.
 */
package com.renrenex.florist.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.adapter.ActivityAdapter;
import com.renrenex.florist.bean.ActivityListBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.PageLoadingDialog;
import com.renrenex.florist.view.xlisetview.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// ****************************************************************************
// * Class overview ： 活动列表
// ****************************************************************************
public class ActivityListActivity extends BaseActivity implements
        XListView.IXListViewListener
{
    private RelativeLayout title_back;//返回按钮
    private TextView title_txt; // 标题
    private XListView activity_list_lv; // 展示
    private ActivityAdapter adapter;
    private NetAndDataStateView activity_not_data; // 展示网络和无数据加载

    /**
     * Set by onRefresh (2) and onLoadMore (1) before each request; it is never reset to 0, so the
     * initial-load branch in paserData runs only until the first pull gesture.
     */
    private int CUR_REFLASH_STATE = 0; // 刷新状态：0 初始化 1 加载更多 2 下拉刷新
    /**
     * Offset of the next page; with limit 10, two load-more pulls after the first page give start
     * 20.
     */
    private int start = 0; // 起始位置
    private int limit = 10; // 返回数量

    ActivityListBean activityListBean;
    PageLoadingDialog loadingDialog = new PageLoadingDialog ();
    /**
     * Rows currently shown; states 0 and 2 replace it with the new page, and state 1 appends to
     * it.
     */
    List<ActivityListBean.DataBean> dataList = new ArrayList<ActivityListBean.DataBean> ();

    private long mStartTime;
    private long mStopTime;
    private long mDuration;

    @Override
    public void setContentLayout()
    {
        setContentView (R.layout.activity_activitylsit);
    }

    @Override
    public void dealLogicBeforeInitView()
    {
        initTitle ();
    }

    private void initTitle()
    {
        title_back = (RelativeLayout) findViewById (R.id.title_back);
        title_txt = (TextView) findViewById (R.id.title_txt);
        title_txt.setText ("市场活动");

        title_back.setOnClickListener (this);


    }

    @Override
    public void initView()
    {
        activity_not_data = (NetAndDataStateView) findViewById (R.id.activity_not_data);
        activity_list_lv = (XListView) findViewById (R.id.activity_list_lv);
        // Both gestures start enabled; paserData turns load-more off when a page comes back
        // shorter than limit.
        activity_list_lv.setXListViewListener (this);
        activity_list_lv.setPullLoadEnable (true);
        activity_list_lv.setPullRefreshEnable (true);
    }

    @Override
    public void dealLogicAfterInitView()
    {
        initData ();
    }

    /**
     * 获取市场活动数据
     */
    protected void initData()
    {
        /**
         *展示等待View
         */
        loadingDialog.show (getFragmentManager (),"");


        /**
         * 隐藏 无数据或无网络的页面
         */
        activity_not_data.setVisibility (View.GONE);

        /**
         * 获取市场活动数据
         */
        Http.notificationOrActivity ("1", start, limit,
                new Callback ()
                {

                    @Override
                    public void onFailure(final Call call, IOException e)
                    {
                        // OkHttp calls back on a worker thread, so the toast and all view changes
                        // are posted to the UI thread.
                        runOnUiThread (new Runnable ()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText (ActivityListActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show ();
                                LogUtil.i (" 获取活动  请求失败 ");

                                loadingDialog.dismiss ();
                                activity_list_lv.stopRefresh ();
                                activity_list_lv.stopLoadMore ();

                                // The retry reuses the current start and state, so after a failed
                                // load-more the same page is requested again.
                                showNotData (1); // 展示无网络View
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {

                        // The body is read on the worker thread, and the resulting string is
                        // captured for the UI-thread runnable.
                        final String string = response.body ().string ();
                        LogUtil.i (" json === 获取活动   "+string);
                        runOnUiThread (new Runnable ()
                        {
                            @Override
                            public void run()
                            {
                                loadingDialog.dismiss ();
                                if(IsSuccess.isSuccess (string, ActivityListActivity.this))
                                {
                                    // gson comes from the base class; the JSON is parsed only
                                    // after IsSuccess accepts it.
                                    activityListBean = gson.fromJson (string, ActivityListBean.class);

                                    paserData (activityListBean);
                                } else
                                {
                                    // A rejected response is handled like a network failure: both
                                    // gestures are stopped and the retry view is shown.
                                    Toast.makeText (ActivityListActivity.this,"网络异常", Toast.LENGTH_SHORT).show ();
                                    activity_list_lv.stopRefresh ();
                                    activity_list_lv.stopLoadMore ();
                                    showNotData (1); // 展示无网络View
                                }
                            }
                        });



                    }
                });
    }

    /**
     * 展示 无网络或者无数据布局
     *
     * @param type 1无网络  2 无数据
     */
    private void showNotData(int type)
    {
        activity_not_data.setVisibility (View.VISIBLE);
        if(type == 1)
        {
            activity_not_data.ChangeBgState (0);
            // Only the no-network case gets a retry listener; a fresh listener is attached each
            // time this runs.
            activity_not_data
                    .setOnRestartConnentNet (new NetAndDataStateView.OnRestartConnentNet ()
                    {
                        @Override
                        public void RestartConnent()
                        {
                            initData (); // 重新加载数据
                        }
                    });
        } else
        {
            // Any type other than 1 shows the empty-data state, and no retry is offered.
            activity_not_data.ChangeBgState (5);

        }

    }


    // *********************************************************************
    // * Function name ：paserData  解析最新活动数据
    // * Description ：
    // *
    // * @param activityListBean
    // * @return void
    // *********************************************************************
    private void paserData(ActivityListBean activityListBean)
    {
        List<ActivityListBean.DataBean> data = activityListBean.getData ();
        if(CUR_REFLASH_STATE == 0) // 初始化数据
        {
            // For example, 7 rows with limit 10 means there is no next page, so the load-more
            // gesture is disabled.
            if(data.size () < limit) // 不足一页时不允许上拉加载
            {
                activity_list_lv.setPullLoadEnable (false);
            }
            dataList = data;
        } else if(CUR_REFLASH_STATE == 1) // 上拉加载更多
        {
            activity_list_lv.stopLoadMore ();
            if(data.size () < limit)
            {
                activity_list_lv.setPullLoadEnable (false);
            }

            // Appends to the existing list object, so the current adapter can simply be notified
            // below.
            dataList.addAll (data);

        } else if(CUR_REFLASH_STATE == 2) // 下拉刷新
        {
            // Refresh replaces the list; load-more stays as onRefresh left it, because this branch
            // does not check the page size.
            activity_list_lv.stopRefresh ();
            dataList = data;
        }

        // An empty result in any state shows the no-data view and leaves the previous adapter in
        // place.
        if(dataList.size () <= 0)
        {
            showNotData (2); // 无数据展示
        } else if(CUR_REFLASH_STATE == 1 && adapter != null)
        {
            // Notify is enough only when rows were appended to the list the existing adapter
            // already holds.
            adapter.notifyDataSetChanged ();
        } else
        {
            // 展示数据
            adapter = new ActivityAdapter (ActivityListActivity.this,dataList);
            // States 0 and 2 point dataList at a new list, so a new adapter is built around it and
            // set.
            activity_list_lv.setAdapter (adapter);
        }
    }


    @Override
    public void onClickEvent(View v)
    {
        if(v.getId () == R.id.title_back)
        {
            finish ();
        }

    }

    /**
     * 下拉刷新时触发的方法
     */
    @Override
    public void onRefresh()
    {
        // Re-enables load-more, because a short page earlier may have turned it off.
        activity_list_lv.setPullLoadEnable (true); // 允许上拉加载

        CUR_REFLASH_STATE = 2;  // 下拉刷新
        // Resets the offset so the refresh requests the first page again.
        start = 0;
        initData (); // 初始化数据


    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore()
    {
        CUR_REFLASH_STATE = 1; // 上拉加载更多
        // Moves the offset forward by one page before the request, for example from 10 to 20.
        start += limit; // 起始位置递增
        initData (); // 初始化数据
    }

    @Override
    protected void onResume()
    {
        super.onResume ();
    }

    @Override
    protected void onPause()
    {
        super.onPause ();
    }
}
