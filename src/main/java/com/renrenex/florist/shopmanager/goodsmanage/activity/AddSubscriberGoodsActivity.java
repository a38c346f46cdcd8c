/*
 * Builds a form for adding a subscription product: a picture grid, name, price, specification and
 * stock fields, and up to three grids of cycle labels loaded from the server. onCreate binds
 * views, starts the label request, wires character counters, then sets up the picture adapter over
 * the shared imagePath list before attaching its delete and add handlers. The add cell or the
 * adapter's add callback opens a bottom popup offering camera, album or the in-app
 * GalleryActivity. Each route comes back through onActivityResult, which appends an
 * AfterPicSelectBean to imagePath and pushes the list back to the adapter. Deleting a picture
 * removes it from imagePath and may append its ID to backByDeleteImage; camera file paths travel
 * through Constants.setPathFilePhoto and are read back when the capture result arrives.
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
import com.renrenex.florist.shopmanager.goodsmanage.adapter.AddSubLableAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.AddSubLableAdapter2;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.AddSubLableAdapter3;
import com.renrenex.florist.shopmanager.goodsmanage.bean.SubscriberCycleBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新增订阅商品
 */
public class AddSubscriberGoodsActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private MyGridView mGvPic;
    private TextView mTvGoodsNum;
    private TextView mTvStandardNum;
    private EditText mEtGoodsName;
    private EditText mEtPrice;
    private EditText mEtStandard;
    private EditText mEtInventory;
    private Button mBtnCommit;
    /**
     * Holds the activity itself; field initializers run during construction, so it is set before
     * onCreate and is used for Toasts, adapters and PicUtil calls.
     */
    private Context mContext = this;
    private MyGridView mMyGridView1;
    private MyGridView mMyGridView2;
    private MyGridView mMyGridView3;
    private RelativeLayout mRlLoading;
    /**
     * Parsed label response, kept after the request so the grid click listeners can map a clicked
     * position back to a rule's ID.
     */
    private SubscriberCycleBean mBean;
    private AddSubLableAdapter mLableAdapter1;
    private AddSubLableAdapter2 mLableAdapter2;
    private AddSubLableAdapter3 mLableAdapter3;
    /**
     * Set by whichever label grid was clicked last; clicking in one grid clears the highlight in
     * the other two, so only one label is selected across all grids.
     */
    private int LableID;//标签ID
    private LinearLayout mLlShade;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscriber_goods);
        // Views must be bound first, since every later step reads the fields this fills.
        initFindVIew();
        // Starts the asynchronous label request; results arrive later on the UI thread, so the
        // form setup below does not wait for it.
        getLableData();
        initaddTextChangedListener();
        // getGridView must run before remove1, which sets its listener on the mAdapter created
        // here.
        getGridView();
        remove1();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);
        mGvPic = (MyGridView) findViewById(R.id.add_subscriber_gv);//图片的网格数据
        mTvGoodsNum = (TextView) findViewById(R.id.add_subscriber_tv_name_num);//商品名称数量显示
        mTvStandardNum = (TextView) findViewById(R.id.add_subscriber_tv_standard_num);//商品规格数量显示
        mEtGoodsName = (EditText) findViewById(R.id.add_subscriber_et_name);//商品名称
        mEtPrice = (EditText) findViewById(R.id.add_subscriber_et_price);//商品价格
        mEtStandard = (EditText) findViewById(R.id.add_subscriber_et_standard);//商品规格
        mEtInventory = (EditText) findViewById(R.id.add_subscriber_et_inventory);//商品库存
        mBtnCommit = (Button) findViewById(R.id.add_subscriber_btn);//确认
        mMyGridView1 = (MyGridView) findViewById(R.id.add_subscriber_gv1);
        mMyGridView2 = (MyGridView) findViewById(R.id.add_subscriber_gv2);
        mMyGridView3 = (MyGridView) findViewById(R.id.add_subscriber_gv3);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);
        // Only the back area and confirm button are registered here; popup buttons get this same
        // listener each time the popup is built.
        mLlback.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        initToolbar();
    }

    private void initToolbar() {
        // Restyles the shared toolbar layout for this page: white background, title text, and the
        // right-hand action and divider view hidden.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("新增订阅");
        mTvRight.setVisibility(View.GONE);
        mToolView.setVisibility(View.GONE);
    }

    /**
     * edt监听，显示字数
     */
    private void initaddTextChangedListener() {
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the current length against a 20-character target, e.g. typing 5 characters
                // gives "5/20"; clearing the field gives "0/20".
                if (s.toString().length() > 0) {
                    int strNum = s.toString().length();
                    mTvGoodsNum.setText(strNum + "/20");
                } else {
                    mTvGoodsNum.setText("0/20");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mEtStandard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the specification field with a 12-character target, e.g. 3
                // characters shows "3/12".
                if (s.toString().length() > 0) {
                    int strNum = s.toString().length();
                    mTvStandardNum.setText(strNum + "/12");
                } else {
                    mTvStandardNum.setText("0/12");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    /**
     * 网络请求：获取标签数据
     */
    private void getLableData() {
        // The loading overlay stays visible until one of the two callbacks hides it.
        mRlLoading.setVisibility(View.VISIBLE);
       // The stored user ID is sent with the request to identify whose labels to fetch.
       mUserId = SharedPrefHelper.getInstance().getUserId();
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Get_Sub_GV, mUserId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the Toast and overlay change are
                // posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread before switching; OkHttp allows reading
                // a body only once, so the string is captured in a final local for the UI
                // Runnable.
                final String json = response.body().string();
                LogUtil.i("周期json" + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);

                        // IsSuccess.isSuccess decides from the raw JSON whether to parse;
                        // otherwise a generic failure Toast is shown.
                        if (IsSuccess.isSuccess(json, AddSubscriberGoodsActivity.this)) {
                            Gson gson = new Gson();
                            mBean = gson.fromJson(json, SubscriberCycleBean.class);


                            // getRuleList() is a list of label groups; groups 0, 1 and 2 feed
                            // grids 1, 2 and 3.
                            if (mBean.getData() != null) {

                                if (mBean.getData().getRuleList().size() > 0) {
                                    for (int i = 0; i < mBean.getData().getRuleList().size(); i++) {
                                        int length1 = mBean.getData().getRuleList().size();

                                        // Grids are only set up when there are 1 to 3 groups; e.g.
                                        // with 2 groups, grids 1 and 2 show if non-empty and grid
                                        // 3 is hidden, while with 4 or more groups this block does
                                        // nothing.
                                        if (length1 > 0 && length1 < 4) {
                                            if (mBean.getData().getRuleList().get(0).size() > 0) {
                                                mMyGridView1.setVisibility(View.VISIBLE);
                                                mLableAdapter1 = new AddSubLableAdapter(mContext, mBean.getData().getRuleList().get(0));
                                                mMyGridView1.setAdapter(mLableAdapter1);

                                                for (int i1 = 0; i1 < mBean.getData().getRuleList().get(0).size(); i1++) {
                                                    String name = mBean.getData().getRuleList().get(0).get(i1).getName();
                                                    // Logs each label name in group 0; it does not
                                                    // affect the UI.
                                                    LogUtil.i("lalbename=" + name);

                                                }
                                            } else {
                                                mMyGridView1.setVisibility(View.GONE);
                                            }
                                            // The length check comes first, and && short-circuits,
                                            // so get(1) is never called on a one-group list.
                                            if (length1 > 1 && mBean.getData().getRuleList().get(1).size() > 0) {
                                                mMyGridView2.setVisibility(View.VISIBLE);
                                                mLableAdapter2 = new AddSubLableAdapter2(mContext, mBean.getData().getRuleList().get(1));
                                                mMyGridView2.setAdapter(mLableAdapter2);
                                            } else {
                                                mMyGridView2.setVisibility(View.GONE);
                                            }

                                            // Same guard for the third group: get(2) runs only
                                            // when at least three groups exist.
                                            if (length1 > 2 && mBean.getData().getRuleList().get(2).size() > 0) {
                                                mMyGridView3.setVisibility(View.VISIBLE);
                                                mLableAdapter3 = new AddSubLableAdapter3(mContext, mBean.getData().getRuleList().get(2));
                                                mMyGridView3.setAdapter(mLableAdapter3);
                                            } else {
                                                mMyGridView3.setVisibility(View.GONE);
                                            }
                                            // Each listener records the clicked label's ID and
                                            // passes its position to that adapter's changeState
                                            // while sending -1 to the other two, keeping a single
                                            // highlighted label across all grids.
                                            mMyGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                    LableID = mBean.getData().getRuleList().get(0).get(position).getId();
                                                    mLableAdapter1.changeState(position);
                                                    // Adapters 2 and 3 exist only when their group had
                                                    // labels, hence the null checks.
                                                    if (mLableAdapter2 != null) {
                                                        mLableAdapter2.changeState(-1);
                                                    }
                                                    if (mLableAdapter3 != null) {
                                                        mLableAdapter3.changeState(-1);
                                                    }
                                                }
                                            });
                                            mMyGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    LableID = mBean.getData().getRuleList().get(1).get(position).getId();
                                                    mLableAdapter2.changeState(position);
                                                    if (mLableAdapter1 != null) {
                                                        mLableAdapter1.changeState(-1);
                                                    }
                                                    if (mLableAdapter3 != null) {
                                                        mLableAdapter3.changeState(-1);
                                                    }
                                                }
                                            });
                                            mMyGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    LableID = mBean.getData().getRuleList().get(2).get(position).getId();
                                                    mLableAdapter3.changeState(position);
                                                    if (mLableAdapter2 != null) {
                                                        mLableAdapter2.changeState(-1);
                                                    }
                                                    if (mLableAdapter1 != null) {
                                                        mLableAdapter1.changeState(-1);
                                                    }
                                                }
                                            });
                                        }

                                    }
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
     * 关于上传图片的
     */
    public static final int TAKEPIC = 100;
    public static final int CHOOSEIMG = 200;

    /**
     * Holds a file path string; on a camera result it is reassigned from
     * Constants.getPathFilePhoto().
     */
    private String imageCropUri;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Content URI handed to the camera on the FileProvider route.
     */
    private Uri toTakePhotoUri;
    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static String photoName;
    private String photoFilePath;
    private Bitmap takePhotoBitmap;

    private AddPicAdapter mAdapter;

    private void getGridView() {
        // Creates a new adapter over imagePath on each call; the 1110 result path calls this
        // again, which replaces mAdapter and with it the delete listener set by remove1.
        mAdapter = new AddPicAdapter(this, imagePath);
        mGvPic.setAdapter(mAdapter);

        mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at index imagePath.size(), one past the last picture, opens the
                // chooser; e.g. with 2 pictures, tapping position 2 opens it while positions 0 and
                // 1 do nothing here.
                if (position == (imagePath.size())) {

                    LogUtil.i("点击了哇" + position);
                    showPopwindow();
                }
            }
        });
    }

    //定义图片及其ID
    private List<AfterPicSelectBean> imagePath = new ArrayList<>();

    //定义存放所有需要删除的商品图片ID
    private StringBuffer backByDeleteImage = new StringBuffer();
    //商品的网络图片数据
    private List<CustomerBackDataBean.DataBean.ImagesBean> images;


    private void remove1() {
        // The picture ID is looked up in images at the same position as in imagePath, so the two
        // lists must line up index for index.
        mAdapter.setImageDeleteIconClick(new AddPicAdapter.ImageDeleteIconClick() {
            @Override
            public void deleteClick(int position) {
                if (images != null) {
                    int picId = images.get(position).getPicId();
                    backByDeleteImage.append(picId).append(",");
                }

                imagePath.remove(position);


            }

            @Override
            public void AddPicClick() {
                showPopwindow();
            }

        });
    }


    private void chooseCamera() {

        // Before Android 6.0 permissions are granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            turnToTakePhoto();
        } else {
            // Below Android 10 the photo's folder on shared storage also needs the storage
            // permission; from 10 on that permission no longer governs it.
            boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            // Camera permission is checked on every 6.0+ path; storage permission is added only
            // when needStorage is true.
            if (ContextCompat.checkSelfPermission(AddSubscriberGoodsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && (!needStorage || ContextCompat.checkSelfPermission(AddSubscriberGoodsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                turnToTakePhoto();
            } else {
                // Requests exactly the permissions the check needed; the platform reports the
                // answer to onRequestPermissionsResult under code 0x3333, and this call itself
                // does not open the camera.
                ActivityCompat.requestPermissions(AddSubscriberGoodsActivity.this, needStorage ? new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA}, 0x3333);
            }
        }
    }

    private void chooseAlbum() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            turnToChoosePhoto();
        } else {
            // Picking from the album is gated on the storage permission from 6.0 on.
            if (ContextCompat.checkSelfPermission(AddSubscriberGoodsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");

                turnToChoosePhoto();
            } else {
                // The answer to this request arrives under code 0x2222; the picker is not opened
                // from this call.
                ActivityCompat.requestPermissions(AddSubscriberGoodsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x2222);
            }
        }
    }

    private void turnToTakePhoto() {
        if (Build.VERSION.SDK_INT > 23) {
            //拍照后的图片保存
            openTakePhoto();

        } else {
            //拍照后的图片保存
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Names the file by the current time in milliseconds plus ".jpg", so successive shots
            // do not collide.
            photoName = System.currentTimeMillis() + ".jpg";
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            File f = new File(Constants.FILE_PATH_TEMP);
            if (!f.exists()) {
                f.mkdirs();
            }
            // Stored in Constants so onActivityResult can read the path back once the camera
            // returns.
            Constants.setPathFilePhoto(photoFilePath);

            // 创建File对象用于存储拍照的图片
            File outputImage = new File(photoFilePath);
            if (!outputImage.exists()) {
                try {
                    // Creates an empty file for the camera to write into; a failure is only
                    // printed.
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri createPicUri = Uri.fromFile(outputImage);
            imageCropUri = outputImage.getAbsolutePath();

            intent.putExtra(MediaStore.EXTRA_OUTPUT, createPicUri);
            startActivityForResult(intent, TAKEPIC);
        }
    }

    private void openTakePhoto() {
        // 创建File对象，用于存储拍照后的图片
        File requestFile = new File(Environment.getExternalStorageDirectory(), "renrenex");
        if (!requestFile.exists()) {
            requestFile.mkdirs();
        }

        File outputImage = new File(requestFile, System.currentTimeMillis() + " renrenex" + ".jpg");
        Constants.setPathFilePhoto(outputImage.getAbsolutePath());
        // The authority must match a FileProvider registered for the app, otherwise getUriForFile
        // throws IllegalArgumentException.
        toTakePhotoUri = FileProvider.getUriForFile(this,
                "com.renrenex.florist.fileprovider", outputImage);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the camera app write into the content URI it receives; without the grant it
            // cannot save the photo there.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            takePhotoIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", toTakePhotoUri));
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, toTakePhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // EXTRA_OUTPUT makes the camera save the full image to the URI instead of returning a
        // thumbnail in the result Intent.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri);
        startActivityForResult(takePhotoIntent, TAKEPIC);
    }

    private void turnToChoosePhoto() {
        Intent intent = null;
        // Below API 19 a generic image picker is used; from 19 on the media store's image list is
        // picked from directly. Either way the result comes back as CHOOSEIMG.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, CHOOSEIMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(" ----------------- onActivityResult " + requestCode + " " + resultCode + " " + data);

        // requestCode tells which route finished: TAKEPIC, CHOOSEIMG, or 1110 from
        // GalleryActivity.
        switch (requestCode) {
            case TAKEPIC:
                // A cancelled capture adds nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Reads the path stored before the camera opened rather than data, since the
                // camera wrote to the EXTRA_OUTPUT location.
                imageCropUri = Constants.getPathFilePhoto();
                // getSmallBitmap supplies the thumbnail shown in the grid; bitmapToFile returns
                // the path kept as the entry's local URL.
                Bitmap bitmap = PicUtil.getSmallBitmap(imageCropUri, mContext);
                takePhotoBitmap = bitmap;
                String save_url = PicUtil.bitmapToFile(imageCropUri, mContext);
                LogUtil.i(" ---------------------" + " takePhotoBitmap " + takePhotoBitmap + " 拍照选图：" + save_url);
                PicUtil.bitmapToString(imageCropUri, mContext);
                AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
                afterPicSelectBean.setLocationPicUrlBitmap(takePhotoBitmap);
                afterPicSelectBean.setLocationPicUrl(save_url);
                // false marks the entry as a local picture, as opposed to gallery entries.
                afterPicSelectBean.setBack(false);
                imagePath.add(afterPicSelectBean);
                // Hands the same list back to the adapter so the new picture appears.
                mAdapter.setNewData(imagePath);

                break;

            case CHOOSEIMG:
                // Only a non-null result is handled; the picked URI is turned into a file path by
                // getPicPath.
                if (data != null) {
                    //选择的图片不为空时，获取图片的路径
                    Uri uri = data.getData();
                    final String path = getPicPath(uri);

                    // save_url is the variable declared in the TAKEPIC case: switch cases share
                    // one scope, so here it is only reassigned.
                    save_url = PicUtil.bitmapToFile(path, this);

                    Log.i("ccccc", "图库选图：" + save_url);
                    LogUtil.i(" --------------------- takePhotoBitmap " + takePhotoBitmap + " 图库选图：" + save_url);

                    PicUtil.bitmapToString(path, this);
                    AfterPicSelectBean picSelectBean = new AfterPicSelectBean();
                    picSelectBean.setLocationPicUrlBitmap(PicUtil.getSmallBitmap(path, this));
                    picSelectBean.setLocationPicUrl(save_url);
                    picSelectBean.setBack(false);
                    imagePath.add(picSelectBean);
                    mAdapter.setNewData(imagePath);
                }

                break;
            case 1110:
                if (resultCode == RESULT_OK) {
                    // GalleryActivity returns its chosen pictures as a list of strings under
                    // "pics"; each becomes an entry holding that string as its network URL.
                    ArrayList<String> extra = data.getStringArrayListExtra("pics");
                    for (int i = 0; i < extra.size(); i++) {
                        AfterPicSelectBean picSelectBean = new AfterPicSelectBean();
                        picSelectBean.setNetBackPicUrl(extra.get(i));
                        picSelectBean.setBack(true);
                        // The ID is the index within this batch, e.g. three pictures get "0", "1"
                        // and "2".
                        picSelectBean.setNetBackPicId(String.valueOf(i));//伪设置ID
                        imagePath.add(picSelectBean);
                        mAdapter.setNewData(imagePath);
                    }
                    // Rebuilding the adapter replaces mAdapter, so the delete and add handlers
                    // must be set again on the new adapter just below.
                    getGridView();
                    mAdapter.setImageDeleteIconClick(new AddPicAdapter.ImageDeleteIconClick() {
                        @Override
                        public void deleteClick(int position) {
                            // Gallery entries carry their list index as a string ID, so this turns
                            // "0", "1" and so on back into ints and records them as, for example,
                            // "0,1,". Local pictures carry no ID and record nothing.
                            String picIdText = imagePath.get(position).getNetBackPicId();
                            if (!TextUtils.isEmpty(picIdText)) {
                                int picId = Integer.valueOf(picIdText);
                                backByDeleteImage.append(picId).append(",");
                            }

                            imagePath.remove(position);
                        }

                        @Override
                        public void AddPicClick() {
                            showPopwindow();
                        }

                    });
                }

                break;
            default:
                break;

        }
    }

    /**
     * 获得选择的本地图片路径
     */
    public String getPicPath(Uri uri) {
        // managedQuery ties the cursor to the activity lifecycle; getColumnIndexOrThrow throws
        // IllegalArgumentException if the URI has no DATA column.
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();// 移到第一行
        return cursor.getString(columnIndex);
    }

    /**
     * 弹出选择图片方式的窗口
     */
    private void showPopwindow() {
        // The shade darkens the form while the popup is up; the dismiss listener hides it again.
        mLlShade.setVisibility(View.VISIBLE);
        // The confirm button only supplies a window token; showAtLocation places the popup at the
        // bottom center of the window regardless of that view's position.
        View rootView = findViewById(R.id.add_subscriber_btn);
        popView = View.inflate(this, R.layout.shop_upload_logo_pop, null);
        // A new popup is built on every call and replaces popWindow, so dismissPopWindow acts on
        // the latest one.
        popWindow = new PopupWindow(popView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLlShade.setVisibility(View.GONE);
            }
        });
        View pop_tv_camera, pop_tv_album, pop_btn_cancel, pop_tv_storage;
        pop_tv_camera = popView.findViewById(R.id.pop_tv_camera);
        pop_tv_album = popView.findViewById(R.id.pop_tv_album);
        pop_btn_cancel = popView.findViewById(R.id.pop_btn_cancel);
        pop_tv_storage = popView.findViewById(R.id.pop_tv_storage);
        // The storage option is made visible here; it routes to GalleryActivity.
        pop_tv_storage.setVisibility(View.VISIBLE);

        // All four popup buttons route to this activity's onClick.
        pop_tv_camera.setOnClickListener(this);
        pop_tv_album.setOnClickListener(this);
        pop_btn_cancel.setOnClickListener(this);
        pop_tv_storage.setOnClickListener(this);


        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭选择图片的窗口
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        // Skips dismiss when the popup is not showing, but the shade is cleared either way.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mLlShade.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Handles both the form's buttons and the popup's buttons, since both register this
        // activity as listener.
        switch (view.getId()) {
            case R.id.add_subscriber_btn://确认
                break;
            case R.id.toolbar_back:
                finish();
                break;
            // Camera and album choices leave the popup open; they may first trigger a permission
            // request instead of opening a picker.
            case R.id.pop_tv_camera:
                chooseCamera();
                break;
            case R.id.pop_tv_album:
                chooseAlbum();
                break;
            case R.id.pop_tv_storage:
                // Opens the in-app gallery under code 1110; its chosen pictures are added in
                // onActivityResult.
                Intent intent2 = new Intent(mContext, GalleryActivity.class);
                startActivityForResult(intent2, 1110);
                break;
            case R.id.pop_btn_cancel:
                dismissPopWindow(popWindow);
                break;
            default:
                break;
        }
    }
}
