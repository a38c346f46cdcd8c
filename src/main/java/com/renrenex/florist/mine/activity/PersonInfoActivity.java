/*
 * Shows and edits a florist's profile screen: each time it resumes it fetches the profile over
 * HTTP and fills the shop name, manager name, tags, membership badge, review state and avatar.
 * Until a fetch succeeds, the editable rows stay unclickable and NetConnectState stays false, so
 * onClick ignores them. Tapping the avatar row opens a bottom popup that picks the camera or the
 * gallery, asking for runtime permissions first where needed. The chosen or captured image path
 * comes back through onActivityResult, which hands it to uploadImage; a successful upload puts the
 * local file into the avatar view. The camera path is carried between
 * turnToTakePhoto/openTakePhoto and onActivityResult through
 * Constants.setPathFilePhoto/getPathFilePhoto.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.util.PicUtil;
import com.renrenex.florist.mine.bean.PersonData;
import com.renrenex.florist.mine.bean.PsersonInfoUploadLogoBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG="PersonInfoActivity==";
    private RelativeLayout title_back;
    private TextView title_txt;
    /**
     * Kept as a reference for the anonymous callbacks, which use it for runOnUiThread and for
     * IsSuccess.isSuccess.
     */
    private Activity act=this;
    /**
     * True only after the latest profile fetch has succeeded; each onResume resets it to false
     * before refetching, and every row click except back and avatar change checks it.
     */
    private boolean NetConnectState=false;
    private RelativeLayout loading_detail_layout;
    /**
     * Taken from the launching intent and passed on unchanged to ShopTableActivity and
     * RealCheckActivity.
     */
    private String floristId;

    private TextView tv_personInfo_shopName,tv_personInfo_shopManagerName,tv_personInfo_shopTag,tv_personInfo_qualification;
    private ImageView tv_personInfo_vip;
    private RelativeLayout rl_personInfo_shopName,rl_personInfo_shopManagerName,person_shop_table_layout,person_real_check_layout,mine_vip,person_info_logo_change;
    private ZQImageViewRoundOval personinfo_logo_icon;
    private View parentView;
    private LinearLayout ll_popup;
    private PopupWindow popup;
    /**
     * FullpicPath holds the path of the last processed image, set by the camera and gallery
     * results and read again by the 1103 result case.
     */
    private String photoFilePath,FullpicPath;
    /**
     * Static, so the last timestamp-based name is shared by every instance of this activity, not
     * only by this one.
     */
    private static String photoName;
    private StringBuffer tempPhotoName;
    PsersonInfoUploadLogoBean psersonInfoUploadLogoBean;
    private Context mContext = this;



    /**
     * Returns the layout resource id and, as a side effect, inflates a separate copy of the same
     * layout into parentView.
     */
    @Override
    protected int getLayoutId() {
        parentView = getLayoutInflater().inflate(R.layout.activity_person_info, null);
       return R.layout.activity_person_info;
    }

    @Override
    protected void initView() {
        super.initView();

        rl_personInfo_shopName=(RelativeLayout)findViewById(R.id.rl_personInfo_shopName);
        rl_personInfo_shopManagerName=(RelativeLayout)findViewById(R.id.rl_personInfo_shopManagerName);

        tv_personInfo_shopName=(TextView)findViewById(R.id.tv_personInfo_shopName);
        tv_personInfo_shopManagerName=(TextView)findViewById(R.id.tv_personInfo_shopManagerName);
        tv_personInfo_shopTag=(TextView)findViewById(R.id.tv_personInfo_shopTag);
        tv_personInfo_vip =(ImageView) findViewById(R.id.tv_personInfo_vip);
        tv_personInfo_qualification=(TextView)findViewById(R.id.tv_personInfo_qualification);

        person_shop_table_layout=(RelativeLayout)findViewById(R.id.person_shop_table_layout);
        person_real_check_layout=(RelativeLayout)findViewById(R.id.person_real_check_layout);
        mine_vip=(RelativeLayout)findViewById(R.id.mine_vip);
        title_back= (RelativeLayout) findViewById(R.id.title_back);
        title_txt=(TextView)findViewById(R.id.title_txt);
        title_txt.setText("个人资料");
        title_back.setOnClickListener(this);
        person_info_logo_change=(RelativeLayout)findViewById(R.id.person_info_logo_change);
        loading_detail_layout=(RelativeLayout)findViewById(R.id.rl_loading);
        personinfo_logo_icon=(ZQImageViewRoundOval)findViewById(R.id.personinfo_logo_icon);
        personinfo_logo_icon.setType(0);
        // Can be null if the launcher did not set this extra; it is only forwarded, never read
        // here.
        floristId=getIntent().getStringExtra("toMine_florist_id");
        person_real_check_layout.setOnClickListener(this);
        person_shop_table_layout.setOnClickListener(this);
        mine_vip.setOnClickListener(this);
        rl_personInfo_shopName.setOnClickListener(this);
        rl_personInfo_shopManagerName.setOnClickListener(this);
        person_info_logo_change.setOnClickListener(this);

        // The loading overlay stays up until the profile request in initDataNet answers, whether
        // it succeeds or fails.
        loading_detail_layout.setVisibility(View.VISIBLE);
        // The popup is built once here and reused; popPic only animates it and shows it.
        initPop();
    }
    /**
     * Requests the profile and fills the views; called from onResume, so it runs on the first show
     * and again whenever the user comes back from a child screen.
     */
    private void initDataNet(){
        // All six rows are disabled before the request so that nothing can be opened with stale or
        // missing data; only a successful response enables them again.
        person_real_check_layout.setClickable(false);
        person_shop_table_layout.setClickable(false);
        mine_vip.setClickable(false);
        rl_personInfo_shopName.setClickable(false);
        rl_personInfo_shopManagerName.setClickable(false);
        person_info_logo_change.setClickable(false);
        LogUtil.i("  ------------------------  获取个人中心信息 ");
        // OkHttp runs both callbacks on a background thread, so every view change below is posted
        // with runOnUiThread.
        Http.personInfo(HttpCoreUrl.PERSON_INFO, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On failure the rows stay unclickable and NetConnectState stays false, so only
                // the back button and a new resume can do anything.
                PersonInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        NetConnectState=false;
                        Toast.makeText(PersonInfoActivity.this,"网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread because string() blocks; only the
                // finished string goes to the UI thread.
                final String json=response.body().string();
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);

                        LogUtil.i("个人中心返回个人资料："+json);
                        // IsSuccess decides from the JSON whether the server accepted the request;
                        // if not, the rows stay disabled.
                        if(IsSuccess.isSuccess(json, act)) {
                            NetConnectState=true;
                            person_real_check_layout.setClickable(true);
                            person_shop_table_layout.setClickable(true);
                            mine_vip.setClickable(true);
                            rl_personInfo_shopName.setClickable(true);
                            rl_personInfo_shopManagerName.setClickable(true);
                            person_info_logo_change.setClickable(true);

                           // The same JSON string that passed the success check is parsed into
                           // PersonData, and every field below comes from getData().
                           PersonData personData=new Gson().fromJson(json,PersonData.class);
                           tv_personInfo_shopName.setText(personData.getData().getFloristName());
                           int memberInt = personData.getData().getMember();

                            // Defaults to the level-1 badge, so any member value outside 1..6 (for
                            // example 0 or 7) still shows mine_vip_1.
                            Drawable picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_1);
                            if(memberInt==1) {
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_1);
                            }else if(memberInt==2){
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_2);
                            }else if(memberInt==3){
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_3);
                            }else if(memberInt==4){
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_4);
                            }else if(memberInt==5){
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_5);
                            }else if(memberInt==6){
                                picvip = ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.mine_vip_6);
                            }
                            tv_personInfo_vip.setBackground(picvip);

                           // Builds the tag line from three 0/1 flags and a free-text field; for
                           // example importFlowers=1, domesticFlowers=0, onlineShop=1 and a
                           // periphery value P give "进口花 有网店 P". If all flags are 0 and periphery
                           // is empty, the line is blank.
                           StringBuffer stringBuffer=new StringBuffer();
                           int importFlowers = personData.getData().getImportFlowers();
                           int domesticFlowers = personData.getData().getDomesticFlowers();
                           int onlineShop = personData.getData().getOnlineShop();
                           String periphery = personData.getData().getPeriphery();
                           if(importFlowers==1){
                               stringBuffer.append("进口花 ");
                           }
                            if(domesticFlowers==1){
                                stringBuffer.append("国产花 ");
                            }
                            if(onlineShop==1){
                                    stringBuffer.append("有网店 ");
                                }
                            if(!TextUtils.isEmpty(periphery)){
                                stringBuffer.append(periphery);
                            }
                                tv_personInfo_shopTag.setText(stringBuffer.toString());

                            String linkman = personData.getData().getLinkman();
                            tv_personInfo_shopManagerName.setText(linkman);

                           // Maps the review state 0..3 to its label; any other value leaves the
                           // previous text in place.
                           int state = personData.getData().getState();
                           if(state==0){
                               tv_personInfo_qualification.setText("未审核");
                           }else if(state==1){
                               tv_personInfo_qualification.setText("审核中");
                               // While the review is pending (state 1), the real-name check row is
                               // turned off again after being enabled above, so it cannot be
                               // reopened.
                               person_real_check_layout.setClickable(false);
                           }else if(state==2){
                               tv_personInfo_qualification.setText("审核成功");
                           }else if(state==3){
                               tv_personInfo_qualification.setText("审核失败");
                           }

                            // The avatar is only requested when the server returns a non-empty
                            // image path, which is appended to HttpCoreUrl.WEBIP.
                            if(!TextUtils.isEmpty(personData.getData().getHanderIamge())){
                               // Memory and disk caches are both skipped, so a freshly uploaded
                               // avatar at the same path is fetched again on every resume instead
                               // of showing an old cached copy.
                               Glide.with(MyApplication.getInstance()).load(HttpCoreUrl.WEBIP+personData.getData().getHanderIamge()).asBitmap().skipMemoryCache(true)
                                       .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(new BitmapImageViewTarget(personinfo_logo_icon){
                                   @Override
                                   protected void setResource(Bitmap resource) {
                                       RoundedBitmapDrawable circularBitmapDrawable =
                                               RoundedBitmapDrawableFactory.create(PersonInfoActivity.this.getResources(), resource);
                                       circularBitmapDrawable.setCircular(true);
                                       personinfo_logo_icon.setImageDrawable(circularBitmapDrawable);
                                   }
                               });
                            }

                        }else{
                            NetConnectState=false;
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
    }
    /**
     * Builds the camera/gallery popup; each of its three clickable areas closes the popup and
     * clears the animation that popPic started.
     */
    public void initPop(){
        popup = new PopupWindow(this);
        View layout = getLayoutInflater()
                .inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) layout.findViewById(R.id.ll_popup);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background, together with focusable and outside-touchable, lets touches outside
        // the popup close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setContentView(layout);
        RelativeLayout parent = (RelativeLayout) layout
                .findViewById(R.id.parent);
        TextView item_popupwindows_camera = (TextView) layout
                .findViewById(R.id.item_popupwindows_camera);
        TextView item_popupwindows_Photo = (TextView) layout
                .findViewById(R.id.item_popupwindows_Photo);
        // The popup's root area acts as a cancel target that only closes the popup.
        parent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //6.0 动态获取权限
        item_popupwindows_camera.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Below API 23 permissions are granted at install time, so the camera opens at
                // once.
                if (Build.VERSION.SDK_INT < 23) {
                    turnToTakePhoto();
                } else {
                    int isGrant = ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.CAMERA);
                    // Below Android 10 the photo's folder on shared storage also needs the storage
                    // permission; from 10 on that permission no longer governs it.
                    boolean needStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                    // The camera opens only if CAMERA is granted and, below API 29,
                    // WRITE_EXTERNAL_STORAGE too; otherwise the missing permissions are requested.
                    if(isGrant == PackageManager.PERMISSION_GRANTED && (!needStorage
                            || ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                        LogUtil.i(" ---------ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.CAMERA) = "+ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.CAMERA));
                        turnToTakePhoto();
                    }else {
                        // The request code 0x3333 links this request to its case in
                        // onRequestPermissionsResult; from API 29 on only CAMERA is requested, so
                        // that handler gets a single result.
                        ActivityCompat.requestPermissions(PersonInfoActivity.this, needStorage ? new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA},
                                0x3333);
                    }
                }
                // The popup closes on every path, including while the permission dialog is open;
                // the camera then opens from onRequestPermissionsResult.
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //打开系统图库
        item_popupwindows_Photo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The gallery follows the same pattern as the camera but needs only
                // WRITE_EXTERNAL_STORAGE, on every API level from 23 up.
                if (Build.VERSION.SDK_INT < 23) {
                    turnToChoosePhoto();
                } else {
                    int isGrant = ContextCompat.checkSelfPermission(PersonInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//查看是否有权限
                    if(isGrant == PackageManager.PERMISSION_GRANTED){
                        System.out.println("权限已经有了");
                        turnToChoosePhoto();
                    }else {//没有权限 申请权限
                        // 0x2222 routes the answer to the gallery case in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(PersonInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0x2222);
                    }
                }
                popup.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the camera or gallery only if the user granted what was asked; a refusal or a
        // cancelled dialog does nothing, and the user must tap the avatar again.
        switch ( requestCode ) {
            case 0x2222: {
                // If request is cancelled, the result arrays are empty.
               if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){

                   turnToChoosePhoto();
               }
            }
            break;
            case 0x3333: {
                // Handles both request shapes from the camera click: with two results (below API
                // 29) both must be granted; with one (API 29 and up) only CAMERA is checked. For
                // example {GRANTED, DENIED} opens nothing, while {GRANTED} alone opens the camera.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED
                        && (grantResults.length<2 || grantResults[1]==PackageManager.PERMISSION_GRANTED)){
                    turnToTakePhoto();
                }
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Refetching on every resume is what refreshes the screen after a name edit, shop table or
     * real-name check made in a child activity.
     */
    @Override
    protected void onResume() {

        super.onResume();
        LogUtil.i(" --------------------------  onresume ");
        // Reset before the request so that clicks stay blocked until the new response has been
        // checked.
        NetConnectState=false;
        initDataNet();
        // The analytics page start here pairs with the page end in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PersonInfoActivity");

    }

    @Override
    public void onClick(View v) {
        // Apart from back and avatar change, each row opens its screen only once the profile has
        // loaded, so the text passed on is the server's value and not the empty layout default.
        switch(v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.person_info_logo_change:
                popPic();
                break;
            case R.id.rl_personInfo_shopName:

                // The infoType extra tells ModificationFloristInfoActivity which field to edit,
                // and the current name is passed trimmed as the starting value.
                if(NetConnectState)
                    startActivity(new Intent(mContext,ModificationFloristInfoActivity.class).putExtra("infoType","修改花店名称").putExtra("floristName",tv_personInfo_shopName.getText().toString().trim()));


                break;
            case R.id.rl_personInfo_shopManagerName:

                if(NetConnectState)
                    startActivity(new Intent(mContext,ModificationFloristInfoActivity.class).putExtra("infoType","修改店长名称").putExtra("floristManageName",tv_personInfo_shopManagerName.getText().toString().trim()));

                break;
            case R.id.person_shop_table_layout:
                if(NetConnectState){
                    Intent intent1=new Intent(this,ShopTableActivity.class);
                    intent1.putExtra("from",2);
                    intent1.putExtra("toMine_florist_id",floristId);
                    // The result codes 2001 and 2002 match no case in onActivityResult; the screen
                    // is refreshed by onResume when the user comes back.
                    startActivityForResult(intent1,2001);
                }
                break;
            case R.id.mine_vip:
                if(NetConnectState){
                    startActivity(new Intent(this,MemberActivity.class));
                    // The click is logged to analytics only when the screen actually opens.
                    UmengStatistics.statistics2(mContext, "EID_PersonInfo_VipClickCount");
                }
                break;
            case R.id.person_real_check_layout:
                if(NetConnectState){
                    Intent intent2=new Intent(this,RealCheckActivity.class);
                    intent2.putExtra("from",2);
                    intent2.putExtra("toMine_florist_id",floristId);
                    startActivityForResult(intent2,2002);
                    UmengStatistics.statistics2(mContext, "EID_PersonInfo_QualificationCount");
                }
                break;
            default:
                break;
        }
    }

    //弹出窗
    private void popPic() {
        //添加弹出、弹入的动画
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Shown at the bottom of the decor view so the popup spans the window width, with the
        // slide-in animation started just before.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //跳转到选择本地图片
    protected void turnToChoosePhoto() {

        // Both intents return a content Uri in the result data, which the 1102 case turns into a
        // file path through getPicPath.
        Intent intent = null;

        // Below API 19 the generic image picker is used; from 19 on the MediaStore image list is
        // opened with ACTION_PICK.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, 1102);
    }

    /**
     * Content Uri of the file the camera writes on API 24 and up; it is granted to the camera app
     * and passed as EXTRA_OUTPUT.
     */
    Uri toTakePhotoUri;
    //跳转到开启系统相机
    protected void turnToTakePhoto() {

        // API 24 and up need a FileProvider content Uri, because handing a file Uri to another app
        // fails there; older versions use Uri.fromFile below.
        if (Build.VERSION.SDK_INT > 23) {
            openTakePhoto();
        } else {
            // The file name is the current time in milliseconds plus .jpg, for example
            // 1500000000000.jpg, so each capture gets its own file in FILE_PATH_TEMP.
            photoName = String.valueOf((System.currentTimeMillis() + ".jpg"));
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            String path = Constants.FILE_PATH_TEMP;
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            tempPhotoName = new StringBuffer();
            tempPhotoName.append(photoName);
            // The full path is stored in Constants before the camera starts, because the 1100
            // result case reads it back from there to find the photo.
            Constants.setPathFilePhoto(photoFilePath);
            MyApplication.getInstance().setPathFilePhoto(photoName);
            File f = new File(photoFilePath);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // A file Uri is used here because this branch runs only up to API 23.
            Uri u = Uri.fromFile(f);

            imageCropUri = f.getAbsolutePath();
            // The camera writes the full-size image to EXTRA_OUTPUT, and 1100 routes the result to
            // the capture case of onActivityResult.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, 1100);
        }
    }
    /**
     * 7.0 以上系统版本，用FileProvier 适配
     */
    private void openTakePhoto() {
        // The folder sits at the root of external storage and is created on first use.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "renrenex"); // 设置文件保存路径这里放在跟目录下
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file name is built from the timestamp, so each capture gets a new file in the
        // renrenex folder.
        File file = new File(fileDir,System.currentTimeMillis()+" renrenex.jpg"); // 文件名
        // As on the older path, the absolute path is stored before launch so that onActivityResult
        // can read the saved photo from the file system, since it cannot read it back from the
        // content Uri.
        Constants.setPathFilePhoto(file.getAbsolutePath());
            // The authority string must match the provider declared in the manifest, or
            // getUriForFile throws.
            toTakePhotoUri = FileProvider.getUriForFile(this, "com.renrenex.florist.fileprovider", file); // 第二参数是在manifest.xml定义
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The write grant lets the camera app write into this app's provider Uri; without it the
        // capture cannot be saved to the file.
        if (Build.VERSION.SDK_INT >= 21) {
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 16) {
            intentCamera.setClipData(ClipData.newUri(this.getContentResolver(), "A photo", toTakePhotoUri));
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList =
                    getPackageManager()
                            .queryIntentActivities(intentCamera, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(
                        packageName, toTakePhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // The output Uri is set after the grants so that the camera saves into the prepared file.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, toTakePhotoUri); // 这里加入的是我们需要保存的地址
        startActivityForResult(intentCamera, 1100);
    }

    private String imageCropUri;
    /**
     * Handles results from the camera (1100), gallery (1102) and 1103; a cancelled or failed
     * result returns before any case runs.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(" ------------- requestCode = "+ requestCode);
        LogUtil.i(" ------------- resultCode = "+ resultCode);
        LogUtil.i(" ------------- data = "+ data);
        if (resultCode != RESULT_OK)
            return;
        // Only 1100 and 1102 lead to an upload; both show the loading overlay through toUploadPic.
        switch (requestCode) {
            // The captured photo is read from the path saved in Constants before launch; the data
            // checks above do not change that path.
            case 1100:
                if(data!=null) {
                    Uri uri = data.getData();
                    LogUtil.i(" ---------------- data  = "+ uri);
                    if (uri != null) {
                        ContentResolver cr = this.getContentResolver();
                        Cursor cursor = cr.query(uri, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            String picPathPhoto = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        }
                        cursor.close();
                    } else if (data.getExtras() != null) {
                        Bitmap bitmap1 = (Bitmap) data.getExtras().get("data");
                        String picPathPhoto = PicUtil.getFile(bitmap1).getPath();
                    }
                }
                // Asks the media scanner to index the new photo file so it shows up in the device
                // gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String pathFilePhoto = Constants.getPathFilePhoto();
                File file = new File(pathFilePhoto);
                LogUtil.i(" ----------------- file "+file.getPath());
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                this.sendBroadcast(intent);
                //上传头像
                LogUtil.i(" ------------- 拍照选图 =pathFilePhoto  "+pathFilePhoto);
                String picPathPhoto = null;
                // The captured file goes through PicUtil.bitmapToFile, and the path it returns is
                // both remembered in FullpicPath and uploaded.
                picPathPhoto = PicUtil.bitmapToFile(pathFilePhoto, this);
                FullpicPath=picPathPhoto;
                LogUtil.i(" ------------- 拍照选图 = "+ picPathPhoto);

                toUploadPic(picPathPhoto);

                break;

            // The gallery result carries the picked image's content Uri in data.
            case 1102:
                Uri uri2 = data.getData();
                // Resolves the content Uri to a file path through the MediaStore DATA column.
                String picPath = getPicPath(uri2);
                Bitmap bitmap2 = PicUtil.getSmallBitmap(picPath, this);


                // As with the camera case, the file from PicUtil.bitmapToFile is what gets
                // uploaded and remembered in FullpicPath.
                String picPathPhoto1 = PicUtil.bitmapToFile(picPath, this);

                FullpicPath=picPathPhoto1;

                LogUtil.i("=================== 图库选图："+ picPathPhoto1);

                String s = PicUtil.bitmapToString(picPath, this);


                Bitmap pic_icon=null;

                try {
                    // Decodes the processed file at a reduced size; on an IOException pic_icon
                    // stays null.
                    pic_icon=revitionImageSize(picPathPhoto1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setCurImageView(pic_icon);

                //上传头像
                toUploadPic(picPathPhoto1);

                break;

            // Reloads the last processed image from FullpicPath as a small bitmap.
            case 1103:
                LogUtil.show("picPathCrop  "+FullpicPath);
                Bitmap bitmapCrop = PicUtil.getSmallBitmap(FullpicPath, this);
                setCurImageView(bitmapCrop);
                break;

        }
        // Runs after the switch for every RESULT_OK result, including the unmatched 2001 and 2002.
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Queries MediaStore for the DATA column of the given Uri and returns the path string from its
     * first row.
     */
    public String getPicPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // 查询多媒体数据库
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        // 获得图片路径所在列的索引值
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        cursor.moveToFirst();
        // 最后根据索引值获取图片路径
        return cursor.getString(column_index);
    }

    /**
     * 返回正确大小的图片
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        // First pass: with inJustDecodeBounds set, only the width and height are read, without
        // allocating pixels.
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        // Finds the smallest power of two that brings both sides to 1000 or less; for example a
        // 4000x3000 image gives 2000x1500 at i=1 and 1000x750 at i=2, so inSampleSize becomes 4.
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                // 2 to the power i gives a power-of-two sample size, which BitmapFactory handles
                // directly.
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
     * Shows the loading overlay before uploading; the upload callback hides it on success and on
     * failure.
     */
    private void toUploadPic(String licPicPath){

        loading_detail_layout.setVisibility(View.VISIBLE);
        uploadImage(licPicPath);
    }

    private void uploadImage(final String licPicPath) {
        LogUtil.i(" ==========================  licPicPath "+licPicPath+" "+licPicPath);
        // Uploads the file at licPicPath through the shared Http helper; the result comes back on
        // an OkHttp background thread.
        Http.to_Upload_lic_image(licPicPath, HttpCoreUrl.to_upload_image, "1", "handerIamge", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                PersonInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(PersonInfoActivity.this,"网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 上传logo  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only the string is passed to the UI
                // thread.
                final String json=response.body().string();
                LogUtil.i(" json === 上传logo   "+ json);

                PersonInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        // On success the avatar view shows a small bitmap decoded from the local
                        // file just uploaded, not the server copy; the next resume loads the
                        // server image through Glide.
                        if(IsSuccess.isSuccess(json, PersonInfoActivity.this)){
                            psersonInfoUploadLogoBean = gson.fromJson(json, PsersonInfoUploadLogoBean.class);
                            String url = psersonInfoUploadLogoBean.getData().getUrl();

                            Bitmap pic_icon = PicUtil.getSmallBitmap(licPicPath, PersonInfoActivity.this);

                            personinfo_logo_icon.setImageBitmap(pic_icon);
                            Toast.makeText(PersonInfoActivity.this,"上传成功", Toast.LENGTH_SHORT).show();
                        }else {
                            // On failure the old avatar stays in place and only a toast is shown.
                            Toast.makeText(PersonInfoActivity.this,"上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("---------------------------- onPause  ");
        // Ends the analytics page started in onResume, keeping the start/end calls paired for this
        // screen.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PersonInfoActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadImage(RequestManager glide, String url, ImageView imageView) {
    glide.load(url).into(imageView);
    }
    private void setCurImageView(Bitmap pic_icon) {

    }
}
