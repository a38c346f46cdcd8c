/*
 * Shows one after-sales request for an order item and offers edit, withdraw or a balance link
 * depending on its status. onCreate only reads orderId and productId and binds views; onResume
 * calls initData, so the details are fetched again each time the screen comes back into view.
 * initData requests the details, switches to the UI thread, parses the JSON with Gson and hands
 * the data to parserData. parserData fills the views, builds the progress nodes for
 * NoteProgressTagView, and stores state and salesItemId, which onClick later reads. Withdrawing
 * goes through a confirmation dialog to backCustomerService, which closes the screen once the
 * server reports success.
 */
package com.renrenex.florist.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.activity.AfterServiceTwoActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.bean.CustomerServiceDetailBean;
import com.renrenex.florist.mine.bean.CustomerServiceProgressBean;
import com.renrenex.florist.mine.view.NoteProgressTagView;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.CommonDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CustomerServiceDetailActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private TextView title_txt;
    private TextView customer_service_desc;

    private TextView customer_service_state1;
    private TextView customer_service_state2;
    private LinearLayout customer_service_state_layout;

    private ImageView customer_service_img;
    private TextView customer_service_name;
    private TextView customer_service_color;
    private TextView customer_service_sprif;

    private TextView customer_service_reason;
    private TextView customer_service_count;
    private TextView customer_service_time;

    private NoteProgressTagView customer_service_progress;

    /**
     * Side length in pixels of the square product image: one fifth of the screen width, rounded.
     */
    private int picw;

    private Gson gson;

    private RelativeLayout loading_layout;

    private String orderId;
    private String productId;

    /**
     * Set by parserData and 0 until a load succeeds; sent by the withdraw request and passed as a
     * string to the edit screen.
     */
    private long salesItemId;

    CustomerServiceDetailBean serviceDetailBean;

    CommonDialog commonDialog;

    /**
     * Status code from the server. 3 and 6 show a single progress node, 2 turns the first button
     * into a balance link, and 1 blocks editing. It stays 0 until the first load.
     */
    int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_detail);
        gson = new Gson();
        Intent intent = getIntent();

        // These two ids identify the request for the detail call and are passed on to the edit
        // screen.
        orderId = intent.getStringExtra("orderId");
        productId = intent.getStringExtra("productId");

        initTitle();
        // Data is not loaded here; onResume does it, so edits made on another screen show when the
        // user returns.
        initView();
    }

    private void initData() {
        // The loading overlay stays until one of the two callbacks hides it.
        loading_layout.setVisibility(View.VISIBLE);

        LogUtil.i(" --------------------- orderId = " + orderId);
        LogUtil.i(" --------------------- productId = " + productId);

        Http.GET_Customer_Service_detail(HttpCoreUrl.order_customer_service_detail,
                orderId, productId, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network callbacks hand every view change to the UI thread through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_layout.setVisibility(View.GONE);
                                Toast.makeText(CustomerServiceDetailActivity.this,"网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 售后详情  请求失败 " );
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read into a string on the callback thread first; an OkHttp
                        // body can be consumed only once.
                        final String string = response.body().string();
                        LogUtil.i(" json === 售后详情   " + string);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response that arrives after the activity is destroyed is
                                // dropped without touching views.
                                if(isDestroyed()){
                                    return;
                                }
                                loading_layout.setVisibility(View.GONE);
                                // Only a response that passes IsSuccess is parsed; a null bean or
                                // null data leaves the views unchanged.
                                if(IsSuccess.isSuccess(string, CustomerServiceDetailActivity.this)){

                                    serviceDetailBean = gson.fromJson(string,CustomerServiceDetailBean.class);

                                    if(serviceDetailBean != null && serviceDetailBean.getData() != null){

                                        parserData(serviceDetailBean.getData());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void parserData(CustomerServiceDetailBean.DataBean data) {
        // 获取图片的url
        String imgUrl = data.getImgUrl();
        // One fifth of the width plus 0.5, truncated, rounds to the nearest pixel, e.g. 1082 / 5 =
        // 216.4, plus 0.5 is 216.9, giving 216.
        picw = (int) (DensityUtil.getWidth(CustomerServiceDetailActivity.this)/5.0 + 0.5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picw,picw);
        customer_service_img.setLayoutParams(layoutParams);
        // The server returns a relative image path, so it is prefixed with HttpCoreUrl.WEBIP.
        Glide.with(CustomerServiceDetailActivity.this).load(HttpCoreUrl.WEBIP + imgUrl)
                .into(customer_service_img);
        // 获取文案描述
        String prompt = data.getPrompt();
        // Empty text fields keep whatever text the layout already shows.
        if(!TextUtils.isEmpty(prompt)){
            customer_service_desc.setText(prompt);
        }
        // 获取产品名称
        String spuName = data.getSpuName();
        if(!TextUtils.isEmpty(spuName)){
            customer_service_name.setText(spuName);
        }
        // 获取产品颜色
        String color = data.getColor();
        if(!TextUtils.isEmpty(color)){
            customer_service_color.setText(color);
        }
        // 获取产品规格
        String unit = data.getUnit();
        if(!TextUtils.isEmpty(unit)){
            customer_service_sprif.setText(unit);
        }
        // 获取售后原因
        String remark = data.getRemark();
        // Reason, count and apply time are set every time, with a label prefix.
        customer_service_reason.setText("售后原因:"+remark);
        // 获取售后数量
        int count = data.getCount();
        customer_service_count.setText("售后数量:" + count);
        // 获取售后申请时间
        String applyForTime = data.getApplyForTime();
        customer_service_time.setText("申请时间:" + applyForTime);
        // 获取状态
        state = data.getState();

        // 3 -->驳回  6 -->已关闭 只显示一个节点，其余状态显示 待处理/审核中/售后成功 三个节点
        List<CustomerServiceProgressBean> tabList = new ArrayList<>();

        // Each time string is split on spaces into date (tiem1) and clock time (time2), so the
        // server sends it as date, one space, time. An empty value shows single-space
        // placeholders.
        if(state == 3){
            customer_service_state_layout.setVisibility(View.VISIBLE);
            CustomerServiceProgressBean commonBuyProgress = new CustomerServiceProgressBean();
            commonBuyProgress.setState("已驳回");
            String dismissTime = data.getDismissTime();
            if(!TextUtils.isEmpty(dismissTime)){
                String[] split = dismissTime.split(" ");
                commonBuyProgress.setTiem1(split[0]);
                commonBuyProgress.setTime2(split[1]);
            }else {
                commonBuyProgress.setTiem1(" ");
                commonBuyProgress.setTime2(" ");
            }

            tabList.add(commonBuyProgress);
        }else if(state == 6){
            // A closed request hides the action buttons entirely.
            customer_service_state_layout.setVisibility(View.GONE);
            CustomerServiceProgressBean commonBuyProgress = new CustomerServiceProgressBean();
            commonBuyProgress.setState("已关闭");
            String dismissTime = data.getDismissTime();
            if(!TextUtils.isEmpty(dismissTime)){
                String[] split = dismissTime.split(" ");
                commonBuyProgress.setTiem1(split[0]);
                commonBuyProgress.setTime2(split[1]);
            }else {
                commonBuyProgress.setTiem1(" ");
                commonBuyProgress.setTime2(" ");
            }
            tabList.add(commonBuyProgress);
        }else {
            // Any other state gets three nodes whose times come from the apply, submit and audit
            // times in that order.
            customer_service_state_layout.setVisibility(View.VISIBLE);
            CustomerServiceProgressBean commonBuyProgress1 = new CustomerServiceProgressBean();
            CustomerServiceProgressBean commonBuyProgress2 = new CustomerServiceProgressBean();
            CustomerServiceProgressBean commonBuyProgress3 = new CustomerServiceProgressBean();

            String applyForTime1 = data.getApplyForTime();
            String submitTime = data.getSubmitTime();
            String auditTime = data.getAuditTime();

            commonBuyProgress1.setState("待处理");
            if(!TextUtils.isEmpty(applyForTime1)){
                String[] split = applyForTime1.split(" ");
                commonBuyProgress1.setTiem1(""+split[0]);
                commonBuyProgress1.setTime2(""+split[1]);
            }else {
                commonBuyProgress1.setTiem1(" ");
                commonBuyProgress1.setTime2(" ");
            }
            commonBuyProgress2.setState("审核中");
            if(!TextUtils.isEmpty(submitTime)){
                String[] split = submitTime.split(" ");
                commonBuyProgress2.setTiem1(""+split[0]);
                commonBuyProgress2.setTime2(""+split[1]);
            }else {
                commonBuyProgress2.setTiem1(" ");
                commonBuyProgress2.setTime2(" ");
            }
            commonBuyProgress3.setState("售后成功");

            if(!TextUtils.isEmpty(auditTime)){
                String[] split = auditTime.split(" ");
                commonBuyProgress3.setTiem1(""+split[0]);
                commonBuyProgress3.setTime2(""+split[1]);
            }else {
                // A missing audit time leaves the last node with empty strings rather than single
                // spaces.
                commonBuyProgress3.setTiem1("");
                commonBuyProgress3.setTime2("");
            }

            tabList.add(commonBuyProgress1);
            tabList.add(commonBuyProgress2);
            tabList.add(commonBuyProgress3);
        }

        // The state is passed along with the nodes, so the view gets both the node list and the
        // status.
        customer_service_progress.setData(tabList,state);

        // In state 2 only the first button is shown, relabelled as the balance link that onClick
        // opens for that state.
        if(state == 2){
            customer_service_state2.setVisibility(View.GONE);
            customer_service_state1.setText("查看余额");
        }else {
            customer_service_state2.setVisibility(View.VISIBLE);
        }

        // 赋值 售后单号
        salesItemId = data.getSalesItemId();

    }

    private void initView() {
        customer_service_desc = (TextView) findViewById(R.id.customer_service_desc);
        customer_service_state1 = (TextView) findViewById(R.id.customer_service_state1);
        customer_service_state2 = (TextView) findViewById(R.id.customer_service_state2);

        customer_service_state_layout = (LinearLayout) findViewById(R.id.customer_service_state_layout);

        customer_service_img = (ImageView) findViewById(R.id.customer_service_img);
        customer_service_name = (TextView) findViewById(R.id.customer_service_name);
        customer_service_color = (TextView) findViewById(R.id.customer_service_color);
        customer_service_sprif = (TextView) findViewById(R.id.customer_service_sprif);

        customer_service_reason = (TextView) findViewById(R.id.customer_service_reason);
        customer_service_count = (TextView) findViewById(R.id.customer_service_count);
        customer_service_time = (TextView) findViewById(R.id.customer_service_time);

        customer_service_progress = (NoteProgressTagView) findViewById(R.id.customer_service_progress);

        loading_layout = (RelativeLayout) findViewById(R.id.rl_loading);

        // Both action buttons go to onClick, which uses the state from the last load.
        customer_service_state1.setOnClickListener(this);
        customer_service_state2.setOnClickListener(this);
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("售后详情页");

        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.customer_service_state2:
                // State 1 (under review) only shows a toast. Any other state opens
                // AfterServiceTwoActivity with the same ids, from = "back_Data" and salesItemId as
                // a string.
                if(state == 1){
                    Toast.makeText(CustomerServiceDetailActivity.this,
                            "售后审核中状态的修改申请点击后的文案:您的申请已被受理,不可以修改了哦~",0).show();
                }else {

                    // 界面的跳转  并且出入相关数据
                    Intent intent = new Intent(CustomerServiceDetailActivity.this,AfterServiceTwoActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("productId",productId);
                    intent.putExtra("from","back_Data");
                    intent.putExtra("salesItemId","" + salesItemId);
                    startActivity(intent);

                }

                break;
            case R.id.customer_service_state1:
                // 如果状态是 查看余额 则 可以直接进入到 余额的页面
                if(state == 2 ||"查看余额".equals(customer_service_state2.getText())){
                    Intent intent1 = new Intent(CustomerServiceDetailActivity.this,FloristWalletActivity.class);
                    startActivity(intent1);
                }else {

                    commonDialog = CommonDialog.newInstance(this,null,"您只能发起一次售后,撤回后将无法再次发起售后",null);
                    commonDialog.show(getFragmentManager(),"SHOPPINGCART_CANT_BUY");
                    commonDialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
                        @Override
                        public void onOkItemClick() {
                            // 请求撤销售后
                            backCustomerService();
                            commonDialog.dismiss();
                        }

                        @Override
                        public void onCancleItemClick() {
                            commonDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Posts salesItemId as a string. On success the screen closes; on failure a toast shows and
     * the screen stays open.
     */
    private void backCustomerService() {
        // 撤销售后

        loading_layout.setVisibility(View.VISIBLE);

        Http.Back_Customer_service_ing(HttpCoreUrl.back_customer_serviceing, salesItemId+"", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_layout.setVisibility(View.GONE);
                        Toast.makeText(CustomerServiceDetailActivity.this,"网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 撤销售后详情  请求失败 " );
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 撤销售后详情   " + string);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_layout.setVisibility(View.GONE);
                        // The screen closes only when IsSuccess accepts the response.
                        if(IsSuccess.isSuccess(string, CustomerServiceDetailActivity.this)){
                            finish();
                        }
                    }
                });


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so this is both the first load and every reload.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
