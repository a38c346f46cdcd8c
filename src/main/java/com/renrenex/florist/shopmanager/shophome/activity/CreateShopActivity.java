/*
 * Runs a screen that either creates a florist shop or edits an existing one, chosen by the "type"
 * intent extra. In "create" mode it prefills name, phone and location from the server and submits
 * through the entry button; in "manage" mode it also loads the logo and identity state and submits
 * through the toolbar's save action. Both modes run the same field checks and post through
 * Http.Create_Flower_Shop, with OkHttp callbacks that switch back to the UI thread with
 * runOnUiThread before touching views. Location, freight and identity come back from child
 * activities through onActivityResult, where request codes route each result into fields that are
 * later sent. The logo goes from popup, to permission check, to camera or gallery, to
 * onActivityResult, then to uploadImage, which shows the server's copy only after the upload
 * succeeds.
 */
package com.renrenex.florist.shopmanager.shophome.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.util.PicUtil;
import com.renrenex.florist.shopmanager.shophome.bean.GetFlowerShopInfoBean;
import com.renrenex.florist.shopmanager.shophome.bean.UploadLogoBean;
import com.renrenex.florist.shopmanager.storemanage.FreightModeActivity;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 创建店铺
 */
public class CreateShopActivity extends AppCompatActivity implements View.OnClickListener {
    //toolbar
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    //遮罩
    private LinearLayout mLlShade;
    // 创建店铺
    private FrameLayout mFlLogo;
    private ZQImageViewRoundOval mIvLogo; // 圆形头像logo
    private ImageView mIvLogoRemind;// logo 上传提示
    private TextView mTvLogoRemind;// logo 修改提醒
    private EditText mEtShopName;// 店铺名字
    private EditText mEtPhone;// 联系人电话
    private EditText mEtDetailAddress;// 详细地址
    private RelativeLayout mRlIdentity;// 身份认证
    private RelativeLayout mRlLocation;//  商品定位
    private TextView mTvIdentity;//  身份认证显示提示
    private TextView mTvLocation;//商品定位显示提示
    private RelativeLayout mRlFreight;//  费用设置
    private TextView mTvFreight;//费用设置显示提示
    private TextView mTvFree;// 免费设置
    private Button mBtnEntryShop;// 进入店铺的按钮
    private RelativeLayout mRlLoading;// 加载
    private PopupWindow popWindow;// 上传logo 对话框 的popwindow
    private View popView; // 上传logo 对话框的 view
    private View mViewFreight;
    /**
     * Holds the activity itself, so the anonymous callbacks can use it for toasts, Glide and
     * intents without writing CreateShopActivity.this.
     */
    private Context mContext = this;
    /**
     * Starts as the "userId" extra in initSetUI, but getFlowerShopName, entryShop and save
     * overwrite it with SharedPrefHelper's stored id, so only getFlowerShopInfo queries with the
     * extra's value.
     */
    private String mUserId;// 用户id
    private String mShopName;// 店铺名字
    private String mPhone;// 联系人电话
    /**
     * Starts empty and changes only when the identity screen returns (request 0x452); both submit
     * methods send it as it stands, so an empty string is posted when no result came back.
     */
    private String mRealName = "";// 身份认证
    /**
     * Filled either by the server prefill or by the location chooser result; entryShop and save
     * refuse to submit while it is empty.
     */
    private String mLocationAddress;// 商品定位详细地址
    private String mAddress;// 店铺详情地址
    /**
     * Set from the freight chooser result (request 0x451) and shown in mTvFreight.
     */
    private String mFreight = "";// 费用设置
    /**
     * Latitude and longitude stay empty strings until the location chooser returns, and both
     * submit methods send them as they are.
     */
    private String mLatitude = "";// 纬度
    private String mLongitude = "";// 经度

    //上传logo
    private Uri mToTakePhotoUri;//拍照文件file的uri 适用7.0以上
    /**
     * The current millisecond count followed by ".jpg"; set only on the file-Uri camera path in
     * turnToTakePhoto.
     */
    private String mPhotoName;//图片名称
    private String mPhotoFilePath;// 图片路径
    /**
     * Rebuilt for each file-Uri capture and holds the same name as mPhotoName.
     */
    private StringBuffer mTempPhotoName;//拍照生成的临时文件名
    /**
     * Absolute path of the capture file created on the file-Uri camera path.
     */
    private String mImageCropUrl;//裁剪图片地址
    /**
     * Path returned by PicUtil.bitmapToFile for the latest camera or gallery pick; this is the
     * path handed to the upload.
     */
    private String mFullpicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop);
        // Views must be bound before initSetUI, which sets their text and visibility and starts
        // network loads whose callbacks write into them.
        initFindVIew();
        initSetUI();
    }

    private void initFindVIew() {
        //初始化toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        // 遮罩
        mLlShade = (LinearLayout) findViewById(R.id.create_shop_ll_shade);
        // 头像上传
        mFlLogo = (FrameLayout) findViewById(R.id.create_shop_fl_logo);
        mIvLogo = (ZQImageViewRoundOval) findViewById(R.id.create_shop_iv_logo);
        mIvLogo.setType(0);
        mIvLogoRemind = (ImageView) findViewById(R.id.create_shop_iv_camera);
        mTvLogoRemind = (TextView) findViewById(R.id.create_shop_tv_remind);
        // 店铺名字
        mEtShopName = (EditText) findViewById(R.id.create_shop_et_shop);
        // 电话信息
        mEtPhone = (EditText) findViewById(R.id.create_shop_et_phone);
        // 详细地址
        mEtDetailAddress = (EditText) findViewById(R.id.create_shop_et_address);
        // 身份认证
        mRlIdentity = (RelativeLayout) findViewById(R.id.create_shop_rl_identity);
        // 商品定位
        mRlLocation = (RelativeLayout) findViewById(R.id.create_shop_rl_location);
        // 费用设置
        mRlFreight = (RelativeLayout) findViewById(R.id.create_shop_rl_freight);
        // 身份认证显示提示
        mTvIdentity = (TextView) findViewById(R.id.create_shop_tv_identity_show);
        // 商品定位显示提示
        mTvLocation = (TextView) findViewById(R.id.create_shop_tv_location_show);
        // 费用设置显示提示
        mTvFreight = (TextView) findViewById(R.id.create_shop_tv_freight_show);
        //免费设置
        mTvFree = (TextView) findViewById(R.id.create_shop_tv_free_show);
        //费用设置横线
        mViewFreight = findViewById(R.id.create_shop_freight);
        // 进入店铺的按钮
        mBtnEntryShop = (Button) findViewById(R.id.create_shop_btn_entry_shop);
        // 加载
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        // All seven listeners route to onClick; the popup's buttons join the same handler later in
        // showPopwindow.
        mLlback.setOnClickListener(this);
        mFlLogo.setOnClickListener(this);
        mRlIdentity.setOnClickListener(this);
        mRlLocation.setOnClickListener(this);
        mRlFreight.setOnClickListener(this);
        mBtnEntryShop.setOnClickListener(this);
        mTvRight.setOnClickListener(this);// 店铺管理的保存


        initToolbar();


    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));

    }

    private void initSetUI() {
        mUserId = getIntent().getStringExtra("userId");
        LogUtil.i("mUserId1=====" + mUserId);
        // The launching intent must carry "type": a switch on a null String throws
        // NullPointerException, and any value other than "create" or "manage" leaves the layout
        // defaults in place and loads nothing.
        String type = getIntent().getStringExtra("type");
        switch (type) {
            // Create mode hides the freight row, its divider and the save action and shows the
            // entry button and free note; manage mode is the mirror image.
            case "create":
                //  创建店铺
                mTvTitle.setText("创建店铺");
                mTvRight.setVisibility(View.GONE);
                mRlFreight.setVisibility(View.GONE); // 费用设置
                mViewFreight.setVisibility(View.GONE);
                mTvFree.setVisibility(View.VISIBLE);
                mBtnEntryShop.setVisibility(View.VISIBLE);
                getFlowerShopName();
                break;
            case "manage":
                // 店铺管理
                mTvTitle.setText("店铺管理");
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("保存");
                mRlFreight.setVisibility(View.VISIBLE); // 费用设置
                mViewFreight.setVisibility(View.VISIBLE);
                mTvFree.setVisibility(View.GONE);
                mBtnEntryShop.setVisibility(View.GONE);
                getFlowerShopInfo();
                break;
        }

    }

    /**
     * 创建店铺， 网络请求，获取店铺名称
     */
    private void getFlowerShopName() {
        // The loading overlay is shown before the request, and every callback path below hides it
        // again.
        mRlLoading.setVisibility(View.VISIBLE);
        // Replaces the id taken from the intent with the stored login id, and this request uses
        // the stored one.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        LogUtil.i("获取店铺名称url" + HttpCoreUrl.Create_Flower_Get_ShopInfo);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Create_Flower_Get_ShopInfo, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread because it does I/O; only the
                // resulting String is passed into the UI runnable, and the body can be consumed
                // only once.
                final String string = response.body().string();
                LogUtil.i("获取店铺名称" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess.isSuccess judges the raw JSON before Gson parses it; a
                        // non-success reply gets the generic failure toast.
                        if (IsSuccess.isSuccess(string, CreateShopActivity.this)) {
                            final GetFlowerShopInfoBean getFlowerShopInfoBean = new Gson().fromJson(string, GetFlowerShopInfoBean.class);
                            if (getFlowerShopInfoBean.getData() != null) {
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getFloristName())) {
                                    mEtShopName.setText(getFlowerShopInfoBean.getData().getFloristName());
                                }
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getPhone())) {
                                    mEtPhone.setText(getFlowerShopInfoBean.getData().getPhone());
                                }
                                // In create mode the server's address goes into the location field
                                // rather than the detail address, which satisfies entryShop's
                                // location check without opening the chooser, while latitude and
                                // longitude stay empty.
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getAddress())) {
                                    mLocationAddress = getFlowerShopInfoBean.getData().getAddress();
                                    mTvLocation.setTextColor(getResources().getColor(R.color.txt_title));
                                    mTvLocation.setText(getFlowerShopInfoBean.getData().getAddress());
                                }

                            } else {
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getMsg())) {
                                    Toast.makeText(mContext, getFlowerShopInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "请求失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * 店铺管理， 网络请求，获取店铺信息
     */
    private void getFlowerShopInfo() {
        // Manage mode queries with the id from the intent extra, not the stored login id.
        mRlLoading.setVisibility(View.VISIBLE);
        LogUtil.i("获取店铺信息url" + HttpCoreUrl.Shop_Manage_ShopInfo);
        LogUtil.i("mUserId2=====" + mUserId);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Shop_Manage_ShopInfo, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("获取店铺信息" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CreateShopActivity.this)) {
                            final GetFlowerShopInfoBean getFlowerShopInfoBean = new Gson().fromJson(string, GetFlowerShopInfoBean.class);
                            if (getFlowerShopInfoBean.getData() != null) {
                                // With a logo on file, the circular image is loaded with both
                                // Glide caches off, the camera hint is hidden and the prompt
                                // switches to the "modify" text; without one, the upload prompt is
                                // shown.
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getShopLogo())) {
                                    Glide.with(mContext)
                                            .load(HttpCoreUrl.WEBIP + getFlowerShopInfoBean.getData().getShopLogo())
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                                            .skipMemoryCache(true)//不做内存缓存
                                            .dontAnimate()
                                            .transform(new GlideCircleTransform(mContext))
                                            .into(mIvLogo);
                                    mIvLogoRemind.setVisibility(View.GONE);
                                    mTvLogoRemind.setText("点击修改店铺logo");
                                } else {
                                    mIvLogoRemind.setVisibility(View.VISIBLE);
                                    mTvLogoRemind.setText("上传店铺logo");
                                }
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getFloristName())) {
                                    mEtShopName.setText(getFlowerShopInfoBean.getData().getFloristName());
                                }
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getPhone())) {
                                    mEtPhone.setText(getFlowerShopInfoBean.getData().getPhone());
                                }
                                // A non-empty real name marks identity as done and disables the
                                // row; onClick reads this enabled flag to choose between opening
                                // the identity screen and showing a toast.
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getRealName())) {
                                    mTvIdentity.setText(getFlowerShopInfoBean.getData().getRealName());
                                    mRlIdentity.setEnabled(false);
                                } else {
                                    mRlIdentity.setEnabled(true);
                                }
                                // Unlike create mode, the server's location address fills the
                                // location field and its address fills the editable detail-address
                                // box.
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getLocationAddress())) {
                                    mLocationAddress = getFlowerShopInfoBean.getData().getLocationAddress();
                                    mTvLocation.setTextColor(getResources().getColor(R.color.txt_title));
                                    mTvLocation.setText(mLocationAddress);
                                }
                                if (!TextUtils.isEmpty(getFlowerShopInfoBean.getData().getAddress())) {
                                    mEtDetailAddress.setText(getFlowerShopInfoBean.getData().getAddress());
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the activity's own views and the popup's three buttons, because showPopwindow
        // registers this same listener on them.
        switch (v.getId()) {
            case R.id.create_shop_fl_logo:
                //点击头像, 上传logo
                showPopwindow();
                break;
            case R.id.create_shop_rl_identity:
                //身份认证
                if (mRlIdentity.isEnabled()) {
                    Intent intent = new Intent(mContext, IdAuthenticationActivity.class);
                    intent.putExtra("mUserId", mUserId);
                    intent.putExtra("mFrom", "create");
                    // Request codes 0x450, 0x451 and 0x452 must match the cases in
                    // onActivityResult that read each child screen's extras.
                    startActivityForResult(intent, 0x452);
                } else {
                    Toast.makeText(mContext, "您已经通过认证！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.create_shop_rl_location:
                //商品定位
                Intent intent3 = new Intent(mContext, ChooseLocationActivity.class);
                startActivityForResult(intent3, 0x450);
                break;
            case R.id.create_shop_rl_freight:
                //费用设置
                Intent intent4 = new Intent(mContext, FreightModeActivity.class);
                startActivityForResult(intent4, 0x451);
                break;
            case R.id.create_shop_btn_entry_shop:
                //进入店铺
                entryShop();
                break;
            case R.id.pop_tv_camera:
                // 拍照
                chooseCamera();
                break;

            case R.id.pop_tv_album:
                // 图库
                chooseAlbum();
                break;
            case R.id.pop_btn_cancel:
                // 取消
                dismissPopWindow(popWindow);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                save();
                break;
        }
    }

    /**
     * 显示上传logo对话框
     */
    private void showPopwindow() {
        // The shade is hidden again by the OnDismissListener, whichever way the popup closes.
        mLlShade.setVisibility(View.VISIBLE);
        // 利用layoutInflater获得View
        View parentView = findViewById(R.id.create_shop_btn_entry_shop);
        // Each call inflates a new view and popup, and popWindow keeps the latest one, which the
        // camera, album and cancel handlers close.
        popView = View.inflate(this, R.layout.shop_upload_logo_pop, null);
        popWindow = new PopupWindow(popView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popupWindow进出动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // popup, which fires onDismiss and hides the shade.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        //popWindow消失监听方法
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLlShade.setVisibility(View.GONE);
            }
        });
        View cameraBtn = popView.findViewById(R.id.pop_tv_camera);
        View albumBtn = popView.findViewById(R.id.pop_tv_album);
        View cancleBtn = popView.findViewById(R.id.pop_btn_cancel);
        //依次为三个控件设置点击事件
        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        // 显示PopupWindow  根据parentView位置放在屏幕底部
        popWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    //关闭popupWindow
    private void dismissPopWindow(PopupWindow popWindow) {
        // The null-and-showing check prevents dismissing twice, and the shade is hidden even when
        // the popup was already gone.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        mLlShade.setVisibility(View.GONE);
    }

    //从相册选择图片
    private void chooseAlbum() {
        // Below API 23, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT < 23) {
            turnToChoosePhoto();
        } else {
            // This variable holds the external-storage permission result, which the gallery path
            // needs before picking.
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");
                turnToChoosePhoto();
            } else {
                // 没有获取持有某项权限
                //requestPermissions动态授权
                ActivityCompat.requestPermissions(CreateShopActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x2222);
            }
        }
        // Runs at once, because requestPermissions and startActivityForResult return without
        // waiting; popWindow is non-null here since this method is reached only from a popup
        // button.
        popWindow.dismiss();
    }

    //拍照
    private void chooseCamera() {
        if (Build.VERSION.SDK_INT < 23) {
            turnToTakePhoto();
        } else {
            // Below Android 10 the photo's folder on shared storage also needs the storage
            // permission; from 10 on that permission no longer governs it.
            boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            int cameraPermission = ContextCompat
                    .checkSelfPermission(mContext, Manifest.permission.CAMERA);
            // Both permissions are needed below Android 10; for example, on API 28 with CAMERA
            // granted but storage denied, this falls to the request for both.
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && (!needStorage
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                LogUtil.i(" ---------ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.CAMERA) = " + ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA));
                turnToTakePhoto();
            } else {
                // Array order fixes the result indexes checked below: index 0 is CAMERA, and index
                // 1 is storage when it was requested.
                ActivityCompat.requestPermissions(CreateShopActivity.this,
                        needStorage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                : new String[]{Manifest.permission.CAMERA}, 100);
            }
        }
        popWindow.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // length > 0 skips an interrupted request, which delivers empty arrays, and length < 2
        // covers the camera-only request from Android 10 on; for example, on API 30 a grant gives
        // {GRANTED} of length 1, and the camera opens.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            turnToTakePhoto();
        }
    }

    //拍照
    protected void turnToTakePhoto() {
        if (Build.VERSION.SDK_INT > 23) {
            openTakePhoto();
        } else {
            // 拍照并将照片保存到sdk卡中
            mPhotoName = (String.valueOf(System.currentTimeMillis() + ".jpg"));
            mPhotoFilePath = Constants.FILE_PATH_TEMP + "/" + mPhotoName;
            //判断存放临时图片的文件夹是否存在
            String path = Constants.FILE_PATH_TEMP;
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            mTempPhotoName = new StringBuffer();
            mTempPhotoName.append(mPhotoName); // 图片的名字放进去, 为了裁剪用
            // The full path must be stored before the camera starts, because the 1100 case in
            // onActivityResult reads it back to scan and upload the photo.
            Constants.setPathFilePhoto(mPhotoFilePath);
            MyApplication.getInstance().setPathFilePhoto(mPhotoName);
            File file = new File(mPhotoFilePath);
            //得到当前file文件是否已经存在
            if (!file.exists()) {
                // A failure to create the file is only printed, and the camera is still launched
                // with that Uri.
                try {
                    //如果不存在就再手机内存中创建一个file文件
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //得到当前图片存储路径的Uri
            Uri imageUri = Uri.fromFile(file);
            // 临时路径
            mImageCropUrl = file.getAbsolutePath();
            //打开相机
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //作用是返回拍摄后的照片
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent1, 1100);
        }
    }

    //通过拍照得到的图片
    private void openTakePhoto() {
        //1、创建file对象，用于存储拍照后的图片
        File outputImagefile = new File(Environment.getExternalStorageDirectory(), "renrenex");
        if (!outputImagefile.exists()) {
            outputImagefile.mkdirs();
        }
        // The name is the millisecond time, a space, then "renrenex.jpg", inside an "renrenex"
        // folder on external storage.
        File takePhotoFile = new File(outputImagefile, System.currentTimeMillis() + " renrenex.jpg");
        // Stores the absolute path that the 1100 result case reads back, so it must be set before
        // the camera starts.
        Constants.setPathFilePhoto(takePhotoFile.getAbsolutePath());
        //2、将File对象转换为Uri并启动照相程序
        mToTakePhotoUri = FileProvider.getUriForFile(this, "com.renrenex.florist.fileprovider", takePhotoFile);//通过FileProvider创建一个content类型的Uri（适配 7.0）
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断系统版本是否大于等于安卓5.0
        if (Build.VERSION.SDK_INT >= 21) {
            intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //大于等于安卓4.1
        } else if (Build.VERSION.SDK_INT >= 16) {
            intent1.setClipData(ClipData.newUri(getContentResolver(), "A photo", mToTakePhotoUri));
            intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //小于安卓4.1
        } else {
            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY)) {
                grantUriPermission(resolveInfo.activityInfo.packageName, mToTakePhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        //使用intent启动照相程序
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, mToTakePhotoUri);
        startActivityForResult(intent1, 1100);
    }


    protected void turnToChoosePhoto() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode = " + requestCode);
        LogUtil.i("resultCode = " + resultCode);
        LogUtil.i(" data = " + data);
        // 只处理成功返回的结果
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x450:
                if (resultCode == RESULT_OK) {
                    // The location chooser returns "address", "latitude" and "longitude" as string
                    // extras, and the submit methods send all three.
                    mLocationAddress = data.getStringExtra("address");
                    mLatitude = data.getStringExtra("latitude");
                    mLongitude = data.getStringExtra("longitude");
                    LogUtil.i(" getStringExtra = " + data.getStringExtra("address"));
                    LogUtil.i(" getStringExtra latitude= " + data.getStringExtra("latitude"));
                    LogUtil.i(" getStringExtra longitude= " + data.getStringExtra("longitude"));
                    mTvLocation.setTextColor(getResources().getColor(R.color.txt_title));
                    //判断定位地址是否为空
                    if (TextUtils.isEmpty(mLocationAddress)) {

                    }
                    mTvLocation.setText(mLocationAddress);
                }
                break;
            case 0x451:
                if (resultCode == RESULT_OK) {
                    mFreight = data.getStringExtra("freight");
                    LogUtil.i(" getStringExtra freight= " + data.getStringExtra("freight"));
                    mTvFreight.setTextColor(getResources().getColor(R.color.txt_title));
                    //判断费用设置是否为空
                    if (TextUtils.isEmpty(mFreight)) {

                    }
                    mTvFreight.setText(mFreight);
                }
                break;
            case 0x452:
                if (resultCode == RESULT_OK) {
                    mRealName = data.getStringExtra("realName");
                    LogUtil.i(" getStringExtra realName= " + data.getStringExtra("realName"));
                    mTvIdentity.setTextColor(getResources().getColor(R.color.txt_title));
                    //判断身份认证是否为空
                    if (TextUtils.isEmpty(mRealName)) {

                    }
                    mTvIdentity.setText(mRealName);
                }
                break;
            // With EXTRA_OUTPUT set, the camera writes to the prepared file; the path that is
            // scanned and uploaded comes from Constants.getPathFilePhoto(), not from data.
            case 1100:
                String file = null;
                if (data != null) {
                    //获取到用户所选图片的Uri
                    Uri uri = data.getData();
                    //查询选择图片
                    if (uri != null) {
                        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            file = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                        cursor.close();
                    } else {
                        //查询拍摄图片
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        File file2 = PicUtil.getFile(bitmap);
                        file = file2.getPath();
                    }
                }
                // A media-scanner broadcast for the saved file makes the photo appear in the
                // device gallery.
                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String path = Constants.getPathFilePhoto();
                File f = new File(path);
                LogUtil.i("file " + f.getPath());
                Uri u = Uri.fromFile(f);
                intentBc.setData(u);
                mContext.sendBroadcast(intentBc);
                // 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了，！！！
                LogUtil.i("拍照选图 =pathFilePhoto  " + path);
                // PicUtil.bitmapToFile turns the captured photo into the file whose returned path
                // is uploaded.
                mFullpicPath = PicUtil.bitmapToFile(path, CreateShopActivity.this); // 拍照的图片存储的路径
                LogUtil.i(" ------------- 拍照选图 = " + mFullpicPath);
                toUploadPic(mFullpicPath);
                break;
            case 1102:
                // getPicPath resolves the picked content Uri to a filesystem path through
                // MediaStore's DATA column.
                String picPath = getPicPath(data.getData());
                PicUtil.getSmallBitmap(picPath, CreateShopActivity.this);
                mFullpicPath = PicUtil.bitmapToFile(picPath, CreateShopActivity.this);
                LogUtil.i("=================== 图库选图：" + mFullpicPath);
                String imgStr = PicUtil.bitmapToString(picPath, this);
                Bitmap bit = null;
                // revitionImageSize decodes a downsampled bitmap of the converted file; an
                // IOException leaves bit null.
                try {
                    bit = revitionImageSize(mFullpicPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setCurImageView(bit);
                toUploadPic(mFullpicPath);
                break;
            case 1103:
                LogUtil.show("picPathCrop  " + mFullpicPath);
                Bitmap bitC = PicUtil.getSmallBitmap(mFullpicPath, CreateShopActivity.this);
                setCurImageView(bitC);
                break;
            default:
                break;
        }
        // Reached only for RESULT_OK, because of the early return above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从Uri获取真实地址
     */
    public String getPicPath(Uri uri) {
        String picPath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so the activity manages it and
        // it is not closed here.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        picPath = actualimagecursor.getString(actual_image_column_index);
        return picPath;
    }

    /**
     * 压缩图片
     */
    public Bitmap revitionImageSize(
            String picPath) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(picPath)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        // Finds the smallest shift i at which both sides, halved i times, fit within 1000 pixels;
        // for example, 4000×3000 fails at i=0 (4000) and i=1 (2000), passes at i=2 (1000 and 750),
        // and gives inSampleSize 4, about 1000×750; an 800×600 image stops at i=0 with sample size
        // 1.
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(picPath)));
                // A power of two is used because BitmapFactory rounds other sample sizes down to a
                // power of two anyway.
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;

    }

    /**
     * 上传logo，操作加载效果， 主线程
     */
    private void toUploadPic(final String picPath) {
        // The overlay is shown on the main thread before the request starts, and both upload
        // callbacks hide it.
        mRlLoading.setVisibility(View.VISIBLE);
        uploadImage(picPath);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String imgStr) {
        LogUtil.i(" ==========================  licPicPath " + imgStr + " " + imgStr);
        // The file path is passed to Http.Shop_Upload_Logo together with the user id and the
        // upload URL.
        Http.Shop_Upload_Logo(imgStr, HttpCoreUrl.Create_Flower_Upload_Logo, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        Toast.makeText(CreateShopActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 上传logo  请求失败 ");
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i(" json === 上传logo   " + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // On success the camera hint is hidden, the prompt switches to the
                        // "modify" text, and the server's relative url, prefixed with WEBIP, is
                        // loaded; with both Glide caches off it is fetched again each time, so a
                        // replaced logo at the same address shows its new content.
                        if (IsSuccess.isSuccess(json, CreateShopActivity.this)) {
                            mIvLogoRemind.setVisibility(View.GONE);
                            mTvLogoRemind.setText("点击修改店铺logo");
                            UploadLogoBean uploadLogoBean = gson.fromJson(json, UploadLogoBean.class);
                            String url = uploadLogoBean.getData().getUrl();
                            LogUtil.i("上传logourl   " + HttpCoreUrl.WEBIP + url);
                            Glide.with(mContext)
                                    .load(HttpCoreUrl.WEBIP + url)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                                    .skipMemoryCache(true)//不做内存缓存
                                    .dontAnimate()
                                    .transform(new GlideCircleTransform(mContext))
                                    .into(mIvLogo);
                            Toast.makeText(CreateShopActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(CreateShopActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void setCurImageView(Bitmap bitmap) {

    }

    /**
     * 进入店铺
     */
    private void entryShop() {
        // Checks run in a fixed order, and each failure shows a toast and returns before the
        // overlay or request starts.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mShopName = mEtShopName.getText().toString().trim();
        // Non-digits are stripped before checking, so "138 1234 5678" becomes "13812345678".
        mPhone = mEtPhone.getText().toString().trim().replaceAll("[^0-9]", "");
        mAddress = mEtDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mShopName)) {
            Toast.makeText(mContext, "店铺名称不可以为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            Toast.makeText(mContext, "电话不可以为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        // matches() tests the whole string, so exactly 11 digits are required; "1381234567", with
        // 10 digits, fails here.
        if (!mPhone.matches("^[\\d]{11}")) {
            Toast.makeText(mContext, "电话号码只能是11位纯数字！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The second digit must be 3, 4, 5, 7 or 8; "16812345678" passes the length check above
        // but fails here.
        if (!mPhone.matches("^1[3|4|5|7|8][0-9]\\d{8}$")) {
            Toast.makeText(mContext, "您输入的手机号码不合法，请核对后再输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The location comes from the server prefill or from the chooser, and the detail address
        // comes from the edit box.
        if (TextUtils.isEmpty(mLocationAddress)) {
            Toast.makeText(mContext, "您还没有选择定位哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mAddress)) {
            Toast.makeText(mContext, "详细地址不能为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        mRlLoading.setVisibility(View.VISIBLE);
        // Real name, latitude and longitude may still be the empty strings they started as.
        Http.Create_Flower_Shop(HttpCoreUrl.Create_Flower_Shop, mUserId, mShopName, mPhone, mRealName, mLocationAddress, mAddress, mLatitude, mLongitude, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("进入店铺" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // On success ShopHomeActivity opens and this activity stays on the back
                        // stack, since finish is not called; feedback for a non-success reply is
                        // left to IsSuccess.isSuccess.
                        if (IsSuccess.isSuccess(string, CreateShopActivity.this)) {
                            Intent intent5 = new Intent(mContext, ShopHomeActivity.class);
                            startActivity(intent5);
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存，  店铺管理
     */
    private void save() {
        // Runs the same checks as entryShop and posts through the same Http.Create_Flower_Shop
        // call and URL; only the success handling differs.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mShopName = mEtShopName.getText().toString().trim();
        // Non-digits are stripped, giving the same 11-digit and second-digit rules as entryShop.
        mPhone = mEtPhone.getText().toString().trim().replaceAll("[^0-9]", "");
        mAddress = mEtDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mShopName)) {
            Toast.makeText(mContext, "店铺名称不可以为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            Toast.makeText(mContext, "电话不可以为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mPhone.matches("^[\\d]{11}")) {
            Toast.makeText(mContext, "电话号码只能是11位纯数字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mPhone.matches("^1[3|4|5|7|8][0-9]\\d{8}$")) {
            Toast.makeText(mContext, "您输入的手机号码不合法，请核对后再输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mLocationAddress)) {
            Toast.makeText(mContext, "您还没有选择定位哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mAddress)) {
            Toast.makeText(mContext, "详细地址不能为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        mRlLoading.setVisibility(View.VISIBLE);
        // Sends the form fields together with mRealName, mLatitude and mLongitude, which keep
        // their initial empty strings unless a child screen returned values.
        Http.Create_Flower_Shop(HttpCoreUrl.Create_Flower_Shop, mUserId, mShopName, mPhone, mRealName, mLocationAddress, mAddress, mLatitude, mLongitude, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);

                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("进入店铺" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // Success shows a toast and finishes back to the caller; failure keeps the
                        // form open so the user can try again.
                        if (IsSuccess.isSuccess(string, CreateShopActivity.this)) {
                            Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
