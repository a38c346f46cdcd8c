/*
 * Lets a user rate one order and post the rating. initData fetches the order's products and gives
 * imagePaths one empty picture list per product row, and initFillData binds them to the list. The
 * adapter's addPic callback stores the row in index and opens a popup to take a photo or pick one
 * from the album. Camera, album and 1110 results come back through onActivityResult, which adds a
 * picture bean to imagePaths.get(index) and rebinds the list. The release button checks the four
 * order-level ratings and each product's own rating, builds a JSON array plus a list of local
 * picture paths, and posts them in one request.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.util.PicUtil;
import com.renrenex.florist.mine.adapter.ReleaseEvaluateAdapter;
import com.renrenex.florist.mine.bean.CustomerBackDataBean;
import com.renrenex.florist.mine.bean.ReleaseEvaluateBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论
 */

public class ReleaseEvaluateActivity extends AppCompatActivity implements View.OnClickListener, ReleaseEvaluateAdapter.MyGridViewItemOnClick{
   // 选择相册
    public static final int CHOOSEIMG = 200;
    // 拍照
    public static final int TAKEPIC = 100;
    /**
     * Static, so all instances share it. Set only in the pre-7.0 camera path as a millisecond
     * timestamp plus ".jpg".
     */
    private static String photoName; //拍照
    // 每次加载的个数
    private static final int LIMIT = 20;
    /**
     * Parsed list response. It stays null until the first list request succeeds, which is why
     * releaseEvaluate checks it before reading products.
     */
    private ReleaseEvaluateBean mBean;
    private String mOrderId;
    /**
     * Paging values for the list request. Nothing in this class changes them, so the one request
     * asks for entries starting at 0, at most LIMIT (20) of them.
     */
    private int start = 0;
    private int limit = LIMIT;
    /**
     * These four order-level ratings start at -1, meaning not rated yet. onClick sets them to 1 or
     * 0, and releaseEvaluate refuses to send while any of them is still -1.
     */
    private int accordWith = -1;// 描述相符=1、描述不符=0
    private int customService = -1;// 客服服务好评=1、差评=0
    private int deliverySpeed = -1;// 配送速度好评=1、差评=0
    private int deliveryService = -1;// 配送员服务好评=1、差评=0
    /**
     * Row position of the product whose picture is being added, set in addPic. onActivityResult
     * uses it to pick the row's picture list. releaseEvaluate also uses it to pick the productId,
     * so it is 0 until some row adds a picture.
     */
    private int index;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Absolute path of the photo file. In the TAKEPIC result it is overwritten with the path saved
     * in Constants.
     */
    private String imageCropUri;
    private String photoFilePath;
    /**
     * Bitmap decoded from the last photo. The album branch only logs it.
     */
    private Bitmap takePhotoBitmap;
    private Uri toTakePhotoUri; //拍照
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ListView mLv;
    private RelativeLayout mRlLoading;
    private ReleaseEvaluateAdapter mAdapter;
    private String mProductId;
    /**
     * jsonArray, jsonObject, data and imageList are all rebuilt on each releaseEvaluate call.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private String data;
    private List<String> imageList;
    private LinearLayout mLlDescGood;
    private LinearLayout mLlDescBad;
    private ImageView mIvDesGood;
    private ImageView mIvDescBad;
    private TextView mTvDescGood;
    private TextView mTvDescBad;
    private LinearLayout mLlServiceGood;
    private LinearLayout mLlServiceBad;
    private ImageView mIvServiceGood;
    private ImageView mIvServiceBad;
    private TextView mTvServiceGood;
    private TextView mTvServiceBad;
    private LinearLayout mLlSendGood;
    private LinearLayout mLlSendBad;
    private ImageView mIvSendGood;
    private ImageView mIvSendBad;
    private TextView mTvSendGood;
    private TextView mTvSendBad;
    private LinearLayout mLlPostManGood;
    private LinearLayout mLlPostManBad;
    private ImageView mIvPostManGood;
    private ImageView mIvPostManBad;
    private TextView mTvPostManGood;
    private TextView mTvPostManBad;
    private Button mBtnRelease;
    /** The pictures of each product row, by row position. */
    private List<List<AfterPicSelectBean>> imagePaths = new ArrayList<>();
    private List<CustomerBackDataBean.DataBean.ImagesBean> images;
    private StringBuffer backByDeleteImage = new StringBuffer();
    /**
     * Dimming overlay. It is shown while the picture popup is open and hidden when the popup is
     * dismissed.
     */
    private LinearLayout mLlShade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_evaluate);

        // initFindView must run first: initData shows mRlLoading at once, and its callback later
        // binds the adapter to mLv.
        initFindView();
        initData();
    }

    private void initFindView() {

        // If the extra is absent this stays null and is passed as is to both requests.
        mOrderId = getIntent().getStringExtra("orderId");
        mLlBack = (LinearLayout) this.findViewById(R.id.toolbar_back);
        mTvTitle = (TextView) this.findViewById(R.id.toolbar_title);
        mLv = (ListView) this.findViewById(R.id.evaluate_list_lv);
        mRlLoading = (RelativeLayout) this.findViewById(R.id.rl_loading);
        mLlDescGood = (LinearLayout) this.findViewById(R.id.desc_ll_good);
        mLlDescBad = (LinearLayout) this.findViewById(R.id.desc_ll_bad);
        mIvDesGood = (ImageView) this.findViewById(R.id.desc_iv_good);
        mIvDescBad = (ImageView) this.findViewById(R.id.desc_iv_bad);
        mTvDescGood = (TextView) this.findViewById(R.id.desc_tv_good);
        mTvDescBad = (TextView) this.findViewById(R.id.desc_tv_bad);
        mLlServiceGood = (LinearLayout) this.findViewById(R.id.service_ll_good);
        mLlServiceBad = (LinearLayout) this.findViewById(R.id.service_ll_bad);
        mIvServiceGood = (ImageView) this.findViewById(R.id.service_iv_good);
        mIvServiceBad = (ImageView) this.findViewById(R.id.service_iv_bad);
        mTvServiceGood = (TextView) this.findViewById(R.id.service_tv_good);
        mTvServiceBad = (TextView) this.findViewById(R.id.service_tv_bad);
        mLlSendGood = (LinearLayout) this.findViewById(R.id.send_ll_good);
        mLlSendBad = (LinearLayout) this.findViewById(R.id.send_ll_bad);
        mIvSendGood = (ImageView) this.findViewById(R.id.send_iv_good);
        mIvSendBad = (ImageView) this.findViewById(R.id.send_iv_bad);
        mTvSendGood = (TextView) this.findViewById(R.id.send_tv_good);
        mTvSendBad = (TextView) this.findViewById(R.id.send_tv_bad);
        mLlPostManGood = (LinearLayout) this.findViewById(R.id.postman_ll_good);
        mLlPostManBad = (LinearLayout) this.findViewById(R.id.postman_ll_bad);
        mIvPostManGood = (ImageView) this.findViewById(R.id.postman_iv_good);
        mIvPostManBad = (ImageView) this.findViewById(R.id.postman_iv_bad);
        mTvPostManGood = (TextView) this.findViewById(R.id.postman_tv_good);
        mTvPostManBad = (TextView) this.findViewById(R.id.postman_tv_bad);
        mBtnRelease = (Button) this.findViewById(R.id.btn_release);
        mLlShade = (LinearLayout) this.findViewById(R.id.ll_shade);

        // The back button, the eight good/bad boxes and the release button all go to the one
        // onClick switch. The popup's items join it later.
        mLlBack.setOnClickListener(this);
        mLlDescGood.setOnClickListener(this);
        mLlDescBad.setOnClickListener(this);
        mLlServiceGood.setOnClickListener(this);
        mLlServiceBad.setOnClickListener(this);
        mLlSendGood.setOnClickListener(this);
        mLlSendBad.setOnClickListener(this);
        mLlPostManGood.setOnClickListener(this);
        mLlPostManBad.setOnClickListener(this);
        mBtnRelease.setOnClickListener(this);

        mTvTitle.setText("发表评价");
    }

    private void initData() {

        // The loading overlay is hidden again in both the failure and the response callback.
        mRlLoading.setVisibility(View.VISIBLE);
        // OkHttp calls back on a background thread, so every view change below goes through
        // runOnUiThread.
        Http.evaluate_List(HttpCoreUrl.Evaluate_List, mOrderId, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ReleaseEvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the background thread before the switch to the UI thread. An
                // OkHttp response body can be read only once.
                final String serverData = response.body().string();
                if (ReleaseEvaluateActivity.this == null){
                    return;
                }
                ReleaseEvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mRlLoading.setVisibility(View.GONE);
                        LogUtil.i("评论回显订单数据====："+mOrderId + serverData);
                        Gson gson = new Gson();
                        mBean = gson.fromJson(serverData, ReleaseEvaluateBean.class);
                        // An empty or missing product list leaves imagePaths empty and the list
                        // unbound.
                        if (mBean.getData() != null && mBean.getData().getList() != null && mBean.getData().getList().size() > 0){

                            // One empty picture list per product, so row i always maps to
                            // imagePaths.get(i). initData runs once, from onCreate, so the sizes
                            // stay equal.
                            for (int i=0;i<mBean.getData().getList().size();i++){
                                imagePaths.add(new ArrayList<AfterPicSelectBean>());
                            }
                            //初始化数据
                            initFillData();
                        }

                    }
                });
            }
        });
    }

    private void initFillData() {

        // Called again after each added picture. A new adapter is built over the same imagePaths
        // list so new pictures show, and the list height is measured again because rows grow with
        // pictures.
        mAdapter = new ReleaseEvaluateAdapter(ReleaseEvaluateActivity.this, mBean.getData().getList(),imagePaths);
        mLv.setAdapter(mAdapter);
        setLisstview(mLv);
        // The picture callback is set on the new adapter each time it is rebuilt.
        mAdapter.setmMyGridViewItemOnClick(ReleaseEvaluateActivity.this);
    }

    //发布评价
    private void releaseEvaluate(int index) {

        // The four ratings are checked in this order. The first unrated one shows its toast and
        // returns, so nothing is sent.
        if (accordWith == -1){
            Toast.makeText(ReleaseEvaluateActivity.this,"请您给描述相符评价哦！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (customService == -1){
            Toast.makeText(ReleaseEvaluateActivity.this,"请您给客服服务评价哦！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (deliverySpeed == -1){
            Toast.makeText(ReleaseEvaluateActivity.this,"请您给配送速度评价哦！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (deliveryService == -1){
            Toast.makeText(ReleaseEvaluateActivity.this,"请您给配送员服务评价哦！",Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a product list the method returns without a message.
        if (mBean != null && mBean.getData() != null && mBean.getData().getList() != null && mBean.getData().getList().size() > 0){

            int size = mBean.getData().getList().size();
            jsonArray = new JSONArray();
            // Pictures of all rows are flattened into one list, row by row and then in order
            // within each row. Row boundaries are not kept in the upload list.
            imageList = new ArrayList<>();
            // Only local pictures (isBack false) of every row go into the upload list. Network
            // pictures from the 1110 result are marked isBack true and are never uploaded.
            for (List<AfterPicSelectBean> imagePath : imagePaths) {
                for (int i=0;i<imagePath.size();i++){
                    if (!imagePath.get(i).isBack()){
                        imageList.add(imagePath.get(i).getLocationPicUrl());
                    }
                }
            }
            LogUtil.i("===="+"imageList===="+imageList.size());
            // Builds one JSON object per product, in list order.
            for (int i=0;i<size;i++){
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("productId",mBean.getData().getList().get(i).getProductId());
                    jsonObject.put("productName",mBean.getData().getList().get(i).getProductName());
                    jsonObject.put("buyCount",mBean.getData().getList().get(i).getBuyCount());
                    jsonObject.put("comment",mBean.getData().getList().get(i).getComment());
                    // This is the product's own rating stored on its list item, not the
                    // order-level deliveryService field. With two products where the second is -1,
                    // the toast reads "第2个", the method returns, and nothing is sent.
                    if (mBean.getData().getList().get(i).getDeliveryService() == -1){
                        Toast.makeText(ReleaseEvaluateActivity.this,"请给第"+(i+1)+"个商品做整体评价",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The object is added to the array only after every put succeeds.
                    jsonObject.put("deliveryService",mBean.getData().getList().get(i).getDeliveryService());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }
        // For example:
        // [{"productId":…,"productName":…,"buyCount":…,"comment":…,"deliveryService":1}].
        data = jsonArray.toString().trim();

        // Product of the row that last added a picture, or row 0 if no picture was added. If only
        // row 2 got pictures, this is the third product's id.
        String productId = "" + mBean.getData().getList().get(index).getProductId();
        LogUtil.i("data==" + data);
        mRlLoading.setVisibility(View.VISIBLE);
        // Sends the chosen productId, the local picture paths, the order id, the four order-level
        // ratings and the per-product JSON in one request.
        Http.evaluate_Release(productId, imageList, HttpCoreUrl.Evaluate_Release, mOrderId, accordWith, customService, deliverySpeed, deliveryService,data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ReleaseEvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mRlLoading.setVisibility(View.GONE);
                        Toast.makeText(ReleaseEvaluateActivity.this, "发布失败！", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String serverData = response.body().string();

                ReleaseEvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mRlLoading.setVisibility(View.GONE);
                        LogUtil.i("发布评价==" + mOrderId + serverData);
                        // IsSuccess decides from the response text. On success the screen closes;
                        // otherwise it stays open so the user can send again.
                        if (IsSuccess.isSuccess(serverData, ReleaseEvaluateActivity.this)) {
                            Toast.makeText(ReleaseEvaluateActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(ReleaseEvaluateActivity.this, "发布失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //解决listView控件和scrollView控件的冲突
    public void setLisstview(ListView mListView) {

        // Gives the ListView its full content height so it can sit inside a scrolling parent
        // without scrolling itself.
        if(mListView == null) {
            return;
        }
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row view is created and measured with unspecified size (0, 0), and the heights are
        // added up.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds a divider between each pair of rows. Three rows of 200px with a 1px divider give
        // 600 + 1×2 = 602.
        params.height = totalHeight + (mListView.getDividerHeight()*(listAdapter.getCount()-1));
        mListView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {

        // Each good/bad pair highlights the chosen icon and text, greys out the other, and sets
        // the rating to 1 or 0. Pressing the same box again just sets the same values.
        switch (view.getId()){
            case R.id.desc_ll_good:

                mIvDesGood.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
                mIvDescBad.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
                mTvDescGood.setTextColor(this.getResources().getColor(R.color.main_color));
                mTvDescBad.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                accordWith = 1;
                break;
            case R.id.desc_ll_bad:

                mIvDesGood.setBackgroundResource(R.mipmap.evaluate_good_unselect_icon);
                mIvDescBad.setBackgroundResource(R.mipmap.evaluate_bad_selected_icon);
                mTvDescGood.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                mTvDescBad.setTextColor(this.getResources().getColor(R.color.main_color));
                accordWith = 0;
                break;
            case R.id.service_ll_good:

                mIvServiceGood.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
                mIvServiceBad.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
                mTvServiceGood.setTextColor(this.getResources().getColor(R.color.main_color));
                mTvServiceBad.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                customService = 1;
                break;
            case R.id.service_ll_bad:

                mIvServiceGood.setBackgroundResource(R.mipmap.evaluate_good_unselect_icon);
                mIvServiceBad.setBackgroundResource(R.mipmap.evaluate_bad_selected_icon);
                mTvServiceGood.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                mTvServiceBad.setTextColor(this.getResources().getColor(R.color.main_color));
                customService = 0;
                break;
            case R.id.send_ll_good:

                mIvSendGood.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
                mIvSendBad.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
                mTvSendGood.setTextColor(this.getResources().getColor(R.color.main_color));
                mTvSendBad.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                deliverySpeed = 1;
                break;
            case R.id.send_ll_bad:

                mIvSendGood.setBackgroundResource(R.mipmap.evaluate_good_unselect_icon);
                mIvSendBad.setBackgroundResource(R.mipmap.evaluate_bad_selected_icon);
                mTvSendGood.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                mTvSendBad.setTextColor(this.getResources().getColor(R.color.main_color));
                deliverySpeed = 0;
                break;
            case R.id.postman_ll_good:

                mIvPostManGood.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
                mIvPostManBad.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
                mTvPostManGood.setTextColor(this.getResources().getColor(R.color.main_color));
                mTvPostManBad.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                deliveryService = 1;
                break;
            case R.id.postman_ll_bad:

                mIvPostManGood.setBackgroundResource(R.mipmap.evaluate_good_unselect_icon);
                mIvPostManBad.setBackgroundResource(R.mipmap.evaluate_bad_selected_icon);
                mTvPostManGood.setTextColor(this.getResources().getColor(R.color.txt_auxiliary));
                mTvPostManBad.setTextColor(this.getResources().getColor(R.color.main_color));
                deliveryService = 0;
                break;
            case R.id.btn_release:

                // index comes from the last addPic call, or 0 if it was never called.
                releaseEvaluate(index);
                break;

            //拍照
            case R.id.pop_tv_camera:
                // The camera or album activity is started first, and then the popup is dismissed.
                chooseCamera();
                dismissPopWindow(popWindow);
                break;
            //从相册取图片
            case R.id.pop_tv_album:
                chooseAlbum();
                dismissPopWindow(popWindow);
                break;
            case R.id.pop_btn_cancel:

                dismissPopWindow(popWindow);
                break;
            //返回
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void addPic(int index,int position) {

        this.index = index;
        showPopwindow();
        LogUtil.i("回调======"+position);
    }

    @Override
    public void delete(int index, int position) {

    }

    /**
     * 显示选择图片弹框
     */
    private void showPopwindow( ) {
        // The overlay stays visible until dismissPopWindow or the popup's own dismiss listener
        // hides it.
        mLlShade.setVisibility(View.VISIBLE);
        View rootView = findViewById(R.id.evaluate_list_lv);
        popView = View.inflate(this, R.layout.shop_upload_logo_pop, null);
        // A new popup is built each time and replaces the popWindow field.
        popWindow = new PopupWindow(popView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable together with outside-touchable lets a tap outside close the popup, which
        // fires onDismiss and hides the overlay.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                mLlShade.setVisibility(View.GONE);
            }
        });
        View tv_camera = popView.findViewById(R.id.pop_tv_camera);// 拍照
        View tv_album = popView.findViewById(R.id.pop_tv_album);// 从相册中选取照片
        View btn_cancel = popView.findViewById(R.id.pop_btn_cancel);// 取消
        View tv_storage = popView.findViewById(R.id.pop_tv_storage);// 商户仓库选择Logo
        // The storage option is hidden, so the popup offers only camera, album and cancel.
        tv_storage.setVisibility(View.GONE);
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_storage.setOnClickListener(this);
        // Anchored to the list's window and shown at the bottom, full width.
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拍照获取图片
     */
    private void chooseCamera() {
        // 验证是否拥有拍照权限
        if (Build.VERSION.SDK_INT < 23) {

            // Below API 23, permissions are granted at install time, so the camera opens directly.
            turnToTakePhoto();
        } else {
            // Below Android 10 the photo's folder on shared storage also needs the storage
            // permission; from 10 on that permission no longer governs it.
            boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            // Camera permission is always needed. Storage permission is needed only below Android
            // 10.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && (!needStorage || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                turnToTakePhoto();
            } else {
                // The answer comes back in onRequestPermissionsResult under request code 13107.
                ActivityCompat.requestPermissions(this, needStorage ? new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA}, 13107);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the camera permission. When storage was also asked, grantResults[1]
        // must be granted too. When only the camera was asked, the length is 1 and the second
        // check is skipped. Any denial leaves the camera closed.
        if (requestCode == 13107 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            turnToTakePhoto();
        }
    }

    /**
     * 选择相册获取图片
     */
    private void chooseAlbum() {

        // 验证是否拥有读写存储权限
        if (Build.VERSION.SDK_INT < 23) {

            // Below API 23, storage permission is granted at install time.
            turnToChoosePhoto();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");
                turnToChoosePhoto();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8738);
            }
        }
    }

    /**
     * 跳到系统相机拍照
     */
    private void turnToTakePhoto() {

        //判断是否为7.0
        if (Build.VERSION.SDK_INT > 23) {

            openTakePhoto();
        } else {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp keeps file names from clashing between shots.
            photoName = String.valueOf(System.currentTimeMillis() + ".jpg");
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            String fileDir = Constants.FILE_PATH_TEMP;
            File file1 = new File(fileDir);
            // The folder and an empty target file are created before the camera is launched so it
            // has a place to write.
            if (!file1.exists()) {
                file1.mkdirs();
            }
            // The path is stored in Constants because onActivityResult reads it from there, not
            // from photoFilePath.
            Constants.setPathFilePhoto(photoFilePath);
            File file = new File(photoFilePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(file);// 获取拍到的图片
            imageCropUri = file.getAbsolutePath();
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePhotoIntent, TAKEPIC);
        }
    }

    /**
     * 打开相机拍照（适用Android7.0)
     */
    private void openTakePhoto() {

        //拍照
        File sdcardPath = Environment.getExternalStorageDirectory();
        // Photos go into a fixed folder under the root of external storage, which is created if
        // missing.
        File file = new File(sdcardPath,"renrenex");
        if (!file.exists()) {
            file.mkdirs();
        }
        File photoFile = new File(file,System.currentTimeMillis() + " renrenex.jpg");
        // Stored for the TAKEPIC branch of onActivityResult, which reads it back from Constants.
        Constants.setPathFilePhoto(photoFile.getAbsolutePath());
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path that provider shares, or getUriForFile throws.
        toTakePhotoUri  = FileProvider.getUriForFile(this,"com.renrenex.florist.fileprovider",photoFile);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍取的照片保存到指定URI
        if (Build.VERSION.SDK_INT >= 21) {

            // Grants the camera app write access to the content Uri. From API 21 the flag alone
            // carries the grant to EXTRA_OUTPUT.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if(Build.VERSION.SDK_INT >= 16) {

            // On API 16 to 20 the Uri must also be set as ClipData for the flag to apply.
            ClipData clip = ClipData.newUri(getContentResolver(), "A photo", toTakePhotoUri);
            takePictureIntent.setClipData(clip);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {

            // On older releases, write access is granted one by one to each app that can handle
            // the capture intent.
            List resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator iterator = resInfoList.iterator();
            while(iterator.hasNext()) {

                ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, toTakePhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri);
        startActivityForResult(takePictureIntent, TAKEPIC);
    }

    /**
     * 跳转到系统相册选择图片
     */
    private void turnToChoosePhoto() {

        Intent album = null;

        // Below API 19 a generic image picker is used. From 19 on, the pick goes straight to the
        // MediaStore images collection, whose Uri getPicPath can resolve.
        if (Build.VERSION.SDK_INT < 19){
            album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
        }else{
            album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(album, CHOOSEIMG);

    }

    /**
     * Activity回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i(" ----------------- onActivityResult " + requestCode + " " + resultCode + " " + data);
        // resultCode is checked only for 1110. The camera and album branches decide by whether a
        // picture can be read.
        switch (requestCode) {
            // 系统拍照
            case TAKEPIC:
                // Path saved in Constants by whichever camera path ran.
                imageCropUri = Constants.getPathFilePhoto();
                LogUtil.i("imageCropUri====="+imageCropUri);
                takePhotoBitmap = PicUtil.getSmallBitmap(imageCropUri, this);
                //如果获取不到拍照图片，返回不执行
                if (takePhotoBitmap == null){
                    return;
                }
                // The returned path, not the camera file's path, is what releaseEvaluate later
                // uploads for this picture.
                String pathCamera = PicUtil.bitmapToFile(imageCropUri, this);
                LogUtil.i(" --------------------- takePhotoBitmap " + takePhotoBitmap + " " + "拍照选图：" + pathCamera);
                // The return value is not used.
                PicUtil.bitmapToString(imageCropUri, this);
                AfterPicSelectBean afterPicSelectBeanByTakingPhoto = new AfterPicSelectBean();
                afterPicSelectBeanByTakingPhoto.setLocationPicUrlBitmap(takePhotoBitmap);
                afterPicSelectBeanByTakingPhoto.setLocationPicUrl(pathCamera);
                // false marks a local picture, which releaseEvaluate puts in the upload list.
                afterPicSelectBeanByTakingPhoto.setBack(false);
                // Adds to the row chosen in addPic. This relies on imagePaths having an entry for
                // every row.
                imagePaths.get(index).add(afterPicSelectBeanByTakingPhoto);
                initFillData();
                break;
            // 系统相册
            case CHOOSEIMG:
                // A cancelled pick returns no Uri, so nothing is added.
                if (data == null || data.getData() == null)
                    return;
                // 得到图库图片路径
                String pathPicture = getPicPath(data.getData());
                // As in the camera branch, the path returned here is the one uploaded, while
                // pathPicture is only decoded for the preview bitmap.
                String pathPictureBitmap = PicUtil.bitmapToFile(pathPicture, this);
                Log.i("ccccc", "图库选图：" + pathPictureBitmap);
                LogUtil.i(" --------------------- takePhotoBitmap " + takePhotoBitmap + " " + "图库选图：" + pathPictureBitmap);
                PicUtil.bitmapToString(pathPicture, this);
                AfterPicSelectBean afterPicSelectBeanByPhotoAlbum = new AfterPicSelectBean();
                afterPicSelectBeanByPhotoAlbum.setLocationPicUrlBitmap(PicUtil.getSmallBitmap(pathPicture, this));
                afterPicSelectBeanByPhotoAlbum.setLocationPicUrl(pathPictureBitmap);
                //表示不是网络背景
                afterPicSelectBeanByPhotoAlbum.setBack(false);
                imagePaths.get(index).add(afterPicSelectBeanByPhotoAlbum);
                initFillData();
                break;
            // 1110 is a request code this class never starts itself. Its result carries a "pics"
            // list of picture URLs.
            case 1110:
                if (resultCode == RESULT_OK){

                    // With RESULT_OK the intent is taken to hold "pics", and each URL becomes a
                    // network picture in the current row.
                    ArrayList<String> pics = data.getStringArrayListExtra("pics");
                    for (int i = 0;i<pics.size();i++){
                        AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
                        afterPicSelectBean.setNetBackPicUrl(pics.get(i));
                        //表示网络背景
                        afterPicSelectBean.setBack(true);
                        // The id is just the URL's position in this result, so a second result
                        // again starts at "0".
                        afterPicSelectBean.setNetBackPicId(""+i);
                        imagePaths.get(index).add(afterPicSelectBean);
                        // Rebinds after each URL, so a result with n URLs rebuilds the adapter n
                        // times.
                        initFillData();
                    }
                }
                break;
        }
    }

    /**
     * 获取图库图片路径
     *
     * @param uri 图片Uri
     * @return 图片路径
     */
    public String getPicPath(Uri uri) {

        // Looks up the DATA column for the picked Uri and returns the file path from its first
        // row. The activity manages the cursor returned by managedQuery, so it is not closed here.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 隐藏弹框
     */
    private void dismissPopWindow(PopupWindow popWindow) {
        // Accepts a null or already-closed popup. The overlay is hidden in every case, even if
        // onDismiss did not run.
        if (null != popWindow && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        mLlShade.setVisibility(View.GONE);
    }
}
