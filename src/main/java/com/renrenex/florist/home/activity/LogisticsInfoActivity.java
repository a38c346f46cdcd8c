/*
 * Shows the shipment tracking page for one order: onCreate reads the order and delivery numbers
 * from the launching Intent, builds the views and requests the delivery info, with a loading page
 * covering the screen until the reply arrives. The OkHttp callback runs off the main thread, so it
 * reads the body there and moves all view work onto the UI thread, where a successful reply is
 * parsed with Gson and handed to paserData to fill the header, the item thumbnail and the tracking
 * list. Tapping the phone number opens the dialer, asking for the call permission first on Android
 * 6.0 and later.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.LogisticsInfoAdapter;
import com.renrenex.florist.home.bean.LogisticsInfoBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyOrderListview;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/*
    物流详情页
 */
public class LogisticsInfoActivity extends Activity implements View.OnClickListener{

    // 订单号
    private String orderNumber;
    //发货单号
    private String deilveryNumber;
    //物流listView
    private MyOrderListview logisitcs_lv;
    //小图
    private ImageView logistics_image;
    //小图背景
    private RelativeLayout logistics_image_layout;
    //小图上的件数
    private TextView logistics_image_txt;

    //标题返回
    private RelativeLayout title_back;
    //标题名字
    private TextView title_txt;
    //物流 状态
    private TextView logistics_state;
    //物流 公司
    private TextView logistics_company;
    //物流 电话号码
    private TextView logistics_nunber;
    // 物流 订单编号
    private TextView logistics_order_number;
    //物流 发货人
    private TextView logistics_deilvery_person;
    // 物流适配器
    private LogisticsInfoAdapter adapter;
    //物流详情请求之前的数据加载页面
    private RelativeLayout logistics_loading_page_;
    // --图片大小布局参数
    private RelativeLayout.LayoutParams imageParams;
    // --图片背景大小布局参数
    private LinearLayout.LayoutParams imageLayoutParams;
    // --图片-文字大小布局参数
    private RelativeLayout.LayoutParams imageTextParams;
    private Gson gson;
    /**
     * Holds the most recently parsed reply; it is replaced on each successful response.
     */
    LogisticsInfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras may be absent, in which case the numbers stay null and are sent and shown as
        // they are.
        setContentView(R.layout.activity_logistics_info);
        Intent intent = getIntent();
        orderNumber = intent.getStringExtra("orderNumber");
        deilveryNumber = intent.getStringExtra("deliveryNumber");
        // 设置适配屏幕分辨率的图标大小
        int width = DensityUtil.getWidth(this);
        // The thumbnail box is a fixed fraction of the screen width, rounded to the nearest pixel
        // by adding 0.5 before truncating, e.g. width 1080 gives 234.78, then 235.
        double size = width/4.6;
        int localBeanSize = (int)(size+0.5);
        imageParams   = new RelativeLayout.LayoutParams(localBeanSize,localBeanSize);
        // --图片-文字大小布局参数
        imageTextParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 图片背景布局参数
        imageLayoutParams = new LinearLayout.LayoutParams(localBeanSize,localBeanSize);
        // The order below matters: initView needs orderNumber already read, and initData needs the
        // loading page view that initView looks up.
        gson = new Gson();
        initTitle();
        initView();
        initData();
    }



    // 初始化视图
    private void initView() {
        logisitcs_lv = (MyOrderListview) findViewById(R.id.logistics_lv);

        logistics_image = (ImageView) findViewById(R.id.logistics_image);
        logistics_image_layout = (RelativeLayout) findViewById(R.id.logistics_image_layout);

        logistics_image_txt = (TextView) findViewById(R.id.logistics_image_txt);

        logistics_state = (TextView) findViewById(R.id.logistics_state);

        logistics_company = (TextView) findViewById(R.id.logistics_company);

        logistics_nunber = (TextView) findViewById(R.id.logistics_nunber);
        logistics_order_number = (TextView)findViewById(R.id.logistics_order_number);
        logistics_nunber.setOnClickListener(this);
        logistics_deilvery_person = (TextView) findViewById(R.id.logistics_deilvery_person);
        //加载页面
        logistics_loading_page_ = (RelativeLayout)findViewById(R.id.rl_loading);

        // Filled from the Intent extra, so it shows before and regardless of the network reply.
        logistics_order_number.setText("订单号:"+orderNumber);


    }


    //初始化标题
    private void initTitle() {
        title_back = (RelativeLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_txt = (TextView)findViewById(R.id.title_txt);
        title_txt.setText("物流详情");
    }

    /*
       初始化数据
     */
    private void initData() {

        LogUtil.i(" ------------- deilveryNumber "+deilveryNumber+" orderNumber "+orderNumber);
        // 请求期间显示加载页面
        logistics_loading_page_.setVisibility(View.VISIBLE);
        // Both callbacks arrive on an OkHttp worker thread, so every view change is posted with
        // runOnUiThread.
        Http.Get_DEILVERY_INFO(HttpCoreUrl.get_Delivery_info,deilveryNumber,orderNumber, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the success path, this does not check isDestroyed before touching the
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logistics_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(LogisticsInfoActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 物流详情  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the worker thread, because string() performs blocking
                // I/O and can be consumed only once.
                final String string = response.body().string();
                LogUtil.i(" json === 物流详情    "+string);
                // 主线程中更新UI处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the user has left the page; updating views or
                        // showing toasts on a destroyed activity is skipped.
                        if(isDestroyed()){
                            return;
                        }
                        //隐藏加载页面
                        logistics_loading_page_.setVisibility(View.GONE);
                        // Only a reply judged successful by IsSuccess is parsed; otherwise nothing
                        // more is shown here and IsSuccess receives the activity as context.
                        if(IsSuccess.isSuccess(string,LogisticsInfoActivity.this)){
                            //解析订单详情
                            bean = gson.fromJson(string,LogisticsInfoBean.class);
                            LogisticsInfoBean.DataBean data = bean.getData();
                            if(data!=null){
                                paserData(data);
                            }else {
                                Toast.makeText(LogisticsInfoActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the analytics pair
        // the two calls into one page visit.
        MobclickAgent.onPageEnd("LogisticsInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LogisticsInfoActivity");
        MobclickAgent.onResume(this);
    }

    // 解析物流详情接口请求的json数据
    public void paserData( LogisticsInfoBean.DataBean dataBean) {
        //配置大图 的布局参数
        logistics_image.setLayoutParams(imageParams);
        // 配置大图背景的布局参数
        logistics_image_layout.setLayoutParams(imageLayoutParams);
        // - 配置大图 文字小标签
        imageTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The ALIGN_PARENT_BOTTOM rule pins the item count label to the bottom edge of the
        // thumbnail box.
        logistics_image_txt.setLayoutParams(imageTextParams);
        String imagePath = dataBean.getImagePath();
        if(!TextUtils.isEmpty(imagePath)){
            // The returned path is relative, so it is prefixed with the server base address; with
            // no path the image view keeps its layout default.
            Glide.with(this).load(HttpCoreUrl.WEBIP+imagePath).into(logistics_image);
        }

        int totalCount = dataBean.getTotalCount();
        logistics_image_txt.setText("共"+totalCount+"件");
        String deliveryState = dataBean.getDeliveryState();
        logistics_state.setText(deliveryState);
        String expressName = dataBean.getExpressName();
        if(!TextUtils.isEmpty(expressName)){
            logistics_company.setText(expressName);
        }else {
            logistics_company.setText("");
        }
        String tel = dataBean.getTel();
        if(!TextUtils.isEmpty(tel)){
            // Only the first space-separated token is shown, e.g. "95338 8:00-20:00" shows
            // "95338", so the number read back in ToPhoneNumber is just that token.
            String[] split = tel.split(" ");
            if(split!=null&&split.length>0){
                logistics_nunber.setText(split[0]);
            }else {
                logistics_nunber.setText(tel);
            }
        }else {
            logistics_nunber.setText("");
        }
        
        
        List<LogisticsInfoBean.DataBean.ListBean> deliveryInfo = dataBean.getList();
        // A new adapter is built for each parsed reply, replacing any earlier one on the list.
        adapter = new LogisticsInfoAdapter(this, deliveryInfo);
        logisitcs_lv.setAdapter(adapter);
        adapter.setOnItemPhoneClick(new LogisticsInfoAdapter.ItemPhoneCiick() {
            @Override
            public void phoneClick(CharSequence phoneNumber) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                //注意开启的方法
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    /*
        点击事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.logistics_nunber: //打电话

                // 23 为 6.0 系统
                if(Build.VERSION.SDK_INT<23){
                    // 版本小于6.0
                    ToPhoneNumber();

                }else{
                //用户版本大于安卓6.0
                    if(ContextCompat.checkSelfPermission(LogisticsInfoActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    //进行打电话操作
                        ToPhoneNumber();
                    } else {
                        // 弹出权限提示框
                        ActivityCompat.requestPermissions(LogisticsInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE},0x1112);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==0x1112){
            // grantResults is empty when the request is cancelled, hence the length check; only
            // index 0 is read because a single permission was requested, and a denial does
            // nothing.
            if(grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                ToPhoneNumber();
            }
        }
    }

    /*
        到电话界面
     */
    private void ToPhoneNumber() {
        // The number comes from the header view, so before data arrives or with no phone in the
        // reply it is empty and the dialer opens with "tel:" alone.
        String number = logistics_nunber.getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
