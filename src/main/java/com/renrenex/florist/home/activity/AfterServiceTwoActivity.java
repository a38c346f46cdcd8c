/*
 * Collects an after-sales request for one order item: a quantity bounded by the shipped count, a
 * free-text explanation, one of four fixed reasons and at least one photo. The launching intent
 * supplies the product, order and counts. When "from" is "back_Data" and a sales item id is
 * present, getBackData fetches the earlier request and paserBackData refills the form, adding
 * server images to the imagePath list beside local photos. Camera and gallery picks return through
 * onActivityResult, which wraps each photo in an AfterPicSelectBean for the grid adapter.
 * uploadMethod validates the form, sends local photo paths plus the ids of removed server images,
 * and returns result code 100 on success.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.adapter.AfterReasonAdapter;
import com.renrenex.florist.home.adapter.AfterServiceTwoAdapter;
import com.renrenex.florist.home.bean.AfterPicSelectBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.util.PicUtil;
import com.renrenex.florist.mine.bean.CustomerBackDataBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyGridView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as the single click listener for the plus, minus, save, back and rules views, and as the
 * item listener of the photo grid.
 */
public class AfterServiceTwoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Gson gson;
    private TextView after_customerservice_rute;
    private RelativeLayout mRl;


    /*- - - - - - - - - - - - - - - - -  添加图片的代码- - - - - - - - - - - - - - - - - - - - */

    private Bitmap takePhotoBitmap;
    /**
     * Absolute path of the current camera photo. It is set before the camera launches and re-read
     * from Constants.getPathFilePhoto() when the result arrives.
     */
    private String imageCropUri;
    /**
     * Server images of a loaded request, null until paserBackData runs. The delete handlers treat
     * any grid position below its size as a server image, so server images are expected at the
     * front of imagePath.
     */
    List<CustomerBackDataBean.DataBean.ImagesBean> images;
    /**
     * File name of the camera photo on the file-Uri path of turnToTakePhoto.
     */
    private static String photoName;
    private String photoFilePath;    //照相回来的图片的FilePath
    private Uri toTakePhotoUri; // 拍照后存取照片的Uri
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
     */
    public static final int TAKEPIC = 100;
    public static final int CHOOSEIMG = 200;
    /**
     * Read from the intent and only written to the log in this class.
     */
    private String shouhoushuliang;
    /**
     * Ids of server images the user removed, each followed by a comma. For example, removing ids 7
     * and 9 gives "7,9,". The whole string is sent with the submission.
     */
    private StringBuffer backByDeleteImage = new StringBuffer();
    private GridView mPicture;
    /**
     * List shown by the photo grid, holding server entries (isBack true) and local photos (isBack
     * false).
     */
    private List<AfterPicSelectBean> imagePath = new ArrayList<>();
    private AfterServiceTwoAdapter adapter;
    private ImageView mDelete;
    private ImageView mAdd;
    private EditText mNum;
    private EditText mReason;
    private TextView mSave;
    private TextView mProductName;
    private TextView mShiFaShu;
    /**
     * Shipped count as a string, first from the intent and later replaced by realCount in
     * paserBackData. It is parsed with Integer.parseInt when the quantity changes and on save, so
     * it must hold an integer.
     */
    private String count;
    private RelativeLayout after_title_back;
    private RelativeLayout return_loading_page_;
    private String productId;
    private String orderId;
    private String productName;
    private String salesItemId;
    private String into_Type;
    private MyGridView after_because;
    private AfterReasonAdapter reasonAdapter;
    private TextView input_reason_txt_count;

    /**
     * The four fixed reason labels; a label's index is the position used by reasonAdapter.
     */
    List<String> reasonData;
    CustomerBackDataBean customerBackDataBean;

    /**
     * Label of the selected reason. It is null until a reason is tapped or restored, and saving is
     * refused while it is empty.
     */
    private String itemReason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_two);
        gson = new Gson();
        initView();
        // Sets a default result of 200 with flag "4" before anything else, so the caller gets it
        // when the user leaves without a successful submit; a successful submit replaces it with
        // 100.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("flag", "4");
        setResult(200, resultIntent);
        Intent intent = getIntent();
        productName = intent.getStringExtra("name");
        count = intent.getStringExtra("count");
        shouhoushuliang = intent.getStringExtra("afterSalesCount");
        productId = intent.getStringExtra("productId");
        orderId = intent.getStringExtra("orderId");
        into_Type = intent.getStringExtra("from");
        salesItemId = intent.getStringExtra("salesItemId");
        LogUtil.i(" ------------------- salesItemId " + salesItemId);
        Log.i("ccccc", "商品名称：" + productName + "实发数量：" + count + "售后数量：" + shouhoushuliang + "商品id："
                + productId + "订单id：" + orderId);
        // The string concatenation shows "null" rather than crashing if the extra is absent.
        mProductName.setText("" + productName);
        mShiFaShu.setText("实发数：" + count);
        // The quantity starts at 0, so saving is refused until the user raises it with the plus
        // button.
        mNum.setText("0");
        // Both adapters must exist before getBackData runs, because its callback writes into them.
        getGridView();

        setRasonAdapterData();

        // The earlier request is loaded only for the "back_Data" entry point and only when a sales
        // item id came with it.
        if (into_Type != null && "back_Data".equals(into_Type)) {
            if (!TextUtils.isEmpty(salesItemId)) {
                getBackData();
            }
        }
    }

    /**
     * Builds the reason grid from four labels. The callback stores the tapped label, not its
     * index, and paserBackData maps a saved label back to its index by string equality.
     */
    private void setRasonAdapterData() {
        reasonData = new ArrayList<>();
        reasonData.add("质量问题");
        reasonData.add("挤压折断");
        reasonData.add("错配漏配");
        reasonData.add("辅材退货");
        reasonAdapter = new AfterReasonAdapter(this, reasonData);
        after_because.setAdapter(reasonAdapter);
        reasonAdapter.setOnReasonItemClick(new AfterReasonAdapter.OnReasonItemClick() {
            @Override
            public void reasonItemClick(int postion) {
                // 售后原因
                itemReason = reasonData.get(postion);
                LogUtil.i(" -----------------------  售后原因 = " + postion + " " + itemReason + " " + reasonData.get(postion));
            }
        });

    }


    //给gridview添加adapter
    private void getGridView() {
        // The adapter is given the imagePath list itself; later additions are pushed to it through
        // setNewData.
        adapter = new AfterServiceTwoAdapter(this, imagePath);
        mPicture.setAdapter(adapter);

        // First delete handler. A position below images.size() counts as a server image, and its
        // id is queued in backByDeleteImage. For example, with server ids [7, 9], deleting
        // position 1 appends "9,". paserBackData swaps in its own handler once back data arrives.
        adapter.setImageDeleteIconClick(new AfterServiceTwoAdapter.ImageDeleteIconClick() {
            @Override
            public void deleteClick(int postion) {
                // 只有回显的网络图片才有图片id
                if (images != null && postion < images.size()) {
                    int image_Id = images.get(postion).getPicId();
                    backByDeleteImage.append(image_Id);
                    backByDeleteImage.append(",");
                }
                imagePath.remove(postion);
            }

            @Override
            public void AddPicClick() {
                // The adapter's add cell opens the same camera or gallery chooser as onItemClick.
                toAddItemPic();
            }
        });

    }

    /**
     * Binds the views and registers this activity as the listener for the buttons and the photo
     * grid.
     */
    private void initView() {
        return_loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);
        mProductName = (TextView) findViewById(R.id.good_name_tv_return_good_detail);
        mShiFaShu = (TextView) findViewById(R.id.shi_fa_shu_return_goods);
        mSave = (TextView) findViewById(R.id.save_after_sales_tv);
        mNum = (EditText) findViewById(R.id.goodnum_et);
        mReason = (EditText) findViewById(R.id.return_reason_et);
        mDelete = (ImageView) findViewById(R.id.jian_img);
        mAdd = (ImageView) findViewById(R.id.jia_img);
        after_title_back = (RelativeLayout) findViewById(R.id.after_title_back);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        //  获取添加图片的gridview
        mPicture = (GridView) findViewById(R.id.picture_return_goods_grid);
        after_customerservice_rute = (TextView) findViewById(R.id.after_customerservice_rute);
        after_because = (MyGridView) findViewById(R.id.after_because);
        input_reason_txt_count = (TextView) findViewById(R.id.input_reason_txt_count);
        // ORs the underline flag into the current paint flags, so the link text keeps its other
        // flags.
        after_customerservice_rute.getPaint().setFlags(after_customerservice_rute.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        after_customerservice_rute.setOnClickListener(this);

        mPicture.setOnItemClickListener(this);
        mSave.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        after_title_back.setOnClickListener(this);
        setViewState();

    }

    private void setViewState() {
        mReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.toString() != null) {
                    int input_size = editable.toString().length();
                    input_reason_txt_count.setText(input_size + "/200");
                } else {
                    input_reason_txt_count.setText("0/200");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for analytics, paired with the calls in onPause.
        MobclickAgent.onPageStart("AfterServiceTwoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AfterServiceTwoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The plus button raises the quantity only while it is below the shipped count. With count
        // "5", pressing plus at "5" shows a toast and leaves the value. An empty field is reset to
        // "0" instead of incremented.
        if (v.getId() == R.id.jia_img) {
            String mNumString = mNum.getText().toString();
            if (mNumString != null && !"".equals(mNumString)) {
                int i = Integer.parseInt(mNumString);
                if (i < Integer.parseInt(count)) {
                    mNum.setText(i + 1 + "");
                } else {
                    Toast.makeText(AfterServiceTwoActivity.this, "退货数量不能大于发货数量", Toast.LENGTH_SHORT).show();
                }
            } else {
                mNum.setText("0");
            }
        }
        // The minus button stops at 0, and an empty field is reset to "0".
        if (v.getId() == R.id.jian_img) {

            String s = mNum.getText().toString();
            if (s != null && !"".equals(s)) {
                int i = Integer.parseInt(s);
                if (i > 0) {
                    Log.i("ccccc", "数量减：" + (i - 1));
                    mNum.setText(i - 1 + "");
                } else {
                    Toast.makeText(AfterServiceTwoActivity.this, "不能再减少了哟", Toast.LENGTH_SHORT).show();
                }
            } else {
                mNum.setText("0");
            }
        }
        if (v.getId() == R.id.save_after_sales_tv) {
            uploadMethod();
        }
        // The underlined rules link opens QuestionActivity.
        if (v.getId() == R.id.after_customerservice_rute) {
            startActivity(new Intent(AfterServiceTwoActivity.this, QuestionActivity.class));
        }

        // Finishing here leaves the default result from onCreate in place.
        if (v.getId() == R.id.after_title_back) {
            this.finish();
        }

    }


    /**
     * 调用相机拍照或系统选图片的方法回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(" ----------------- onActivityResult " + requestCode + " " + resultCode + " " + data);
        // The camera writes to the file chosen before launch, so this branch reads the path from
        // Constants rather than from the returned intent.
        if (requestCode == TAKEPIC && resultCode == RESULT_OK) {

            imageCropUri = Constants.getPathFilePhoto();
            // A downscaled bitmap is kept for the grid thumbnail, while the path from bitmapToFile
            // is what uploadMethod sends.
            takePhotoBitmap = PicUtil.getSmallBitmap(imageCropUri, this);
            String filePath = PicUtil.bitmapToFile(imageCropUri, this);


            LogUtil.i(" --------------------- takePhotoBitmap " + takePhotoBitmap + " 拍照选图：" + filePath);

            String imageBase64 = PicUtil.bitmapToString(imageCropUri, this);

            AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
            afterPicSelectBean.setLocationPicUrlBitmap(takePhotoBitmap);
            afterPicSelectBean.setLocationPicUrl(filePath);
            // Marks the entry as local, so uploadMethod includes its path in the upload list.
            afterPicSelectBean.setBack(false);
            imagePath.add(afterPicSelectBean);
            adapter.setNewData(imagePath);

        } else if (requestCode == CHOOSEIMG && resultCode == RESULT_OK) {
            // The gallery returns a content Uri, which getPicPath resolves to a file path before
            // the same processing as a camera photo.
            String chooseUri = getPicPath(data.getData());
            String filePath = PicUtil.bitmapToFile(chooseUri, this);
            Log.i("ccccc", "图库选图：" + filePath);
            LogUtil.i(" --------------------- takePhotoBitmap " + takePhotoBitmap + " 图库选图：" + filePath);
            String imageBase64 = PicUtil.bitmapToString(chooseUri, this);

            AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
            afterPicSelectBean.setLocationPicUrlBitmap(PicUtil.getSmallBitmap(chooseUri, this));
            afterPicSelectBean.setLocationPicUrl(filePath);
            afterPicSelectBean.setBack(false);
            imagePath.add(afterPicSelectBean);
            adapter.setNewData(imagePath);
        }
    }

    public String getPicPath(Uri uri) {
        // Resolves a media Uri to a file path by reading the DATA column of the first row.
        // managedQuery lets the activity manage the cursor's lifecycle.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor c = managedQuery(uri, projection, null, null, null);
        int img_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        c.moveToFirst();
        String img_path = c.getString(img_index);
        return img_path;
    }

    /**
     * Checks run in a fixed order: quantity, explanation, photos, then reason. The first failure
     * shows a toast and returns, before the loading overlay appears.
     */
    public void uploadMethod() {
        String number = mNum.getText().toString().trim();
        // An empty quantity or exactly "0" is rejected first. A value above the shipped count is then
        // reset to that count, and the user must press save again.
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            Toast.makeText(this, "请选择售后数量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(number)) {
            if (Integer.valueOf(number) > Integer.valueOf(count)) {
                Toast.makeText(this, "售后数量不能大于实发数", Toast.LENGTH_SHORT).show();
                mNum.setText("" + count);
                return;
            }
        }
        String reason = mReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "请填写售后说明", Toast.LENGTH_SHORT).show();
            return;
        }
        // Records whether any server image is still in the list.
        boolean imagePathBackExit = false;
        for (int i = 0; i < imagePath.size(); i++) {
            if (imagePath.get(i).isBack()) {
                imagePathBackExit = true;
                break;
            }

        }

        // Blocks only when there is no server image and the list is empty. A single local photo
        // passes because the size is then 1.
        if ((!imagePathBackExit) && (imagePath == null || imagePath.size() <= 0)) {

            Toast.makeText(this, "请上传至少一张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(itemReason)) {
            Toast.makeText(this, "请选择售后原因!", Toast.LENGTH_SHORT).show();
            return;
        }


        // The loading overlay stays up until one of the callbacks hides it.
        return_loading_page_.setVisibility(View.VISIBLE);
        // Only local photos are uploaded. Kept server images are not resent, and removed ones are
        // reported through backByDeleteImage.
        List<String> submitList = new ArrayList<>();
        for (int i = 0; i < imagePath.size(); i++) {
            if (!imagePath.get(i).isBack()) {
                submitList.add(imagePath.get(i).getLocationPicUrl());
            }

        }

        // Sends the order and product ids, quantity, explanation text, reason label and deleted
        // image ids alongside the local files.
        Http.submit_submit_service(submitList, HttpCoreUrl.get_submit_sub_service, orderId, productId,
                mNum.getText().toString(), mReason.getText().toString(), itemReason, backByDeleteImage.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a background thread, so all view and toast work is
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                return_loading_page_.setVisibility(View.GONE);
                                Toast.makeText(AfterServiceTwoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 提交售后商品  请求失败 ");
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the background thread and only the finished string
                        // is captured for the UI runnable.
                        final String json = response.body().string();
                        LogUtil.i(" json === 提交售后商品   " + json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                return_loading_page_.setVisibility(View.GONE);
                                // If IsSuccess rejects the reply, the overlay is hidden and the
                                // form stays open for another try.
                                if (IsSuccess.isSuccess(json, AfterServiceTwoActivity.this)) {
                                    // The "position" extra from the launching intent is echoed
                                    // back together with the submitted quantity and flag "1", so
                                    // the caller can update the matching row.
                                    Intent intent = getIntent();
                                    String position = intent.getStringExtra("position");
                                    Intent re_intent = new Intent();
                                    re_intent.putExtra("afterSalesCount", mNum.getText().toString());
                                    re_intent.putExtra("position", position);
                                    re_intent.putExtra("flag", "1");
                                    setResult(100, re_intent);
                                    finish();
                                    Toast.makeText(AfterServiceTwoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });

    }


    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "renrenex_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imageFileName += ".jpg";
        File image = new File(PicUtil.getAlbumDir(), imageFileName);
        imageCropUri = image.getAbsolutePath();

        return image;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == imagePath.size()) {
            final CharSequence[] items = {"相机", "相册"};
            AlertDialog dlg = new AlertDialog.Builder(this)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // 这里item是根据选择的方式，
                            // 在items数组里面定义了两种方式，拍照的下标为0所以为0
                            if (item == 0) {
                                // Below API 23 permissions are granted at install time, so the
                                // camera opens directly.
                                if (Build.VERSION.SDK_INT < 23) {
                                    turnToTakePhoto();
                                } else {
                                    // Below Android 10 the photo's folder on shared storage also needs the storage
                                    // permission; from 10 on that permission no longer governs it.
                                    boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                                    // This request code is the one onRequestPermissionsResult
                                    // checks to resume taking a photo.
                                    int REQUEST_CODE_PERMISSION_CAMERA = 13107;
                                    if (ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.CAMERA) == 0
                                            && (!needStorage || ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)) {
                                        turnToTakePhoto();
                                    } else {
                                        ActivityCompat.requestPermissions(AfterServiceTwoActivity.this, needStorage ? new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                                    }
                                }
                            } else if (item == 1) {
                                // The gallery choice checks only the storage permission before
                                // opening the picker.
                                if (Build.VERSION.SDK_INT < 23) {
                                    turnToChoosePhoto();
                                } else {
                                    int REQUEST_CODE_PERMISSION_STORAGE = 8738;
                                    if (ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                                        System.out.println("权限已经有了");
                                        turnToChoosePhoto();
                                    } else {
                                        ActivityCompat.requestPermissions(AfterServiceTwoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_STORAGE);
                                    }
                                }
                            }
                        }
                    }).create();
            dlg.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13107 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            turnToTakePhoto();
        }

    }

    /**
     * Below API 19 it uses a GET_CONTENT intent filtered to images; otherwise it uses ACTION_PICK
     * on external media images. Either result arrives under CHOOSEIMG.
     */
    private void turnToChoosePhoto() {

        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, CHOOSEIMG);
    }


    private void turnToTakePhoto() {
        if (Build.VERSION.SDK_INT > 23) {
            openTakePhoto();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoName = String.valueOf(System.currentTimeMillis() + ".jpg");
            // The target path is stored in Constants before launch so onActivityResult can find
            // the photo.
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            String sdCardPath = Constants.FILE_PATH_TEMP;
            File sdpath = new File(sdCardPath);

            if (!sdpath.exists()) {
                sdpath.mkdirs();
            }
            Constants.setPathFilePhoto(photoFilePath);
            File file = new File(photoFilePath);
            // Pre-creates an empty file; if that fails, the error is only printed and the camera
            // still launches.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(file);
            imageCropUri = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKEPIC);
        }
    }


    private void openTakePhoto() {
        // Photos go in a folder at the external storage root, named by the current millisecond,
        // and the path is stored in Constants for onActivityResult.
        File imageFile = new File(Environment.getExternalStorageDirectory(), "renrenex");
        //没有就创建文件夹
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        File image = new File(imageFile, System.currentTimeMillis() + " renrenex.jpg");
        Constants.setPathFilePhoto(image.getAbsolutePath());
        // The authority string must match the FileProvider authority declared for the app, or
        // getUriForFile throws.
        toTakePhotoUri = FileProvider.getUriForFile(this, "com.renrenex.florist.fileprovider", image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setFlags replaces any earlier flags with the write grant. Older versions attach the Uri
        // as ClipData, or grant write access to each activity that can handle the capture intent.
        if (Build.VERSION.SDK_INT >= 21) {

            //临时授予写的权限
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        } else if (Build.VERSION.SDK_INT >= 16) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", toTakePhotoUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            //相机从一个共享的路径上,来获取到照片

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, toTakePhotoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            }
        }

        // EXTRA_OUTPUT makes the camera write the full-size photo to the provider Uri instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri);

        startActivityForResult(intent, TAKEPIC);

    }

    //获取售后数据进行回显

    public void getBackData() {
        // Shows the overlay and fetches the earlier request by salesItemId. On success the JSON is
        // parsed with Gson and its data passed to paserBackData.
        return_loading_page_.setVisibility(View.VISIBLE);
        Http.get_Back_CustomerService_data(HttpCoreUrl.back_customer_service_data, salesItemId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        return_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(AfterServiceTwoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 售后回显  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i(" json === 售后回显   " + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        return_loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(json, AfterServiceTwoActivity.this)) {
                            customerBackDataBean = gson.fromJson(json, CustomerBackDataBean.class);
                            // A null bean or data section leaves the form as filled from the
                            // intent.
                            if (customerBackDataBean != null && customerBackDataBean.getData() != null) {
                                paserBackData(customerBackDataBean.getData());
                            }

                        }

                    }
                });
            }
        });
    }

    // 解析售后回显数据
    private void paserBackData(CustomerBackDataBean.DataBean dataBean) {
        // Overwrites the intent values with the server's. realCount becomes the shipped count used
        // by the plus button and by the save check.
        productName = dataBean.getProductName();
        mProductName.setText("" + productName);
        images = dataBean.getImages();
        int realCount = dataBean.getRealCount();
        this.count = realCount + "";
        // This local variable shadows the field. It holds the previously requested quantity and
        // fills the quantity box, while this.count received realCount just above.
        int count = dataBean.getCount();
        String remark = dataBean.getRemark();
        String reason = dataBean.getReason();
        if (!TextUtils.isEmpty(remark)) {
            mReason.setText(remark);
        }
        mShiFaShu.setText("实发数:" + realCount);
        mNum.setText("" + count);
        // The saved reason is adopted as the choice even if it matches none of the four labels;
        // only a matching label gets highlighted.
        itemReason = reason;


        //回显选中的售后原因
        for (int i = 0; i < reasonData.size(); i++) {
            if (reason != null && reasonData.get(i).equals(reason)) {
                reasonAdapter.setCurSelectPosition(i);
                break;
            }
        }


        // Each server image becomes a back entry with its URL and id, appended after whatever
        // imagePath already holds.
        for (int i = 0; i < images.size(); i++) {
            AfterPicSelectBean afterPicSelectBean = new AfterPicSelectBean();
            afterPicSelectBean.setBack(true);
            afterPicSelectBean.setNetBackPicUrl(images.get(i).getImage());
            afterPicSelectBean.setNetBackPicId(images.get(i).getPicId() + "");
            imagePath.add(afterPicSelectBean);
        }

        adapter.setNewData(imagePath);
        // Replaces the handler set in getGridView. This one also removes the entry from images,
        // keeping later server positions aligned. For example, with ids [7, 9], deleting position
        // 0 appends "7," and leaves [9], so the next deletion at 0 reports 9.
        adapter.setImageDeleteIconClick(new AfterServiceTwoAdapter.ImageDeleteIconClick() {
            @Override
            public void deleteClick(int postion) {
                // 只有回显的网络图片才有图片id
                if (images != null && postion < images.size()) {
                    int image_Id = images.get(postion).getPicId();
                    backByDeleteImage.append(image_Id);
                    backByDeleteImage.append(",");
                    images.remove(postion);
                }
                imagePath.remove(postion);
            }

            @Override
            public void AddPicClick() {
                toAddItemPic();
            }
        });
    }

    /**
     * Shows the same camera or gallery chooser as onItemClick, with the same version and
     * permission checks; the adapter's add cell calls it.
     */
    private void toAddItemPic() {
        final CharSequence[] items = {"相机", "相册"};
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // 这里item是根据选择的方式，
                        // 在items数组里面定义了两种方式，拍照的下标为0所以为0
                        if (item == 0) {
                            if (Build.VERSION.SDK_INT < 23) {
                                turnToTakePhoto();
                            } else {
                                // Below Android 10 the photo's folder on shared storage also needs the storage
                                // permission; from 10 on that permission no longer governs it.
                                boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                                int REQUEST_CODE_PERMISSION_CAMERA = 13107;
                                if (ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.CAMERA) == 0
                                        && (!needStorage || ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)) {
                                    turnToTakePhoto();
                                } else {
                                    ActivityCompat.requestPermissions(AfterServiceTwoActivity.this, needStorage ? new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                                }
                            }
                        } else if (item == 1) {
                            if (Build.VERSION.SDK_INT < 23) {
                                turnToChoosePhoto();
                            } else {
                                int REQUEST_CODE_PERMISSION_STORAGE = 8738;
                                if (ContextCompat.checkSelfPermission(AfterServiceTwoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                                    System.out.println("权限已经有了");
                                    turnToChoosePhoto();
                                } else {
                                    ActivityCompat.requestPermissions(AfterServiceTwoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_STORAGE);
                                }
                            }
                        }
                    }
                }).create();
        dlg.show();

    }


    /**
     * Asks the server to delete the image at index pic_Id of images. Only on a successful reply is
     * the same index removed from imagePath and the grid refreshed.
     */
    private void toDeleteBackNetPic(final int pic_Id) {
        if (images != null) {
            int image_Id = images.get(pic_Id).getPicId();
            return_loading_page_.setVisibility(View.VISIBLE);
            Http.delete_AFTER_BACK_PIC(HttpCoreUrl.delete_back_net_pic, image_Id + "", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            return_loading_page_.setVisibility(View.GONE);
                            Toast.makeText(AfterServiceTwoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            LogUtil.i(" 删除网络图片  请求失败 ");
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    LogUtil.i(" json === 删除网络图片   " + json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            return_loading_page_.setVisibility(View.GONE);
                            if (IsSuccess.isSuccess(json, AfterServiceTwoActivity.this)) {
                                imagePath.remove(pic_Id);
                                adapter.setNewData(imagePath);
                            }

                        }
                    });
                }
            });
        }

    }


}
