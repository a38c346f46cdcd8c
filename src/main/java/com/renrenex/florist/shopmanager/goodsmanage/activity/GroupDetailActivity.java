/*
 * Shows one product's details. On create it reads the stored user id and the "productId" intent
 * extra, requests the goods detail, and fills the name, price, freight, sales, stock and spec
 * views from the returned GoodsDetailBean. Image URLs are prefixed with HttpCoreUrl.WEBIP2 and fed
 * to an auto-playing Banner, and tapping a slide opens ShowImgAcitvity at that position with the
 * whole list. The request's callbacks run on OkHttp's thread and post every view update back with
 * runOnUiThread, and the loading overlay stays up until either callback fires.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.GroupingAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsDetailBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.GlideImageLoader;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private Context mContext = this ;
    private LinearLayout mLlBack ;
    private String mUserId ;
    private String mProductID ;
    private GoodsDetailBean mBean ;
    private RelativeLayout mRlLoading ;
    private RelativeLayout mRlShare ;
    private Button mBtnDelect ;
    private Button mBtnSaleOut ;
    //轮播
    private Banner mBanner ;
    /**
     * Holds the full banner URLs. The list is only ever added to, and it is filled once because
     * getData runs only from onCreate. It is created as an ArrayList, which makes the cast before
     * setBanner valid.
     */
    private List<String> picList = new ArrayList<>();
    private TextView mTvName ;
    private TextView mTvPrice ;
    private TextView mTvGroupPerson ;
    private TextView mTvGroupMoney ;
    private TextView mTvDeadline ;
    private TextView mTvExpress ;
    private TextView mTvSaleNum ;
    private TextView mTvInventory ;
    private LinearLayout mLlAuth ;
    private LinearLayout mLlService ;
    private LinearLayout mLlFast ;
    private TextView mTvStandard ;
    private RelativeLayout mRlMore ;
    private ListView mGroupLv ;
    private GroupingAdapter mAdapter ;
    private TextView mGroupPersonNum ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        initFindVIew();
        // getData needs initFindVIew to have bound mRlLoading and the text views first.
        getData();
    }
    private void initFindVIew(){
        mLlBack = (LinearLayout)findViewById(R.id.group_detail_back);
        mRlShare = (RelativeLayout)findViewById(R.id.group_detail_rl_share);
        mBtnDelect = (Button)findViewById(R.id.group_detail_btn_delect);
        mBtnSaleOut = (Button)findViewById(R.id.group_detail_btn_upload);
        mRlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
        mBanner = (Banner)findViewById(R.id.group_detail_banner);
        mTvName = (TextView)findViewById(R.id.group_detail_tv_name);
        mTvPrice = (TextView)findViewById(R.id.group_detail_tv_price);
        mTvGroupPerson = (TextView)findViewById(R.id.group_tv_person_number);
        mTvGroupMoney = (TextView)findViewById(R.id.group_tv_money);
        mTvDeadline = (TextView)findViewById(R.id.group_tv_deadline);
        mTvExpress = (TextView)findViewById(R.id.group_detail_tv_express);
        mTvSaleNum = (TextView)findViewById(R.id.group_detail_tv_sale_num);
        mTvInventory = (TextView)findViewById(R.id.group_detail_tv_inventory);
        mLlAuth = (LinearLayout)findViewById(R.id.group_detail_ll_auth);
        mLlService = (LinearLayout)findViewById(R.id.group_detail_ll_service);
        mLlFast = (LinearLayout)findViewById(R.id.group_detail_ll_fast);
        mTvStandard = (TextView)findViewById(R.id.group_detail_tv_standard);
        mRlMore = (RelativeLayout)findViewById(R.id.group_detail_rl_more);
        mGroupPersonNum = (TextView)findViewById(R.id.group_detail_tv_person_number);
        mGroupLv = (ListView)findViewById(R.id.group_detail_lv);
        mLlBack.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mBtnDelect.setOnClickListener(this);
        mBtnSaleOut.setOnClickListener(this);
        mRlMore.setOnClickListener(this);
    }

    private void getData(){

        // Both ids are read here and sent with the request. A missing extra makes getStringExtra
        // return null, and that null is passed on unchanged.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mProductID = getIntent().getStringExtra("productId");
        mRlLoading.setVisibility(View.VISIBLE);
        // OkHttp calls these methods from a background thread, which is why each branch switches
        // to the UI thread.
        Http.GoodsDetail(HttpCoreUrl.Goods_Detail, mUserId, mProductID, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GroupDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, as a blocking call on the callback thread, and the UI
                // runnable captures the resulting string.
                final String string = response.body().string();
                LogUtil.i("ncommon_jso" + string);
                GroupDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // On an unsuccessful reply only a toast is shown, and every detail view
                        // keeps its layout default.
                        if(IsSuccess.isSuccess(string,GroupDetailActivity.this)){
                            Gson gson = new Gson();
                            mBean = gson.fromJson(string,GoodsDetailBean.class);
                            // Filled as CommonDetailActivity fills the same bean.
                            if (mBean.getData() != null) {
                                if (mBean.getData().getImgList() != null) {
                                    for (int i = 0; i < mBean.getData().getImgList().size(); i++) {
                                        // Each relative url is appended to the WEBIP2 base, so a
                                        // url of /a.jpg becomes WEBIP2 followed by /a.jpg, and the
                                        // order of imgList is kept.
                                        picList.add(HttpCoreUrl.WEBIP2 + mBean.getData().getImgList().get(i).getUrl());
                                    }
                                    // An empty image list still reaches setBanner, which then
                                    // skips setImages but still starts the banner.
                                    setBanner((ArrayList<String>) picList);
                                }
                                mTvName.setText(mBean.getData().getProductName());
                                mTvPrice.setText("¥ " + FormatUtils.formatTosepara(mBean.getData().getPrice()));
                                // Freight is optional: when it is null the express view keeps its
                                // layout text, and when present it is unwrapped with doubleValue
                                // before formatting.
                                if (mBean.getData().getFreight() != null) {
                                    mTvExpress.setText("快递：" + "¥ " + FormatUtils.formatTosepara(mBean.getData().getFreight().doubleValue()));
                                }
                                // Unlike price and freight, sales count and inventory are appended
                                // as raw values without FormatUtils.
                                mTvSaleNum.setText("销量" + mBean.getData().getSalesCount());
                                mTvInventory.setText("库存：" + mBean.getData().getInventory());
                                mTvStandard.setText(mBean.getData().getSpec());
                            }
                        }else{
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    private void setBanner(final ArrayList<String> picList){
        // 设置指示器样式及图片加载器
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        // Images are set only when the list has entries; otherwise setImages is skipped and start
        // still runs.
        if(picList!=null&&picList.size()>0){
            mBanner.setImages(picList);
        }
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
        // Every configuration call above comes before start, and the click listener is attached
        // afterwards.
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tapped slide index is passed as SEL_PIC_POS, together with the same picList
                // under Show_big_pic.
                Intent intent = new Intent(mContext , ShowImgAcitvity.class);
                intent.putExtra("SEL_PIC_POS", position);
                intent.putStringArrayListExtra("Show_big_pic",picList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.group_detail_back:
                this.finish();
                break;
        }
    }
}
