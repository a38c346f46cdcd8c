/*
 * Lets a shop user fill in a goods form (name, price, spec, inventory, category) and build a list
 * of pictures from the camera, the system gallery or an in-app gallery screen. onCreate binds the
 * views, builds the picture grid over the imagePath list and, when launched with from = "edit",
 * loads the product from the server to fill the form and grid. Picture sources are chosen from a
 * bottom popup whose taps come back through onClick. They pass runtime permission checks and
 * return through onActivityResult, keyed on request codes 100, 200, 1110 and 1109. Deleting a
 * picture that carries a server id records that id in backByDeleteImage.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renrenex.florist.mine.bean.CustomerBackDataBean;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.AddPicAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsDetailBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements View.OnClickListener so the toolbar back area, the category row, the commit button
 * and the popup options all share the single onClick dispatcher.
 */
public class AddCommonGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Refers to the activity itself; used for toasts and as the context when starting child
     * screens.
     */
    private Context mContext = this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private TextView mTvGoodsNum,mTvStandardNum,mTvType;
    private EditText mEtGoodsName,mEtPrice,mEtStandard,mEtInventory;
    private RelativeLayout mRlType;
    private Button mBtnCommit;
    private MyGridView mMyGridView;
    private LinearLayout mLlShade;
    private RelativeLayout mRlLoading;

    /**
     * Launch mode read from the "from" extra: "add" leaves the form empty, and "edit" loads an
     * existing product.
     */
    private String from;

    /**
     * Static, so it is shared by every instance; it holds the name of the latest capture file on
     * the file-Uri path.
     */
    private static String photoName;
    /**
     * Request code for the camera; onActivityResult matches it to read back the captured file.
     */
    public static final int TAKEPIC=100;
    private String photoFilePath;
    private Bitmap takePhotoBitmap;
    private String imageCropUri;
    /**
     * Request code for the system picker started by turnToChoosePhoto.
     */
    public static final int  CHOOSEIMG=200;
    /**
     * Pictures in grid order. Server and in-app gallery entries have setBack(true) and a
     * NetBackPicId, while camera and album entries have setBack(false), a bitmap and a local path.
     * Adapter positions index into this list, so deletes remove by the same index.
     */
    private List<AfterPicSelectBean> imagePath=new ArrayList<>();
    private List<CustomerBackDataBean.DataBean.ImagesBean> images;
    private View popView;
    private PopupWindow popWindow;
    private AddPicAdapter mAdapter;
    /**
     * Comma-terminated ids of removed server pictures. Every delete handler in this class appends
     * to it, and nothing here clears it.
     */
    private StringBuffer backByDeleteImage = new StringBuffer();
    /**
     * Last parsed detail response in edit mode.
     */
    private GoodsDetailBean mBean;
    private String mUserId;
    private String mProductID;
    /**
     * Set only by the 1109 category result, together with categaryName.
     */
    private String categaryId;
    private String categaryName;

    /**
     * Content Uri from FileProvider for the current capture on the openTakePhoto path.
     */
    private Uri toTakePhotoUri;

    /**
     * Order matters: views must be bound before getGridView uses mMyGridView, and getGridView must
     * create mAdapter before remove1 installs its delete handler on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_goods);

        initFindVIew();
        getGridView();
        remove1();
        initaddTextChangedListener();

        // The "from" extra must be present, since switching on a null String throws
        // NullPointerException; values other than "add" and "edit" do nothing.
        from = getIntent().getStringExtra("from");
        switch (from){
            case "add":
                break;
            case "edit":
                // Only edit mode fetches the product; if it has pictures, setNetGridView then
                // replaces the adapter and the handler set by remove1.
                getData();
                break;
        }
    }

    /**
     * Binds every view by id before anything else touches them; initToolbar runs last because it
     * styles the toolbar views found here.
     */
    private void initFindVIew() {
       mToolbar = (Toolbar) this.findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) this.findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) this.findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) this.findViewById(R.id.toolbar_title);
        mTvRight = (TextView) this.findViewById(R.id.toolbar_right);


        mToolView = this.findViewById(R.id.toolbar_view);
        mTvGoodsNum = (TextView) this.findViewById(R.id.add_common_tv_name_num);
        mTvStandardNum = (TextView) this.findViewById(R.id.add_common_tv_standard_num);
        mEtGoodsName = (EditText) this.findViewById(R.id.add_common_et_name);
        mEtPrice = (EditText) this.findViewById(R.id.add_common_et_price);
        mEtStandard = (EditText) this.findViewById(R.id.add_common_et_standard);
        mEtInventory = (EditText) this.findViewById(R.id.add_common_et_inventory);
        mRlType = (RelativeLayout) this.findViewById(R.id.add_common_rl_type);
        mTvType = (TextView) this.findViewById(R.id.add_common_tv_type_content);

        mBtnCommit = (Button) this.findViewById(R.id.add_common_btn);
        mMyGridView = (MyGridView) this.findViewById(R.id.add_common_gv);
        mRlLoading = (RelativeLayout) this.findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) this.findViewById(R.id.ll_shade);

        // Only these three views and the popup options wired in showPopwindow are routed to
        // onClick.
        mLlback.setOnClickListener(this);
        mRlType.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        initToolbar();


    }

    /**
     * Shows live character counts under the name and spec fields. Typing "Red roses" makes the
     * name counter read "9/20", and clearing the field resets it to "0/20".
     */
    private void initaddTextChangedListener() {
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){

                    int nameLength=s.toString().length();
                    mTvGoodsNum.setText(nameLength+"/20");
                }else {
                    mTvGoodsNum.setText("0/20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same counter for the spec field against a total of 12; for example "500g" reads "4/12".
        mEtStandard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){

                    int standardLength=s.toString().length();
                    mTvStandardNum.setText(standardLength+"/12");
                }else {
                    mTvStandardNum.setText("0/12");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * White toolbar with a dark title; the right-hand text and the extra toolbar view are hidden.
     */
    private void initToolbar() {
       mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("新增商品");
        mTvRight.setVisibility(View.GONE);
        mToolView.setVisibility(View.GONE);
    }
    /**
     * Delete handler for the form before any server data is loaded. Each deletion of a picture
     * that has an id appends "id," to
     * backByDeleteImage, so after removing ids 12 and 15 it holds "12,15,".
     */
    private void remove1() {
        // mAdapter must already exist, so remove1 runs after getGridView; this handler applies
        // until setNetGridView or a gallery result builds a new adapter.
        mAdapter.setImageDeleteIconClick(new AddPicAdapter.ImageDeleteIconClick() {
            @Override
            public void deleteClick(int i) {
                String picID = imagePath.get(i).getNetBackPicId();
                if (!TextUtils.isEmpty(picID)) {
                    backByDeleteImage.append(picID).append(",");
                }
                // The id is read before removal, because remove shifts every later entry down one
                // place.
                imagePath.remove(i);
            }

            @Override
            public void AddPicClick() {

                // Opens the same source chooser as a tap on the grid's add position.
                showPopwindow();
            }
        });

    }

    /**
     * Creates a fresh adapter on imagePath, attaches it to the grid and sets the item click
     * listener. Calling it again replaces the adapter, so a delete handler set on the old one no
     * longer applies and must be installed again, as setNetGridView and the 1110 result do.
     */
    private void getGridView() {
        mAdapter = new AddPicAdapter(this, imagePath);
        mMyGridView.setAdapter(mAdapter);

        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position one past the last picture opens the chooser: with three
                // pictures, tapping position 3 does, and positions 0 to 2 do nothing here.
                if (i == imagePath.size()) {
                    LogUtil.i("点击了哇" + i);
                    showPopwindow();
                }
            }
        });
    }

    /**
     * Rebuilds the grid for edit mode and installs a delete handler like the one in remove1;
     * called after server pictures have been added to imagePath.
     */
    private void setNetGridView() {
        getGridView();
        mAdapter.setImageDeleteIconClick(new AddPicAdapter.ImageDeleteIconClick() {
            @Override
            public void deleteClick(int position) {
                // The id is read from the picture's own entry; locally added pictures carry none.
                String imgID = imagePath.get(position).getNetBackPicId();
                if (!TextUtils.isEmpty(imgID)) {
                    backByDeleteImage.append(imgID).append(",");
                }
                // Removing after the read keeps the recorded id tied to the deleted entry rather
                // than to its successor.
                imagePath.remove(position);
            }

            @Override
            public void AddPicClick() {

                showPopwindow();
            }
        });

    }

    /**
     * Starts the camera when its permissions are held, otherwise asks for them under 0x3333, which
     * onRequestPermissionsResult matches to start the camera once granted. Below API 23
     * permissions are granted at install time, so the camera starts directly.
     */
    private void chooseCamera() {
        if (Build.VERSION.SDK_INT < 23) {
            turnToTakePhoto();
        } else {
            // Below Android 10 the photo's folder on shared storage also needs the storage
            // permission; from 10 on that permission no longer governs it.
            boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            int takePicPermissionCheck = ContextCompat.checkSelfPermission(AddCommonGoodsActivity.this,
                    Manifest.permission.CAMERA);
            if (takePicPermissionCheck == PackageManager.PERMISSION_GRANTED && (!needStorage
                    || ContextCompat.checkSelfPermission(AddCommonGoodsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                //已经有权限了
                turnToTakePhoto();
            } else {
                // CAMERA comes first in both arrays, so grantResults[0] in the result callback is
                // the camera answer.
                ActivityCompat.requestPermissions(AddCommonGoodsActivity.this,
                        needStorage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                : new String[]{Manifest.permission.CAMERA}, 0x3333);
            }
        }
    }

    /**
     * Acts on request 0x3333 only. The first answer must be granted and, when a second answer
     * exists, that one too; from Android 10 only CAMERA was asked for, so one granted answer is
     * enough.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x3333 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            turnToTakePhoto();
        }
    }

    /**
     * Opens the picker when WRITE_EXTERNAL_STORAGE is held, otherwise requests it under 0x2222.
     */
    private void chooseAlbum() {
        if (Build.VERSION.SDK_INT < 23) {
            turnToChoosePhoto();
        } else {
            int choosePermissionCheck = ContextCompat.checkSelfPermission(AddCommonGoodsActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (choosePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                //已经有权限了
                System.out.println("权限已经有了");
                turnToChoosePhoto();
            } else {
                ActivityCompat.requestPermissions(AddCommonGoodsActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x2222);
            }
        }
    }

    /**
     * Above API 23 the capture goes through openTakePhoto with a FileProvider content Uri; at API
     * 23 and below it hands the camera app a plain file Uri.
     */
    private void turnToTakePhoto() {
        if (Build.VERSION.SDK_INT > 23){
            openTakePhoto();
        }else {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A capture at 1500000000000 ms gets the name "1500000000000.jpg".
            photoName = String.valueOf(System.currentTimeMillis() + ".jpg");

            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            File fileTemp = new File(Constants.FILE_PATH_TEMP);
            // The temp folder has to exist before the file can be created inside it.
            if (!fileTemp.exists()) fileTemp.mkdirs();
            // The path is stored in Constants because onActivityResult reads the capture location
            // back from there, not from photoFilePath.
            Constants.setPathFilePhoto(photoFilePath);
            File fileCamera = new File(photoFilePath);
            // An IOException here is only printed, and the camera is still launched with the Uri.
            if (!fileCamera.exists()) {
                try {
                    fileCamera.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri imageUri = Uri.fromFile(fileCamera);
            // onActivityResult overwrites imageCropUri with the path from Constants, which names
            // the same file.
            imageCropUri = fileCamera.getAbsolutePath();
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePhotoIntent, TAKEPIC);
        }
    }

    /**
     * Makes a time-named target file in a "renrenex" folder on external storage and records its
     * path for onActivityResult. It then hands the camera app a FileProvider content Uri with
     * write access granted.
     */
    private void openTakePhoto() {
        File fileTemp = new File(Environment.getExternalStorageDirectory(),
                "renrenex");
        if (!fileTemp.exists()){
            fileTemp.mkdirs();
        }
        // The name is the millisecond time followed by " renrenex.jpg", e.g. "1500000000000
        // renrenex.jpg"; the file itself is left for the camera app to write.
        File fileCamera = new File(fileTemp, System.currentTimeMillis() + " renrenex" + ".jpg");
        Constants.setPathFilePhoto(fileCamera.getAbsolutePath());
        // 把文件地址转换成Uri格式
        toTakePhotoUri = FileProvider.getUriForFile(this,
                "com.renrenex.florist.fileprovider", fileCamera);
        // The authority passed to getUriForFile must match a FileProvider declared for the app,
        // and the file must lie under a path it exposes, or getUriForFile throws
        // IllegalArgumentException.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Lollipop, startActivity copies EXTRA_OUTPUT into the intent's ClipData, so the flag
        // alone grants write access. Jelly Bean to KitKat set the ClipData by hand, and earlier
        // releases grant write access to each app that can handle the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //适配android 5.0
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", toTakePhotoUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, toTakePhotoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri);
        startActivityForResult(intent, TAKEPIC);
    }
    /**
     * Below KitKat it uses GET_CONTENT filtered to images, and from KitKat a MediaStore pick whose
     * Uri getPicPath can resolve through the DATA column; the result arrives under CHOOSEIMG.
     */
    private void turnToChoosePhoto() {
        Intent intent=null;
        if (Build.VERSION.SDK_INT<19){
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, CHOOSEIMG);
    }


    /**
     * Loads the product for editing. It reads the user id from shared preferences and the product
     * id from the "productId" extra, shows the loading overlay and requests the detail; OkHttp
     * calls back on a background thread, so each view change is posted with runOnUiThread.
     */
    private void getData() {

        SharedPrefHelper instance = SharedPrefHelper.getInstance();
        mUserId = instance.getUserId();
        mProductID = getIntent().getStringExtra("productId");
        mRlLoading.setVisibility(View.VISIBLE);
        Http.GoodsDetail(HttpCoreUrl.Goods_Detail, mUserId, mProductID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On network failure the overlay is hidden and a toast shown, and the form
                        // stays empty.
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because reading it does network I/O
                // and an OkHttp body can be consumed only once.
                final String string = response.body().string();
                LogUtil.i("common_json"+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden before the success check, so it goes away on both
                        // outcomes.
                        mRlLoading.setVisibility(View.GONE);
                        boolean success = IsSuccess.isSuccess(string, AddCommonGoodsActivity.this);
                        if (success) {
                            Gson gson = new Gson();
                            mBean = gson.fromJson(string, GoodsDetailBean.class);
                            // When data is null nothing is filled, and the form stays as for a new
                            // product.
                            if (mBean.getData() != null) {
                                if (mBean.getData().getImgList() != null && mBean.getData().getImgList().size() > 0) {
                                    for (int i = 0; i < mBean.getData().getImgList().size(); i++) {
                                        AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
                                        // Each server path is prefixed with HttpCoreUrl.WEBIP2 for
                                        // display; setBack(true) marks the entry as a server
                                        // picture.
                                        afterPicSelectBean.setNetBackPicUrl(HttpCoreUrl.WEBIP2 + mBean.getData().getImgList().get(i).getUrl());
                                        afterPicSelectBean.setBack(true);
                                        // Appending "" turns the id into text, e.g. 12 becomes
                                        // "12", the form the delete handlers append to
                                        // backByDeleteImage.
                                        afterPicSelectBean.setNetBackPicId(mBean.getData().getImgList().get(i).getId()+"");
                                        imagePath.add(afterPicSelectBean);
                                        // Called on every pass, so the grid refreshes once per
                                        // picture.
                                        mAdapter.setNewData(imagePath);
                                    }
                                    // Rebuilds the adapter and installs the delete handler that
                                    // reads each picture's id from its own entry.
                                    setNetGridView();
                                }
                                    // These fields are filled whether or not the product had
                                    // pictures.
                                    if (!TextUtils.isEmpty(mBean.getData().getProductName())){
                                        mEtGoodsName.setText(mBean.getData().getProductName());
                                    }
                                    // Appending "" yields text at least one character long, with
                                    // null becoming "null", so this and the next two checks pass
                                    // whenever data is present; only the name is skipped when
                                    // blank.
                                    if (!TextUtils.isEmpty(mBean.getData().getPrice() + "")){
                                        mEtPrice.setText("¥ " + FormatUtils.formatTosepara(mBean.getData().getPrice()));
                                    }
                                    if (!TextUtils.isEmpty(mBean.getData().getInventory() + "")){
                                        mEtInventory.setText(mBean.getData().getInventory() + "");
                                    }
                                    if (!TextUtils.isEmpty(mBean.getData().getSpec() + "")){
                                        mEtStandard.setText(mBean.getData().getSpec());
                                    }

                            }

                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Turns each child screen's result into grid entries or a category, matched by request code:
     * TAKEPIC and CHOOSEIMG add local pictures, 1110 adds in-app gallery pictures, and 1109 sets
     * the category.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i( " ----------------- onActivityResult "+requestCode+" "+resultCode+" "+data);
        switch (requestCode) {
            case TAKEPIC:
                // A cancelled capture adds nothing, and any file already created for it stays on
                // disk.
                if (resultCode != RESULT_OK) break;
                // Reads the path recorded before launch; both capture paths store it in Constants.
                imageCropUri = Constants.getPathFilePhoto();

                takePhotoBitmap = PicUtil.getSmallBitmap(imageCropUri, this);
                String bitmap2String1 = PicUtil.bitmapToFile(imageCropUri,this);
                LogUtil.i( " --------------------- takePhotoBitmap "+takePhotoBitmap +" 拍照选图："+bitmap2String1);
                PicUtil.bitmapToString(imageCropUri,this);
                AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
                // Local entries keep a reduced bitmap for display and the path string from
                // PicUtil.bitmapToFile, with setBack(false) and no id, so deleting them records
                // nothing.
                afterPicSelectBean.setLocationPicUrlBitmap(takePhotoBitmap);
                afterPicSelectBean.setLocationPicUrl(bitmap2String1);
                afterPicSelectBean.setBack(false);
                imagePath.add(afterPicSelectBean);
                mAdapter.setNewData(imagePath);
                break;

            case CHOOSEIMG:
                //处理相册选择的图片
                if (resultCode == RESULT_OK && data != null) {
                    // The picked Uri is resolved through the MediaStore DATA column in getPicPath,
                    // and the path then goes through the same PicUtil steps as a camera capture.
                    Uri uri = data.getData();
                    String picPath = this.getPicPath(uri);
                    String bitMap2FilePath = PicUtil.bitmapToFile(picPath,this);
                    Log.i("ccccc","图库选图："+bitMap2FilePath);
                    LogUtil.i( " --------------------- takePhotoBitmap "+takePhotoBitmap +" 图库选图："+bitMap2FilePath);
                    PicUtil.bitmapToString(picPath,this);

                    Bitmap bitmap1 = PicUtil.getSmallBitmap(picPath, this);
                    AfterPicSelectBean afterPicSelectBean1 = new AfterPicSelectBean();
                    afterPicSelectBean1.setLocationPicUrlBitmap(bitmap1);
                    afterPicSelectBean1.setLocationPicUrl(bitMap2FilePath);
                    afterPicSelectBean1.setBack(false);
                    imagePath.add(afterPicSelectBean1);
                    mAdapter.setNewData(imagePath);
                }


                break;
            // Result from GalleryActivity, started by the popup's storage option; the "pics" extra
            // holds the chosen picture URLs.
            case 1110:
                if (resultCode == RESULT_OK){
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("pics");
                    for (int i = 0; i < stringArrayListExtra.size(); i++) {
                        AfterPicSelectBean afterPicSelectBean2 = new AfterPicSelectBean();
                        afterPicSelectBean2.setNetBackPicUrl(stringArrayListExtra.get(i));
                        afterPicSelectBean2.setBack(true);
                        // Ids are positions within this returned list, e.g. "0" and "1" for two
                        // pictures, so deleting the second later appends "1,".
                        afterPicSelectBean2.setNetBackPicId(i+"");
                        imagePath.add(afterPicSelectBean2);
                        mAdapter.setNewData(imagePath);
                    }
                    // The grid is rebuilt after adding, which drops the previous delete handler,
                    // so a new one is installed straight after.
                    getGridView();
                    mAdapter.setImageDeleteIconClick(new AddPicAdapter.ImageDeleteIconClick() {
                        @Override
                        public void deleteClick(int i) {

                            // Local pictures carry no NetBackPicId and record nothing. A present
                            // id must be an integer string, because Integer.valueOf
                            // throws NumberFormatException otherwise.
                            String deleteIdText = imagePath.get(i).getNetBackPicId();
                            if (!TextUtils.isEmpty(deleteIdText)) {
                                int deleteId = Integer.valueOf(deleteIdText);
                                backByDeleteImage.append(deleteId).append(",");
                            }
                            imagePath.remove(i);

                        }

                        @Override
                        public void AddPicClick() {

                            showPopwindow();
                        }
                    });
                }
                break;
            // Category chosen in TypeActivityActivity. The id is kept in categaryId, and the label
            // replaces the row text only when non-empty.
            case 1109:
                if (resultCode == RESULT_OK){
                    categaryId = data.getStringExtra("categaryId");
                    categaryName = data.getStringExtra("categaryName");
                    if (!TextUtils.isEmpty(categaryName)){
                        mTvType.setText(categaryName);
                    }
                }
                break;
        }

    }

    /**
     * Resolves a content Uri to a file path by querying its DATA column and reading the first row.
     * managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
     */
    public String getPicPath(Uri uri) {
        Cursor mCursor = managedQuery(uri, new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
        int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        mCursor.moveToFirst();
        String path = mCursor.getString(column_index);

        return path;
    }
    /**
     * Shows the dimming shade and a new bottom popup with camera, album, storage and cancel
     * options, each routed to onClick. Every call builds a new popup and stores it in popWindow,
     * which dismissPopWindow closes.
     */
    private void showPopwindow() {
        mLlShade.setVisibility(View.VISIBLE);
        // The commit button only supplies the window to attach to; the position comes from the
        // gravity passed to showAtLocation.
        View contentView = findViewById(R.id.add_common_btn);
        popView = View.inflate(this, R.layout.shop_upload_logo_pop, null);

        popWindow = new PopupWindow(popView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // and the dismiss listener then hides the shade.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLlShade.setVisibility(View.GONE);
            }
        });
        View tv_camera = popView
                .findViewById(R.id.pop_tv_camera);
        View tv_album = popView
                .findViewById(R.id.pop_tv_album);
        View tv_cancel = popView
                .findViewById(R.id.pop_btn_cancel);
        View mTv_storage = popView
                .findViewById(R.id.pop_tv_storage);
        // The storage option is made visible here; in onClick it opens GalleryActivity under 1110.
        mTv_storage.setVisibility(View.VISIBLE);
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mTv_storage.setOnClickListener(this);


        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Closes the popup only if it exists and is showing, and hides the shade in every case, so a
     * cancel tap clears the shade even when the popup is already gone.
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mLlShade.setVisibility(View.GONE);
    }



    /**
     * Single dispatcher for toolbar, form and popup taps. Choosing camera, album or storage does
     * not close the popup here, and request codes 1110 and 1109 must match the cases in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                AddCommonGoodsActivity.this.finish();
                break;
            case R.id.pop_tv_camera:

                chooseCamera();
                break;
            case R.id.pop_tv_album:

                chooseAlbum();
                break;
            case R.id.pop_btn_cancel:

                dismissPopWindow(popWindow);
                break;
            case R.id.pop_tv_storage:
                startActivityForResult(new Intent(mContext,GalleryActivity.class),1110);
                break;
            case R.id.add_common_rl_type:
                Intent intent = new Intent(mContext, TypeActivityActivity.class);
                startActivityForResult(intent,1109);
                break;
            case R.id.add_common_btn:
                break;
            default:
                break;
        }
    }
}
