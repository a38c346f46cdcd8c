/*
 * Displays one product's details, identified by the "productId" intent extra, and lets the shop
 * owner remove the product or put it on sale. onCreate binds the views, reads the saved user id
 * and the product id, then calls getData to fetch the product. The response fills the image banner
 * and the text fields. The delete and upload buttons send requests with the same two ids. Each
 * request shows the loading overlay until its callback posts a toast back to the UI thread.
 * Tapping a banner image opens ShowImgAcitvity at that image.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsDetailBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.GlideImageLoader;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The activity itself is the click listener for the back, share, delete and upload views, and
 * onClick dispatches on the view id.
 */
public class SubscriberDetailActivity extends AppCompatActivity implements View.OnClickListener{
    //顶部
    private LinearLayout mLlBack;
    private RelativeLayout mRlShare;

    //底部
    private Button mBtnDelect;
    private Button mBtnUpLoad;
    //数据
    private RelativeLayout mRlLoading;
    private Banner mBanner;

    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvExpress;
    private TextView mTvSaleNum;
    private TextView mTvInventory;

    private LinearLayout mLlAuth;
    private LinearLayout mLlService;
    private LinearLayout mLlFast;

    private TextView mTvStandard;

    private String mUserId;
    private String mProductID;

    /**
     * Last parsed product response; it is set only on getData's success path.
     */
    private GoodsDetailBean mBean;

    /**
     * Full image URLs built by getData. getData appends to this list without clearing it, and
     * onCreate calls getData once, so the list holds the images of one response.
     */
    private List<String> picList=new ArrayList<>();
    private Context mContext=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriber_detail);
        // Views are bound before the request starts, because getData shows mRlLoading immediately.
        // Both ids are read before getData so the request carries them.
        initFindVIew();
        mUserId=SharedPrefHelper.getInstance().getUserId();
        mProductID=getIntent().getStringExtra("productId");
        getData();
    }
    private void initFindVIew(){
        mLlBack= (LinearLayout) findViewById(R.id.subscriber_detail_back);
        mRlShare= (RelativeLayout) findViewById(R.id.subscriber_detail_rl_share);

        mBtnDelect= (Button) findViewById(R.id.subscriber_detail_btn_delect);
        mBtnUpLoad= (Button) findViewById(R.id.subscriber_detail_btn_upload);

        mRlLoading= (RelativeLayout) findViewById(R.id.rl_loading);
        mBanner= (Banner) findViewById(R.id.subscriber_detail_banner);
        mTvName= (TextView) findViewById(R.id.subscriber_detail_tv_name);
        mTvPrice= (TextView) findViewById(R.id.subscriber_detail_tv_price);
        mTvExpress= (TextView) findViewById(R.id.subscriber_detail_tv_express);
        mTvSaleNum= (TextView) findViewById(R.id.subscriber_detail_tv_sale_num);
        mTvInventory= (TextView) findViewById(R.id.subscriber_detail_tv_inventory);

        mLlAuth= (LinearLayout) findViewById(R.id.subscriber_detail_ll_auth);
        mLlService= (LinearLayout) findViewById(R.id.subscriber_detail_ll_service);
        mLlFast= (LinearLayout) findViewById(R.id.subscriber_detail_ll_fast);
        mTvStandard= (TextView) findViewById(R.id.subscriber_detail_tv_standard);

        mLlBack.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mBtnDelect.setOnClickListener(this);
        mBtnUpLoad.setOnClickListener(this);
    }
    private void  getData(){
        mRlLoading.setVisibility(View.VISIBLE);
        // Callbacks run on an OkHttp worker thread, so all view changes are posted to the UI
        // thread.
        Http.GoodsDetail(HttpCoreUrl.Goods_Detail, mUserId, mProductID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread because string() blocks and can be
                // consumed only once.
                final String str_json = response.body().string();
                LogUtil.i("ncommon_jso"+str_json);
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden before the result is checked, so it goes away on
                        // success and on rejection alike.
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(str_json,SubscriberDetailActivity.this)) {
                            Gson gson = new Gson();
                            mBean = gson.fromJson(str_json,GoodsDetailBean.class);
                         // The banner is set only when the image list is non-empty; the text
                         // views are filled whenever data is present.
                         if(mBean.getData()!=null){
                			// Each image path is prefixed with HttpCoreUrl.WEBIP2 and kept in
                			// server order. For example, two entries produce two full URLs in
                			// picList, and the banner shows two pages.
                			if(mBean.getData().getImgList()!=null&&mBean.getData().getImgList().size()>0){
                                for(int i=0;i<mBean.getData().getImgList().size();i++){
                                    picList.add(HttpCoreUrl.WEBIP2+mBean.getData().getImgList().get(i).getUrl());
                                }
                                // The cast holds because picList is created as an ArrayList. The
                                // same list later travels to the viewer as an extra.
                                setBanner((ArrayList<String>) picList);
                            }
                                // A missing or empty name leaves the name view's layout text in
                                // place.
                                if(!TextUtils.isEmpty(mBean.getData().getProductName())){
                                    mTvName.setText(mBean.getData().getProductName());
                                }
                                // Concatenating with "" never produces an empty string (a null
                                // gives "null"). These concatenated checks therefore pass for every
                                // value; freight is checked for null.
                                if(!TextUtils.isEmpty(""+mBean.getData().getPrice())){
                                    mTvPrice.setText("¥ "+FormatUtils.formatTosepara(mBean.getData().getPrice()));
                                }
                                // Freight is a boxed number, so it is checked for null before
                                // doubleValue is called on it.
                                if(mBean.getData().getFreight()!=null){
                                    mTvExpress.setText("快递：¥ "+FormatUtils.formatTosepara(mBean.getData().getFreight().doubleValue()));
                                }
                                if(!TextUtils.isEmpty(""+mBean.getData().getSalesCount())){
                                    mTvSaleNum.setText("销量"+mBean.getData().getSalesCount());
                                }
                                if(!TextUtils.isEmpty(""+mBean.getData().getInventory())){
                                    mTvInventory.setText("库存："+mBean.getData().getInventory());
                                }
                                if(!TextUtils.isEmpty(""+mBean.getData().getSpec())){
                                    mTvStandard.setText(mBean.getData().getSpec());
                                }

                            }
                        }else{
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends the delete request through the same GoodsDetail helper, but with the Goods_Remove URL.
     * Success only shows a toast: the screen stays open and keeps showing the earlier details.
     */
    private void remove(){
        mRlLoading.setVisibility(View.VISIBLE);
        Http.GoodsDetail(HttpCoreUrl.Goods_Remove, mUserId, mProductID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String str_json = response.body().string();
                LogUtil.i("sub_remove_json"+str_json);
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(str_json,SubscriberDetailActivity.this)) {
                            Toast.makeText(mContext,"删除成功！",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the product on sale by sending a fixed operation string to Goods_Operation. Like
     * remove, it reports only by toast and does not reload the details.
     */
    private void operation(){
        mRlLoading.setVisibility(View.VISIBLE);
        Http.GoodsOperation(HttpCoreUrl.Goods_Operation, mUserId, mProductID, "上架", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String str_json = response.body().string();
                LogUtil.i("sub_down_json"+str_json);
                SubscriberDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(str_json,SubscriberDetailActivity.this)) {
                            Toast.makeText(mContext,"上架成功！",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Configures and starts the banner. getData calls this only with a non-empty list, so on that
     * path the setImages guard passes.
     */
    private void setBanner(final ArrayList<String> picList) {
        // 圆点指示器
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        if (picList != null && picList.size() > 0) {
            mBanner.setImages(picList);
        }
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // 指示器靠右
        mBanner.setIndicatorGravity(7);
        mBanner.start();
        // The handler captures the parameter list, so the viewer receives the same URLs the banner
        // shows. The tapped position is sent as SEL_PIC_POS, which ShowImgAcitvity uses as its
        // ViewPager index.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, ShowImgAcitvity.class);
                intent.putExtra("SEL_PIC_POS", position);
                intent.putStringArrayListExtra("Show_big_pic", picList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Delete and upload each start one request per tap, with the overlay shown until the
        // request answers.
        switch (view.getId()){
            case R.id.subscriber_detail_back:
                this.finish();
                break;
            case R.id.subscriber_detail_btn_delect:
                remove();
                break;
            case R.id.subscriber_detail_btn_upload:
                operation();
                break;
        }
    }
}
