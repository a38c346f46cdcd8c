/*
 * Connects script in a WebView to native screens and actions. Page script calls the
 * @JavascriptInterface methods, and each one starts an Activity with extras, asks a hosting
 * MainActivity to switch tabs, or starts a share, QR-code or image-save action. Many of these
 * methods share the lastClickTime field as a debounce, so a call accepted by one of them blocks
 * the others for MIN_CLICK_DELAY_TIME ms. The WeChat API and the static Tencent instance are set
 * up in the constructor, and every share path depends on them. The share and dialog paths cast the
 * context to Activity, so the bridge must be built with an Activity.
 */
package com.renrenex.florist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.activity.CashierDeskActivity;
import com.renrenex.florist.home.activity.CheckOrderActivity;
import com.renrenex.florist.home.activity.ConfigShopListActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.home.activity.VipActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.MemberActivity;
import com.renrenex.florist.mine.activity.MyShopActivity;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.ShareFunActivity;
import com.renrenex.florist.mine.view.CommonInfoDialog;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.activity.ProductListActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.tempactivity.activity.TempConfigActivity;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.view.ShareDialog;
import com.renrenex.florist.weibo.WBEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {

    /**
     * Debounce window in milliseconds, tested with a strict greater-than. With lastClickTime =
     * 10000, a call at 11500 gives 1500 and is rejected, a call at 12000 gives exactly 2000 and is
     * still rejected, and a call at 12001 is accepted.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; // APPID
    /**
     * QQ
     */
    public static Tencent mTencent;
    private static final String mAppid = Constants.QQSHARE_APPID;
    /**
     * PNG bytes of the most recently generated QR code. gentenateCode writes them and faceToface
     * reads them straight afterwards.
     */
    byte[] bytes;
    CommonInfoDialog commonInfoDialog;
    /**
     * Shared by every debounced method. It starts at 0, so the first call always passes: the
     * current epoch time minus 0 is far above 2000.
     */
    private long lastClickTime = 0;
    private Context mContext;
    private IWXAPI api;
    /**
     * App icon decoded on the first WeChat share and cached for every later share made through
     * this instance.
     */
    Bitmap thumb;

    public JSInterface(Context context) {
        this.mContext = context;
        // Each instance creates and registers its own WeChat API handle. Both wechatShare and the
        // ShareDialog in jumpShareView send requests through it.
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppid, context);
        }
    }

    @JavascriptInterface
    public void jumpDirectShopList() {
        LogUtil.i("-------------------------------  jumpDirectShopList ");
        Intent intent = new Intent(mContext, TempConfigActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpHomeWebConfig(String purchasingId, String type) {
        LogUtil.i("-------------------------------  jumpHomeWebConfig " + purchasingId + " " + type);
        Intent intent = new Intent(mContext, ConfigShopListActivity.class);
        intent.putExtra("purchasingId", purchasingId);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpWebview(String url, String title, boolean haveShare, String shareUrl, String shareContent, String shareImgUrl) {
        LogUtil.i("-------------------------------  jumpWebview " + url + "／title =" + title + " ／shareContent=" + shareContent + " " + shareUrl + " " + shareImgUrl);
        // Passes isBaseAddr = true, which also sets NEED_WEBIP to true in the launched activity.
        intoAllOtherWebViewActivity(url, title, haveShare, shareUrl, shareContent, shareImgUrl, true);
    }

    @JavascriptInterface
    public void jumpPresellGoodsList(int categoryId) {
        LogUtil.i("categoryId==" + categoryId);
        if (!TextUtils.isEmpty("" + categoryId)) {
            ToListByAndroid2(categoryId + "", "预售");
        }
    }

    @JavascriptInterface
    public void jumpOtherWebview(String url, String title, boolean haveShare, String shareUrl, String shareContent, String shareImgUrl) {
        LogUtil.i("-------------------------------  jumpOtherWebview ,html= " + url + "title= " + title + " shareContent=" + shareContent + "  shareUrl=" + shareUrl);
        // Same launch as jumpWebview, but with isBaseAddr = false, so NEED_WEBIP is false as well.
        intoAllOtherWebViewActivity(url, title, haveShare, shareUrl, shareContent, shareImgUrl, false);
    }

    /**
     * Shared by jumpWebview and jumpOtherWebview. The single isBaseAddr flag is stored under both
     * the isBaseAddr and NEED_WEBIP keys, so the two extras always carry the same value.
     */
    private void intoAllOtherWebViewActivity(String url, String title, boolean haveShare, String shareUrl, String shareContent, String shareImgUrl, boolean isBaseAddr) {
        Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("haveShare", haveShare);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareImgUrl", shareImgUrl);
        intent.putExtra("isBaseAddr", isBaseAddr);
        intent.putExtra("NEED_WEBIP", isBaseAddr);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpSecondOtherWebview(String url, String title) {
        LogUtil.i("-------------------------------  jumpOtherWebview " + url + " " + title);
        Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("NEED_WEBIP", false);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpSecondWebview(String url, String title) {
        LogUtil.i("-------------------------------  jumpWebview " + url + " " + title);
        Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("NEED_WEBIP", true);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpProductList(int categoryId) {
        LogUtil.i("-------------------------------  jumpProductList " + categoryId);
        // The category id is turned into a string so that ToListByAndroid can pass it either to
        // MainActivity directly or as an Intent extra.
        ToListByAndroid(categoryId + "");
    }

    @JavascriptInterface
    public void jumpPayment(String orderId) {
        LogUtil.i("-------------------------------  jumpPayment " + orderId);
        Intent intent = new Intent(mContext, CashierDeskActivity.class);

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        LogUtil.i(" ----------------  js.toString() = " + array.toString());
        intent.putExtra("orderId", array.toString());
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpProductInfo(String spuId) {
        LogUtil.i("-------------------------------  jumpProductInfo " + spuId);
        long clickTime = Calendar.getInstance().getTimeInMillis();
        // Accepted only when more than 2000 ms have passed since any debounced call last updated
        // lastClickTime.
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        LogUtil.show(" 当前点击的时间   =  " + clickTime);
        if (isCanClick) {
            Intent intent = new Intent(this.mContext, ProductDetailActivity.class);
            intent.putExtra("select_spu_id", spuId);
            this.mContext.startActivity(intent);
            // lastClickTime changes only on an accepted call. Rejected calls therefore do not push
            // the window further out.
            lastClickTime = clickTime;
        } else {
            LogUtil.show(isCanClick + "  不能重复点击  ============= ");
        }
    }

    @JavascriptInterface
    public void jumpPayWallet() {
        LogUtil.i("-------------------------------  jumpPayWallet ");
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        LogUtil.show(" 当前点击的时间   =  " + clickTime);
        if (isCanClick) {
            Intent intent = new Intent(this.mContext, FloristWalletActivity.class);
            this.mContext.startActivity(intent);
            lastClickTime = clickTime;
        } else {
            LogUtil.show(isCanClick + "  不能重复点击  ============= ");
        }
    }

    @JavascriptInterface
    public void jumpOrderCheck() {
        LogUtil.i("-------------------------------  jumpOrderCheck ");
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        LogUtil.show(" 当前点击的时间   =  " + clickTime);
        if (isCanClick) {
            Intent intent = new Intent(this.mContext, CheckOrderActivity.class);
            this.mContext.startActivity(intent);
            lastClickTime = clickTime;
        } else {
            LogUtil.show(isCanClick + "  不能重复点击  ============= ");
        }
    }

    @JavascriptInterface
    public void jumpShoppingCar() {
        LogUtil.i("-------------------------------  jumpShoppingCar ");
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        if ((Activity) mContext instanceof MainActivity) {
            LogUtil.show(" 当前点击的时间   =  " + clickTime);
            if (isCanClick) {
                LogUtil.i(" -------------------------------  js To shop_shade_layout cart ");
                ((MainActivity) mContext).setSelShoppingCartByJs();
                lastClickTime = clickTime;
            } else {
                LogUtil.show(isCanClick + "  不能重复点击  ============= ");
            }
        } else {
            LogUtil.i(" -------------------------------  js To MainActivity ");
            MyApplication.getInstance().setMainActivityTag(4);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("flag", 4);
            mContext.startActivity(intent);
            lastClickTime = clickTime;
        }

    }


    @JavascriptInterface
    public void getLoginMethod() {
        if (!SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            mContext.startActivity(intent);

        } else {
            if (!SharedPrefHelper.getInstance().getHaveFloristShop()) {
                Intent intent = new Intent(mContext, MyShopActivity.class);
                mContext.startActivity(intent);

            }
        }
    }

    @JavascriptInterface
    public void jumpCommonlyList() {
        LogUtil.i("-------------------------------  常用清单 ");
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        LogUtil.show(" 当前点击的时间   =  " + clickTime);
        if (isCanClick) {
            // A true result opens the common-buy list, and a false one opens the login page. Both
            // branches restart the debounce window.
            boolean isJump = ActivityUtils.isLoginNotJumpLoginPage();
            if (isJump) {
                Intent intent = new Intent(this.mContext, CommonBuyListActivity.class);
                this.mContext.startActivity(intent);
                lastClickTime = clickTime;
            } else {
                Intent intent = new Intent(this.mContext, LoginActivityNew.class);
                this.mContext.startActivity(intent);
                lastClickTime = clickTime;
            }
        } else {
            LogUtil.show(isCanClick + "  不能重复点击  ============= ");
        }
    }

    @JavascriptInterface
    public void jumpOrderList() {
        LogUtil.i("-------------------------------  订单列表 ");
        Intent intent = new Intent(this.mContext, OrderfromListActivity.class);
        this.mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpCouponList() {
        LogUtil.i("-------------------------------  跳转优惠券列表 ");
        Intent intent = new Intent(this.mContext, SelectCouponActivity.class);
        // Starts SelectCouponActivity with "from" set to 100.
        intent.putExtra("from", 100);
        this.mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpLoginPage() {
        LogUtil.i("-------------------------------  跳转登录页面 ");
        Intent intent = new Intent(this.mContext, LoginActivityNew.class);
        this.mContext.startActivity(intent);

    }

    @JavascriptInterface
    public void jumpUserMember() {
        LogUtil.i("-------------------------------  跳转会员页面 ");
        Intent intent = new Intent(this.mContext, MemberActivity.class);
        this.mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpHomeVIP() {
        LogUtil.i("-------------------------------  页面跳转");
        Intent intent = new Intent(this.mContext, VipActivity.class);
        this.mContext.startActivity(intent);
    }

    /**
     * Inside MainActivity, it switches to the shop list for the category in place and is
     * debounced. Otherwise it starts MainActivity with flag 2 and the category id, and that branch
     * neither checks nor updates lastClickTime.
     */
    private void ToListByAndroid(String categoryId) {
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        if ((Activity) mContext instanceof MainActivity) {
            LogUtil.show(" 当前点击的时间   =  " + clickTime);
            if (isCanClick) {
                LogUtil.i(" -------------------------------  js To shop_shade_layout list ");
                ((MainActivity) mContext).setSelShopListByJs(categoryId);
                lastClickTime = clickTime;
            } else {
                LogUtil.show(isCanClick + "  不能重复点击  ============= ");
            }
        } else {
            LogUtil.i(" -------------------------------  js To MainActivity ");
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("categoryId", categoryId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same split as ToListByAndroid. The in-place path joins the label onto the id, so "12"
     * becomes "12" followed by the label, while the launch path keeps categoryId and isPresell as
     * separate extras.
     */
    private void ToListByAndroid2(String categoryId, String isPresell) {
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        if ((Activity) mContext instanceof MainActivity) {
            LogUtil.show(" 当前点击的时间   =  " + clickTime);
            if (isCanClick) {
                LogUtil.i(" -------------------------------  js To shop_shade_layout list ");
                ((MainActivity) mContext).setSelShopListByJs(categoryId + isPresell);
                LogUtil.i("isPresell1==" + isPresell);
                lastClickTime = clickTime;
            } else {
                LogUtil.show(isCanClick + "  不能重复点击  ============= ");
            }
        } else {
            LogUtil.i(" -------------------------------  js To MainActivity ");
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("isPresell", isPresell);
            LogUtil.i("isPresell==" + isPresell);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void jumpAddShoppingCarCount(int cartCount) {
        LogUtil.i(" -----------------------  jumpAddShoppingCarCount  cartCount = " + cartCount);
        long clickTime = Calendar.getInstance().getTimeInMillis();
        boolean isCanClick = clickTime - lastClickTime > MIN_CLICK_DELAY_TIME;
        if ((Activity) mContext instanceof MainActivity) {
            LogUtil.show(" 当前点击的时间   =  " + clickTime);
            if (isCanClick) {
                ((MainActivity) mContext).toChangeCartCount(cartCount, false);
                lastClickTime = clickTime;
            } else {
                LogUtil.show(isCanClick + "  不能重复点击  ============= ");
            }
        }

        try {
            StaticsEvents.data.put(StaticsEvents.EID_Cart_AddSource, "今日热门");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void jumpBackHome() {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpSearchResultList(String classEncode, String mIsImport, String searchKey) {
        Intent intent = new Intent(mContext, ProductListActivity.class);
        intent.putExtra("SEARCH_KEY", searchKey);
        intent.putExtra("classEncode", classEncode);
        intent.putExtra("mIsImport", mIsImport);

        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpShareView(String html, boolean haveShare, String shareUrl, String shareContent, String shareImgUrl, String title, boolean shareFlag1, boolean shareFlag2) {
        LogUtil.i("h5分享" + "html=" + html + "/haveShare=" + haveShare + "/shareUrl=" + shareUrl + "/shareContent=" + shareContent + "/shareImgUrl=" + shareImgUrl + "/title=" + title);
        if (haveShare) {
            new ShareDialog(mContext, shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, qqShareListener, 2, shareFlag1, shareFlag2).show();
        }
    }

    @JavascriptInterface
    public void jumpSavePicture(String img) {
        LogUtil.i("img===" + img);
        // Expects a data URI such as "data:image/png;base64,AAAA". Splitting on commas leaves the
        // base64 payload at index 1, and input with no comma throws ArrayIndexOutOfBoundsException
        // here.
        String[] array = img.split(",");
        String Bitmap = array[1];
        LogUtil.i("Bitmap" + Bitmap);
        Bitmap bitmap = base64ToBitmap(Bitmap);
        saveImageToGallery(mContext, bitmap);
    }

    @JavascriptInterface
    public void jupmInviteUserShare(String html, boolean haveShare, String shareUrl, String shareContent, String shareImgUrl, String title, boolean flag, int type) {
        LogUtil.i("h5分享" + "html=" + html + "/haveShare=" + haveShare + "/shareUrl=" + shareUrl + "/shareContent=" + shareContent + "/shareImgUrl=" + shareImgUrl + "/title=" + title + "／type===" + type);
        String inviteUrl = "https://www.flower-shop.example/v1/app/h5_1/invitation/invitation.html?app=Android&deviceId=" + MyApplication.getInstance().deviceId;
        switch (type) {
            case 0:
                wechatShare(0, title, HttpCoreUrl.WEBIP + shareUrl, shareContent);
                break;
            case 1:
                wechatShare(1, title, HttpCoreUrl.WEBIP + shareUrl, shareContent);
                break;
            case 2:
                shareOnQQ(title, HttpCoreUrl.WEBIP + shareUrl, shareContent, HttpCoreUrl.WEBIP + shareImgUrl);
                break;
            case 3:
                shareOnQZone(title, HttpCoreUrl.WEBIP + shareUrl, shareContent, HttpCoreUrl.WEBIP + shareImgUrl);
                break;
            case 4:
                shareSian(title, HttpCoreUrl.WEBIP + shareUrl, shareContent, HttpCoreUrl.WEBIP + shareImgUrl);
                break;
            case 5:
                // 面对面
                faceToface(HttpCoreUrl.WEBIP + shareUrl);
                break;
        }

    }

    @JavascriptInterface
    public void jumpInviteUser() {
        Intent intent = new Intent(mContext, ShareFunActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpBusinessShop(int businessId) {
        Intent intent = new Intent(mContext, ProductShopListActivity.class);
        // The int id is sent as a string extra under BusinessId.
        intent.putExtra("BusinessId", "" + businessId);
        mContext.startActivity(intent);
    }

    /**
     * Decodes with Base64.DEFAULT flags. BitmapFactory returns null when the bytes are not a
     * decodable image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Works in three steps: write a JPEG at quality 100, named by the current millisecond
     * timestamp, into a "test" folder under external storage; insert it into MediaStore; then
     * broadcast a media scan. A failed file write returns early without the toast. A failed
     * MediaStore insert is only printed, and the scan and toast still run.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "test");
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);

        Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();

    }

    /**
     * 微信分享
     */
    private void wechatShare(int flag, String titleStr, String url, String shareContent) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (!TextUtils.isEmpty(titleStr)) {
            msg.title = titleStr;
        } else {
            msg.title = "";
        }

        if (!TextUtils.isEmpty(shareContent)) {
            msg.description = shareContent;
        }

        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon);
        }
        // The cached icon is scaled to 120x150 before Util.bmpToByteArray turns it into the
        // message's thumbnail bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Uses req_type 1 with title, summary and target URL. QZone takes the image as a one-element
     * ArrayList, whereas shareOnQQ passes a single string. Results go to qqShareListener.
     */
    public void shareOnQZone(String title, String targetUrl, String summary, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> list = new ArrayList<String>();
        list.add(imageUrl);
        params.putStringArrayList("imageUrl", list);
        mTencent.shareToQzone((Activity) mContext, params, qqShareListener);
    }

    /**
     * Same request shape as shareOnQZone, but with a single imageUrl string and an appName entry.
     */
    public void shareOnQQ(String title, String targetUrl, String summary, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "找鲜花");
        mTencent.shareToQQ((Activity) mContext, params, qqShareListener);
    }

    /**
     * Does not share directly. It hands the four values to WBEntryActivity as extras.
     */
    private void shareSian(String title, String url, String content, String imageUrl) {
        Intent intent = new Intent(mContext, WBEntryActivity.class);
        intent.putExtra("Sina_Share_Title", title);
        intent.putExtra("Sina_Share_Url", url);
        intent.putExtra("Sina_Share_Content", content);
        intent.putExtra("Sina_Share_ImageUrl", imageUrl);
        mContext.startActivity(intent);
    }

    /**
     * Builds a 300x300 QR bitmap of the content and stores its PNG bytes in the bytes field. PNG
     * is lossless, so the quality value of 100 has no effect.
     */
    private void gentenateCode(String content) {
        Bitmap qrcodeBitmap = ZXingUtils.generateBitmap(content, 300, 300);
        ByteArrayOutputStream codeBaos = new ByteArrayOutputStream();
        qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, codeBaos);
        bytes = codeBaos.toByteArray();
    }

    private void faceToface(String url) {
        // This call must come first, because the dialog is built from the bytes field that
        // gentenateCode fills.
        gentenateCode(url);
        commonInfoDialog = CommonInfoDialog.newInstance((Activity) mContext
                , url, bytes);
        commonInfoDialog.show(((Activity) mContext).getFragmentManager(), "SHARE_COMMON_DIALOG");
    }

    /**
     * Shared by the QQ and QZone shares and by ShareDialog. Completion is ignored, errors are
     * logged with code, detail and message, and cancellation shows a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.i(" -------------- " + uiError.errorCode + " " + uiError.errorDetail + " " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    @JavascriptInterface
    public void reserveListDetail(String date) {
        LogUtil.i(" reserveListDetail  +++++++++++++++++++++++++++++++++++++++++++++++++++++++  ");
        LogUtil.i("cccccreserveListDetail,JS传过来的日期" + date);
    }

}
