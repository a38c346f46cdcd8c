/*
 * Shows one product's details, and lets the user delete it, take it off sale, or open it for
 * editing. onCreate reads the stored user id and the "productId" intent extra, then requests the
 * details. The JSON reply fills a banner of images plus the name, price, freight, sales,
 * inventory, spec and discount labels. Delete and take-off-sale send their own requests with the
 * same user and product ids. Every request shows the loading overlay before sending and hides it
 * on both failure and response. All UI updates are posted back with runOnUiThread, because OkHttp
 * callbacks arrive on a background thread.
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

public class CommonDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout mLlBack;
    private RelativeLayout mRlShare;
    private LinearLayout mLlDelect;
    private Button mBtnEdit;
    private Button mBtnSoldOut;
    private RelativeLayout mRlLoading;
    /**
     * Set to the activity itself when the instance is built. Toasts and intents inside the
     * anonymous callbacks use it, because there `this` refers to the callback object.
     */
    private Context mContext = CommonDetailActivity.this;
    private Banner mBanner;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvFavor;
    private TextView mTvFree;
    private TextView mTvExpress;
    private TextView mTvSaleNum;
    private TextView mTvInventory;
    private LinearLayout mLlAuth;
    private LinearLayout mLlService;
    private LinearLayout mLlFast;
    private TextView mTvStandard;
    private String mUserId;
    private String mProductID;
    private GoodsDetailBean mBean;
    /**
     * Full image URLs built from the product's image list. The same list is passed to the banner
     * and, on click, to the full-size image screen.
     */
    private List <String> picList  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_detail);
        initFindVIew();
        // Both ids must be read before getData runs, because the request and the later delete and
        // take-off-sale calls all send these two fields.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mProductID = getIntent().getStringExtra("productId");
        getData();
    }

    private void initFindVIew() {
        mLlBack = (LinearLayout) findViewById(R.id.common_detail_back);
        mRlShare = (RelativeLayout) findViewById(R.id.common_detail_rl_share);
        mLlDelect = (LinearLayout) findViewById(R.id.common_detail_ll_delect);
        mBtnEdit = (Button) findViewById(R.id.common_detail_btn_edit);
        mBtnSoldOut = (Button) findViewById(R.id.common_detail_btn_sale_out);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mBanner = (Banner) findViewById(R.id.common_detail_banner);
        mTvName = (TextView) findViewById(R.id.common_detail_tv_name);
        mTvPrice = (TextView) findViewById(R.id.common_detail_tv_price);
        mTvFavor = (TextView) findViewById(R.id.common_detail_tv_store_favor);
        mTvFree = (TextView) findViewById(R.id.common_detail_tv_free);
        mTvExpress = (TextView) findViewById(R.id.common_detail_tv_express);
        mTvSaleNum = (TextView) findViewById(R.id.common_detail_tv_sale_num);
        mTvInventory = (TextView) findViewById(R.id.common_detail_tv_inventory);
        mLlAuth = (LinearLayout) findViewById(R.id.commonn_detail_ll_auth);
        mLlService = (LinearLayout) findViewById(R.id.commonn_detail_ll_service);
        mLlFast = (LinearLayout) findViewById(R.id.commonn_detail_ll_fast);
        mTvStandard = (TextView) findViewById(R.id.common_detail_tv_standard);

        mLlBack.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mLlDelect.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnSoldOut.setOnClickListener(this);
    }

    private void getData() {
        mRlLoading.setVisibility(View.VISIBLE);
        // The loading overlay covers the page until one of the two callbacks hides it. A network
        // failure shows a toast and leaves the labels unchanged. A reply that IsSuccess.isSuccess
        // rejects shows a different toast.
        Http.GoodsDetail(HttpCoreUrl.Goods_Detail, mUserId, mProductID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the OkHttp thread, and captured as a final string. The
                // UI runnable then only parses text and never touches the network stream.
                final String string = response.body().string();
                LogUtil.i("common_json"+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        boolean success = IsSuccess.isSuccess(string, CommonDetailActivity.this);
                        if (success){
                            Gson gson = new Gson();
                            // The parsed bean is kept in mBean. Each label below is set only when
                            // its field passes its check, and a label whose check fails keeps its
                            // layout text.
                            mBean = gson.fromJson(string, GoodsDetailBean.class);
                            // The banner is set only when the product has at least one image. The
                            // other fields are filled whenever data is present.
                            if (mBean.getData() != null){
                                if (mBean.getData().getImgList() != null
                                    && mBean.getData().getImgList().size() > 0){
                                for (int i = 0; i < mBean.getData().getImgList().size(); i++) {
                                    // Each relative image path gets the HttpCoreUrl.WEBIP2 prefix.
                                    // For example, a product with three images adds three full
                                    // URLs in list order.
                                    picList.add(HttpCoreUrl.WEBIP2 + mBean.getData().getImgList().get(i).getUrl());
                                }
                                setBanner((ArrayList<String>) picList);
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getProductName())){
                                    mTvName.setText(mBean.getData().getProductName());
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getPrice() + "")){
                                    mTvPrice.setText("¥ " + FormatUtils.formatTosepara(mBean.getData().getPrice()));
                                }
                                // Freight is a boxed number, so it is checked for null before
                                // doubleValue is read. A missing freight leaves the express label
                                // unchanged.
                                if (mBean.getData().getFreight() != null){
                                    mTvExpress.setText("快递："+"¥ " + FormatUtils.formatTosepara(mBean.getData().getFreight().doubleValue()));
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getSalesCount() + "")){
                                    mTvSaleNum.setText("销量" + mBean.getData().getSalesCount());
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getInventory() + "")){
                                    mTvInventory.setText("库存："+mBean.getData().getInventory()+ "");
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getSpec() + "")){
                                    mTvStandard.setText(mBean.getData().getSpec());
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getDiscount())){
                                    mTvFree.setText(mBean.getData().getDiscount());
                                }
                            }
                        }else {
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    //设置轮播图，点击打开大图
    private void setBanner(final ArrayList<String> picList) {
        mBanner.setBannerStyle(1);//圆形指示器
        mBanner.setImageLoader(new GlideImageLoader());//设置图片加载器
        // Images are set only when the list is non-empty. The banner is still styled and started
        // either way.
        if (picList != null && picList.size() > 0) {
            mBanner.setImages(picList);//设置图片集合
        }
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(7);//指示器居右
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent= new Intent(mContext,ShowImgAcitvity.class);
                intent.putExtra("SEL_PIC_POS", position);
                // The click handler captures this same list, so the full-size screen receives
                // every URL plus the tapped index under "SEL_PIC_POS".
                intent.putStringArrayListExtra("Show_big_pic", picList);
                startActivity(intent);
            }
        });
    }

    private void remove() {
        mRlLoading.setVisibility(View.VISIBLE);
        // Sends the same user and product ids as the detail request, but to the Goods_Remove URL,
        // through the same Http.GoodsDetail helper.
        Http.GoodsDetail(HttpCoreUrl.Goods_Remove, mUserId, mProductID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("common_remove_json"+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CommonDetailActivity.this)){
                            Toast.makeText(mContext,"删除成功！",Toast.LENGTH_SHORT).show();
                            // After a successful delete the activity closes, because the product
                            // it shows no longer exists.
                            finish();
                        }else {
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    private void operation() {
        mRlLoading.setVisibility(View.VISIBLE);
        // Sends a fixed operation string, along with the ids, to the Goods_Operation URL.
        Http.GoodsOperation(HttpCoreUrl.Goods_Operation, mUserId, mProductID,"下架", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("common_down_json"+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // On success only a toast is shown. The activity stays open, and the
                        // displayed details are not reloaded.
                        if (IsSuccess.isSuccess(string, CommonDetailActivity.this)){
                            Toast.makeText(mContext,"下架成功！",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_detail_back:
                finish();
                break;
            case R.id.common_detail_ll_delect:
                remove();
                break;
            case R.id.common_detail_btn_edit:
                // Opens the common-goods form with the same product id and "from" set to "edit".
                // This screen stays on the back stack.
                Intent intent = new Intent(mContext, AddCommonGoodsActivity.class);
                intent.putExtra("productId",mProductID);
                intent.putExtra("from","edit");
                startActivity(intent);
                break;
            case R.id.common_detail_btn_sale_out:
                operation();
                break;
        }
    }
}
