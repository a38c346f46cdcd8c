/*
 * Lets the user photograph or pick images and upload them, in one of two modes chosen by the
 * "FROM" extra: three identity pictures in slots 1 to 3, or one license picture in slot 4. Tapping
 * a slot stores its number in selectPicPos and shows a popup. From there the camera or gallery
 * opens, after any runtime permission request. onActivityResult turns the result into a file path
 * and a downsampled bitmap, and toUploadPic sends it through Http. The upload callback records
 * success in successList or isLicFinish and shows the bitmap. The save button returns result code
 * 2001 or 2002 only when that state is complete. selectPicPos is shared by every step and read
 * again when responses arrive, so it must be set before the picker starts.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.util.PicUtil;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the click listener itself, so the back button, every slot and both save buttons of
 * either layout go through the single switch in onClick.
 */
public class UoloadIdPicActivity extends Activity implements View.OnClickListener{
    //页面类型：1 身份证，2 营业执照
    int from = -1;
    View parentView;
    //身份证上传图片
    ImageView id_upload_img1_,id_upload_img2_,id_upload_img3_;
    ImageView id_upload_img1,id_upload_img2,id_upload_img3;
    RelativeLayout id_upload_rl_1,id_upload_rl_2,id_upload_rl_3;
    TextView idenity_upload_save;
    private PopupWindow popup;
    private LinearLayout ll_popup;
    private static final int UPLOAD_TIMES = 2;
    //拍照输出的Uri
    private Uri toTakePhotoUri;
    //存储图片
    private static String photoName;
    /**
     * Full path of the camera output file used at API 23 and below; it is also stored in Constants
     * for onActivityResult.
     */
    private String photoFilePath;
    LinearLayout title_back_ll;
    TextView title_text;
    /**
     * Server-relative paths of identity pictures already uploaded, matched by index to
     * idenfList_id; onCreate replaces this list with the caller's extra.
     */
    ArrayList<String> idenfList = new ArrayList<>();
    /**
     * Slot number as a string ("1" to "3") for the entry of idenfList at the same index.
     */
    ArrayList<String> idenfList_id = new ArrayList<>();
    private String picPathCrop;
    /**
     * ivw and ivh hold the measured identity image size and licw and lich the license size;
     * setImageData passes them to Glide as override dimensions.
     */
    RelativeLayout loading_page;  int ivh,ivw,licw,lich;
    float rate = 0;String licStr;
    /**
     * Path returned by PicUtil.bitmapToFile for the last taken or picked image; the 1103 branch
     * reads it again.
     */
    private String FullpicPath;
    private String imageCropUri;
    /**
     * Upload state for each identity slot, keyed 1 to 3; toFinish requires every key from 1 to
     * size() to be true.
     */
    Map<Integer,Boolean>successList = new HashMap<>();
    /**
     * True once a license upload succeeded in this session or a license path was passed in.
     */
    private boolean isLicFinish = false;
    RelativeLayout lic_upload_rl;
    ImageView lic_upload_img2;
    TextView  lic_upload_save;
    private boolean isIdFinish = false;
    /**
     * Slot chosen in popSelect: 1 to 3 for identity, 4 for license. Upload callbacks read it when
     * the response arrives, not when the request starts.
     */
    private int selectPicPos = 0;
    private String licPicPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        from = intent.getIntExtra("FROM", -1);
        idenfList = intent.getStringArrayListExtra("LIST_PIC");
        idenfList_id = intent.getStringArrayListExtra("LIST_PIC_ID");
        licStr = intent.getStringExtra("Lic_PIC");

        // Every identity slot starts as not uploaded; entries already supplied by the caller flip
        // to true below.
        successList.put(1,false);
        successList.put(2,false);
        successList.put(3,false);
        // Index 0 maps to key 1, so a list [a, null, c] marks slots 1 and 3 done and leaves slot 2
        // false.
        if(idenfList!=null&&idenfList.size()>0){
            for(int i=0;i<idenfList.size();i++){
                if(idenfList.get(i)!=null){
                    successList.put(i+1,true);
                }
            }
        }
        // A license path from the caller counts as already uploaded, so save can finish without a
        // new upload.
        if(licStr!=null){
            isLicFinish=true;
        }
        // Views must be bound and measured before setImageData runs, because it uses the measured
        // sizes as Glide override dimensions.
        if (from == 1) {    //身份证
            parentView = getLayoutInflater().inflate(R.layout.activity_upload_idenity, null);
            setContentView(parentView);
            initView1();
            setImageViewWH();
        } else if (from == 2) { //营业执照
            parentView = getLayoutInflater().inflate(R.layout.activity_upload_lic_pic, null);
            setContentView(parentView);
            initView2();
            setLicImageWH();
        }
        setImageData();
        // The 800 to 500 ratio is assigned only after setImageViewWH has already run.
        rate = (float) (800d / 500d);
        // Builds the popup that popSelect shows, so it has to exist before any slot can be tapped.
        initPhoto();
    }

    /**
     * Shows pictures already on the server by prefixing HttpCoreUrl.WEBIP to each stored relative
     * path.
     */
    private void setImageData() {
        if (from == 1) {
            if (idenfList.size() != 0) {
                // Loops over the id list and reads the url at the same index, so both lists must
                // be at least that long; an id other than "1" to "3" is skipped.
                for (int i = 0; i < idenfList_id.size(); i++) {
                    String picId = idenfList_id.get(i);
                    String picUrl = idenfList.get(i);
                    LogUtil.i(picId + " ++++++++++  " + picUrl);
                    if (picId.equals("1")) {
                        // Both of Glide's caches are bypassed, so each visit fetches the picture
                        // from the server again.
                        Glide.with(this).load(HttpCoreUrl.WEBIP + picUrl).override(ivw, ivh).
                                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(id_upload_img1);
                    } else if (picId.equals("2")) {
                        Glide.with(this).load((HttpCoreUrl.WEBIP + picUrl)).override(ivw, ivh).
                                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(id_upload_img2);
                    } else if (picId.equals("3")) {
                        Glide.with(this).load(HttpCoreUrl.WEBIP + picUrl).override(ivw, ivh).
                                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(id_upload_img3);
                    }
                }
            }
        } else if (from == 2) {
            // With no license path passed in, the license image keeps its layout default.
            if (licStr != null) {
                Glide.with(this).load(HttpCoreUrl.WEBIP + licStr).override(licw, lich).
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(lic_upload_img2);
            }
        }
    }

    /**
     * Measures the license container with unspecified specs to get its natural width, and sets the
     * image height to DensityUtil.getHeight divided by 2.5, rounded to the nearest integer. For
     * example, 1920 gives 1920 / 2.5 + 0.5 = 768.5, which casts to 768.
     */
    private void setLicImageWH() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        lic_upload_rl.measure(widthMeasureSpec,heightMeasureSpec);
        licw = lic_upload_rl.getMeasuredWidth();
        lich = (int) (DensityUtil.getHeight(this) / 2.5 + 0.5);
        RelativeLayout.LayoutParams licParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lich);
        lic_upload_img2.setLayoutParams(licParams);
    }

    /**
     * Measures the first underscore image at its natural size and gives all three slot containers
     * that width and height. ivw and ivh are kept for Glide.
     */
    private void setImageViewWH() {
        int width = (DensityUtil.getWidth(this)-DensityUtil.dip2px(this,15))/2;
        float h = rate;
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        id_upload_img1_.measure(widthMeasureSpec,heightMeasureSpec);
        ivh = id_upload_img1_.getMeasuredHeight();
        ivw = id_upload_img1_.getMeasuredWidth();
        LogUtil.show("Rate  " + ivh + " " + ivw);
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ivh);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ivw,ivh);

        // One LayoutParams instance is shared by the three containers, so all stay the same size.
        id_upload_rl_1.setLayoutParams(linearParams);
        id_upload_rl_2.setLayoutParams(linearParams);
        id_upload_rl_3.setLayoutParams(linearParams);

    }

    //初始化上传营业执照界面
    private void initView2() {
        // Every id looked up here belongs to activity_upload_lic_pic; the identity views stay null
        // in this mode.
        title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("营业执照上传");
        title_back_ll.setOnClickListener(this);
        loading_page = (RelativeLayout) findViewById(R.id.rl_loading);
        lic_upload_rl = (RelativeLayout) findViewById(R.id.lic_upload_rl);
        lic_upload_img2 = (ImageView) findViewById(R.id.lic_upload_img2);
        lic_upload_save = (TextView) findViewById(R.id.lic_upload_save);
        // Tapping the container opens the picker for slot 4; the save button checks isLicFinish.
        lic_upload_rl.setOnClickListener(this);
        lic_upload_save.setOnClickListener(this);
    }

    //初始化上传身份证界面
    private void initView1() {
        title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("身份证上传");
        title_back_ll.setOnClickListener(this);

        // The ImageViews ending in an underscore are only measured in setImageViewWH; those
        // without it receive picked or downloaded bitmaps.
        id_upload_img1_ = (ImageView) findViewById(R.id.id_upload_img1_);
        id_upload_img2_ = (ImageView) findViewById(R.id.id_upload_img2_);
        id_upload_img3_ = (ImageView) findViewById(R.id.id_upload_img3_);

        id_upload_img1 = (ImageView) findViewById(R.id.id_upload_img1);
        id_upload_img2 = (ImageView) findViewById(R.id.id_upload_img2);
        id_upload_img3 = (ImageView) findViewById(R.id.id_upload_img3);

        id_upload_rl_1 = (RelativeLayout) findViewById(R.id.id_upload_rl_1);
        id_upload_rl_2 = (RelativeLayout) findViewById(R.id.id_upload_rl_2);
        id_upload_rl_3 = (RelativeLayout) findViewById(R.id.id_upload_rl_3);

        idenity_upload_save = (TextView) findViewById(R.id.idenity_upload_save);

        loading_page = (RelativeLayout) findViewById(R.id.rl_loading);

        // Each container opens the picker for its own slot number through onClick.
        id_upload_rl_1.setOnClickListener(this);
        id_upload_rl_2.setOnClickListener(this);
        id_upload_rl_3.setOnClickListener(this);

        idenity_upload_save.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both layouts share this switch; ids from the layout not inflated never arrive. Slots 1
        // to 3 are identity pictures and 4 is the license.
        switch (v.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.id_upload_rl_1:
                popSelect(1);
                break;
            case R.id.id_upload_rl_2:
                popSelect(2);
                break;
            case R.id.id_upload_rl_3:
                popSelect(3);
                break;
            case R.id.idenity_upload_save:
                toFinish();
                break;
            case R.id.lic_upload_rl:
                popSelect(4);
                break;
            case R.id.lic_upload_save:
                toForFinishLic();
                break;
        }
    }

    /**
     * Returns result code 2002 with isSuccess=1 only once the license is uploaded, here or passed
     * in as Lic_PIC; otherwise it stays open and shows a toast.
     */
    private void toForFinishLic() {
        if (isLicFinish){
            Intent intent = new Intent();
            intent.putExtra("isSuccess",1);
            setResult(2002,intent);
            finish();
        }else {
            Toast.makeText(this, "上传失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks keys 1 to successList.size() in order and stops at the first false, so isIdFinish
     * ends true only when every checked key is true. For example, {1:true, 2:false, 3:true} breaks
     * at key 2 and the toast asks for all pictures.
     */
    private void toFinish() {
        LogUtil.i("------------------------  sucessList = " + successList.size());
        for (int i =1;i<=successList.size();i++){
            LogUtil.i("------------------------  sucessList = " + successList.get(i)+"");
            if (!successList.get(i)){
                isIdFinish = false;
                break;
            }else {
                isIdFinish = true;
            }
        }
        if (isIdFinish){
            Intent intent = new Intent();
            intent.putExtra("isSuccess",1);
            // Result code 2001 tells the caller this was the identity flow rather than the license
            // flow's 2002.
            setResult(2001,intent);
            finish();
        }else {
            Toast.makeText(this, "请完成所有图片上传",Toast.LENGTH_SHORT).show();
        }
    }

    //上传图片
    private void uploadImage(String fullPicPath, final Bitmap selPic) {
        // The loading overlay stays up until one of the callbacks hides it on the UI thread.
        loading_page.setVisibility(View.VISIBLE);
        LogUtil.i(" ==========================  licPicPath " + licPicPath + "  == fullpicPath = " + fullPicPath);
        //判断上传哪张图片
        Http.to_Upload_lic_image(fullPicPath, HttpCoreUrl.to_upload_image, selectPicPos + "", "identity", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks off the main thread, so all view and toast work is
                // posted through runOnUiThread.
                UoloadIdPicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page.setVisibility(View.GONE);
                        Toast.makeText(UoloadIdPicActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 上传身份证  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, and only the resulting string is handed
                // to the UI runnable.
                final String string = response.body().string();
                LogUtil.i(" json === 上传身份证   " + string);
                UoloadIdPicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, UoloadIdPicActivity.this)) {
                            // selectPicPos is read at response time, so it reflects the most
                            // recently chosen slot, while selPic was captured when the request
                            // started.
                            successList.put(selectPicPos, true);
                            // setCurImageView handles only slots 1 to 3, so slot 4 is drawn
                            // straight into the license image.
                            if (selectPicPos == 4) {
                                lic_upload_img2.setImageBitmap(selPic);
                            } else {
                                setCurImageView(selPic);
                            }
                            UploadIdCardPicIsSuccess(true);
                        } else {
                            // A failed response resets the slot to false even if an earlier upload
                            // for it had succeeded.
                            successList.put(selectPicPos, false);
                            UploadIdCardPicIsSuccess(false);
                        }
                    }
                });

            }
        });
    }

    //身份证照片上传是否成功
    private void UploadIdCardPicIsSuccess(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(UoloadIdPicActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UoloadIdPicActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            if (selectPicPos == 1) {
                id_upload_img1.setVisibility(View.INVISIBLE);
            } else if (selectPicPos == 2) {
                id_upload_img2.setVisibility(View.INVISIBLE);
            } else if (selectPicPos == 3) {
                id_upload_img3.setVisibility(View.INVISIBLE);
            }
        }
    }

    //上传营业执照
    private void uploadImageLic(String fullPicPath, final Bitmap selPic) {
        loading_page.setVisibility(View.VISIBLE);
        LogUtil.i(" ==========================  licPicPath " + licPicPath + "  --------- fullpicPath= "+fullPicPath);
        Http.to_Upload_lic_image(fullPicPath, HttpCoreUrl.to_upload_image, 1 + "", "license", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UoloadIdPicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page.setVisibility(View.GONE);
                        Toast.makeText(UoloadIdPicActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 上传营业执照  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 上传营业执照   " + string);
                UoloadIdPicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, UoloadIdPicActivity.this)) {
                            // A later failed license upload sets this back to false, so
                            // toForFinishLic follows the latest attempt.
                            isLicFinish = true;
                            if (selectPicPos == 4) {
                                lic_upload_img2.setImageBitmap(selPic);
                            } else {
                                setCurImageView(selPic);
                            }
                            setLicData(true);
                        } else {
                            isLicFinish = false;
                            setLicData(false);
                        }
                    }
                });

            }
        });
    }

    /**
     * On failure hides the license image again, just as UploadIdCardPicIsSuccess does for the
     * identity slots.
     */
    protected void setLicData(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        } else {
            lic_upload_img2.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 记录所选位置并弹出选图窗口
     */
    private void popSelect(int pos) {
        // The slot must be stored before the popup opens, because the result handling and upload
        // callbacks later read selectPicPos to decide where the picture goes.
        selectPicPos = pos;
        // Shows the slot's image again, since an earlier failed upload may have hidden it.
        if (pos == 1) {
            id_upload_img1.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            id_upload_img2.setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            id_upload_img3.setVisibility(View.VISIBLE);
        } else if (pos == 4) {
            lic_upload_img2.setVisibility(View.VISIBLE);
        }
        // The slide-in animation starts on the popup content, which is then shown at the bottom of
        // parentView.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择图片
     */
    protected void turnToChoosePhoto() {
        // Below API 19 a GET_CONTENT request for any image type is used; from 19 on, a pick from
        // MediaStore's external images is used. Either way the result returns as request 1102,
        // where getPicPath turns its Uri into a file path.
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1102);
    }

    /**
     * 照相
     */
    protected void turnToTakePhoto() {
        // Above API 23 the camera gets a FileProvider Uri through openTakePhoto; at 23 and below a
        // file: Uri is passed directly.
        if (Build.VERSION.SDK_INT > 23) {
            openTakePhoto();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamp name gives each capture its own file; the crop path reuses the same name
            // inside the crop folder.
            photoName = System.currentTimeMillis() + ".jpg";
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            picPathCrop = Constants.FILE_PATH_TEMP_CROP + "/" + photoName;
            // The temp directory must exist before the empty output file can be created in it.
            File dirTem = new File(Constants.FILE_PATH_TEMP);
            if (!dirTem.exists()) {
                dirTem.mkdirs();
            }
            // Stored in Constants so the 1100 branch of onActivityResult can find the photo, since
            // it reads the path there and not from the result intent.
            Constants.setPathFilePhoto(photoFilePath);
            File file = new File(photoFilePath);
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
            startActivityForResult(intent, 1100);
        }
    }

    private void openTakePhoto() {
        // Writes the capture to a timestamped file in a renrenex folder on external storage.
        File outDir = new File(Environment.getExternalStorageDirectory(), "renrenex");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File outputImage = new File(outDir, System.currentTimeMillis() + " renrenex.jpg");
        Constants.setPathFilePhoto(outputImage.getAbsolutePath());
        // The authority string must match the app's declared FileProvider, or getUriForFile
        // throws.
        toTakePhotoUri = FileProvider.getUriForFile(this, "com.renrenex.florist.fileprovider", outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Lollipop, the grant flag on the intent covers EXTRA_OUTPUT. On Jelly Bean the Uri
        // must also be placed in ClipData for the flag to apply. Older versions grant write access
        // explicitly to each activity that can handle the capture intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", toTakePhotoUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, toTakePhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri);
        startActivityForResult(intent, 1100);
    }

    /**
     * 拍照、图库选图及裁剪后的回调
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so the slot keeps whatever it showed before.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        System.out.println(requestCode + " " + resultCode);
        Bitmap bitmap = null;
        switch (requestCode) {
            // Camera result: the photo path comes from Constants, not from data.
            case 1100:

                // A media-scan broadcast for the new file adds the photo to the media store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(Constants.getPathFilePhoto())));
                sendBroadcast(intent);

                imageCropUri = Constants.getPathFilePhoto();

                // 处理原图路径
                FullpicPath = PicUtil.bitmapToFile(imageCropUri, this);
                Log.i("ccccc", "拍照选图：" + FullpicPath);

                PicUtil.bitmapToString(imageCropUri, this);
                try {
                    // Decodes a downsampled bitmap from the processed file; on IOException bitmap
                    // stays null and is still passed on to the upload.
                    bitmap = revitionImageSize(FullpicPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.i(" -------------------  selectPicPos " + selectPicPos);
                toUploadPic(FullpicPath, bitmap);
                break;
            // Result of CropPic: only shows the cropped image in the current identity slot and
            // starts no upload.
            case 1101:
                LogUtil.show("picPathCrop  " + picPathCrop);
                setCurImageView(PicUtil.getSmallBitmap(picPathCrop, this));
                break;
            case 1102:
                // Gallery result: the Uri in data is resolved to a filesystem path through
                // MediaStore.
                String pic = getPicPath(data.getData());
                Bitmap smallBitmap = PicUtil.getSmallBitmap(pic, this);

                // 处理原图路径
                FullpicPath = PicUtil.bitmapToFile(pic, this);

                LogUtil.i("=================== 图库选图：" + FullpicPath);

                PicUtil.bitmapToString(pic, this);
                try {
                    bitmap = revitionImageSize(FullpicPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.i(" -------------------  selectPicPos " + selectPicPos);
                toUploadPic(FullpicPath, bitmap);
                break;
            // Result of doCropPhoto: takes the last processed path as the license path and
            // displays it through setCurImageView.
            case 1103: //营业执照

                licPicPath = FullpicPath;
                LogUtil.show("picPathCrop  " + FullpicPath);
                Bitmap fullpic = PicUtil.getSmallBitmap(FullpicPath, this);
                setCurImageView(fullpic);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes by selectPicPos: 4 goes to the license upload and any other value to the identity
     * upload.
     */
    private void toUploadPic(String fullpicPath, Bitmap bitmap) {
        if (selectPicPos == 4) {
            uploadImageLic(fullpicPath, bitmap);
        } else {
            uploadImage(fullpicPath, bitmap);
        }
    }

    /**
     * 图片裁剪
     */
    private void CropPic(String fileUrl) {
        // Starts the platform crop action on fileUrl and writes a 320x200 JPEG to picPathCrop; 320
        // / 200 = 1.6 matches the aspect extras. The result returns as request 1101.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(fileUrl)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(new File(picPathCrop)));
        // 裁剪框的比例，1.6：1
        intent.putExtra("aspectX", 1.6D);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 1101);
    }

    /**
     * Puts the bitmap into the identity image of the current slot; any other selectPicPos,
     * including 4, changes nothing.
     */
    private void setCurImageView(Bitmap bitmap) {
        if (selectPicPos == 1) {
            id_upload_img1.setImageBitmap(bitmap);
        } else if (selectPicPos == 2) {
            id_upload_img2.setImageBitmap(bitmap);
        } else if (selectPicPos == 3) {
            id_upload_img3.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取照片的路径
     */
    public String getPicPath(Uri selectedImage) {
        // Reads the DATA column of the first row returned for the Uri, which for MediaStore images
        // holds a filesystem path.
        String picPath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        picPath = cursor.getString(columnIndex);
        return picPath;
    }

    /**
     * 调用系统裁剪功能
     */
    private void doCropPhoto(String picPath) {
        // Works like CropPic but with a 1:1 aspect and a 720x540 output, and its result returns as
        // request 1103.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置文件类型
        intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(new File(picPathCrop)));

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 540);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 1103);
    }

    /**
     * 初始化弹窗
     */
    public void initPhoto() {
        // Builds the bottom popup once. With a non-null background drawable and outside touch
        // enabled, taps outside it dismiss it.
        popup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        // Tapping the popup's parent area closes it and stops the slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below Marshmallow, permissions are granted at install, so the camera opens
                // directly.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    turnToTakePhoto();
                } else {
                    // Below Android 10 the photo's folder on shared storage also needs the storage
                    // permission; from 10 on that permission no longer governs it.
                    boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                    // If either check fails, CAMERA and WRITE_EXTERNAL_STORAGE (only CAMERA from
                    // Android 10) are requested under 0x3333, and onRequestPermissionsResult then
                    // retries turnToTakePhoto.
                    if (ContextCompat.checkSelfPermission(UoloadIdPicActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && (!needStorage || ContextCompat.checkSelfPermission(UoloadIdPicActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                        turnToTakePhoto();
                    } else {
                        ActivityCompat
                                .requestPermissions(UoloadIdPicActivity.this, needStorage ? new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA},
                                        0x3333);
                    }
                }
                // The popup closes right away, whether the camera opened or a permission dialog
                // appeared.
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    turnToChoosePhoto();
                } else {
                    // The gallery needs only the storage permission; its request under 0x2222
                    // retries turnToChoosePhoto when granted.
                    if (ContextCompat.checkSelfPermission(UoloadIdPicActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("权限已经有了");
                        turnToChoosePhoto();
                    } else {
                        ActivityCompat.requestPermissions(UoloadIdPicActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x2222);
                    }
                }
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 申请拍照、读取存储卡权限回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Gallery request: continues only if the single requested permission was granted; a
            // denial silently does nothing.
            case 0x2222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    turnToChoosePhoto();
                }
                break;
            case 0x3333:
                // Camera request: the first result must be granted, and a second result, present
                // only below Android 10, must be granted too. [GRANTED, DENIED] stops here, while
                // a one-element [GRANTED] opens the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    turnToTakePhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads only the image bounds first, then finds the smallest power of two that brings both
     * sides to at most 1000 px, and decodes with it as inSampleSize. For 3000x2000, a shift of 1
     * gives 1500x1000, still too wide, and a shift of 2 gives 750x500, so i=2 and inSampleSize=4.
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and returns
        // no bitmap.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        // 按2的幂缩小，直到宽高都不超过1000
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UoloadIdPicActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same page name as onResume so Umeng can match the start and end of the
        // visit.
        MobclickAgent.onPageEnd("UoloadIdPicActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
