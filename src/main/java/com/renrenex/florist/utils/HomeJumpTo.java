/*
 * Turns an action string and its configured parameters into the matching app screen, with jumpTo
 * dispatching to one static helper per action. All helpers start activities from the static
 * mContext, so an instance must be constructed first. The constructor also registers the WeChat
 * API and creates the shared Tencent instance. Most helpers share one pattern: with needLogin true
 * they check the stored login flag and open LoginActivityNew instead of the target when it is
 * false; with needLogin false they open the target directly. The shopping-cart and product-list
 * helpers cast mContext to MainActivity, so they only work when that activity built the instance.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.activity.CashierDeskActivity;
import com.renrenex.florist.home.activity.CheckOrderActivity;
import com.renrenex.florist.home.activity.ConfigShopListActivity;
import com.renrenex.florist.home.activity.VipActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.MemberActivity;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.ShareFunActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.shopmanager.shophome.activity.CreateShopActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;
import com.renrenex.florist.tempactivity.activity.TempConfigActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeJumpTo {

    /**
     * Shared by every static helper and overwritten by each new instance, so the most recently
     * constructed HomeJumpTo decides which context starts the activities.
     */
    private static Context mContext;
    /**
     * Per-instance WeChat API handle, created and registered under WEIXIN_APP_ID in the
     * constructor.
     */
    private IWXAPI api;

    // 上次点击的时间
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 2000;


    /**
     * Must run before any static jump method is used, because those methods start activities from
     * the mContext set here.
     */
    public HomeJumpTo(Context context) {
        mContext = context;

        api = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);
        // mTencent is static, so only the first construction creates it, and later instances keep
        // that one.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppid, context);
        }
    }

    public static void jumpTo(String action, boolean needLogin, String purchasingId, String purchasingType, String htmlUrl, String title, boolean shareLink, String shareDesc, String shareTitle, String shareContent, int categoryId, String orderId, String merchantSpuId, boolean isCertifiedShop, int businessId) {
        // action must be non-null, because switching on a null String throws NullPointerException.
        // An action with no matching case does nothing, and so does "jumpCouponList". Each case
        // forwards only the parameters its helper needs and ignores the rest.
        LogUtil.i("mcategoryId===" + categoryId);
        //首页，有需要登录的界面
        switch (action) {
            //action类型处理

            case "jumpDirectShopList":
                //去进行配置的直接花店列表，先判断是否需要登录
                jumpDirectShopList(needLogin);
                break;
            case "jumpHomeWebConfig":
                //带有特殊活动配置的界面,后台配置purchasingId,type
                jumpHomeWebConfig(needLogin, purchasingId, purchasingType);
                break;
            // jumpWebview and jumpOtherWebview both go through intoAllOtherWebViewActivity and
            // differ only in the isBaseAddr flag: true here, false for jumpOtherWebview.
            case "jumpWebview":
                //首页，其他界面的一个网页，配置后台url
                jumpWebview(needLogin, htmlUrl, title, shareLink, shareDesc, shareTitle, shareContent);
                break;
            case "jumpPresellGoodsList":
                //预售商品列表
                jumpPresellGoodsList(categoryId);
                break;

            case "jumpOtherWebview":
                //首页，其他界面的一个网页，配置后台url
                LogUtil.i("jumpOtherWebview==html===" + htmlUrl);
                jumpOtherWebview(needLogin, htmlUrl, title, shareLink, shareDesc, shareTitle, shareContent);
                break;
            // These two open the same web screen with only url and title. jumpSecondOtherWebview
            // sends NEED_WEBIP false and jumpSecondWebview sends true.
            case "jumpSecondOtherWebview":
                //首页，其他界面的一个网页，配置后台url
                jumpSecondOtherWebview(needLogin, htmlUrl, title);
                break;
            case "jumpSecondWebview":
                //首页，其他界面的一个网页，配置后台url
                jumpSecondWebview(needLogin, htmlUrl, title);
                break;

            // jumpProductList and jumpPresellGoodsList both hand a category to MainActivity's
            // product list; the presale variant adds a suffix to the id.
            case "jumpProductList":
                //产品列表
                jumpProductList(categoryId);
                break;
            case "jumpPayment":
                //支付界面
                jumpPayment(needLogin, orderId);
                break;
            // jumpProductInfo and jumpBusinessShop take an id but no needLogin, so they open their
            // screens for any login state.
            case "jumpProductInfo":
                //产品详细
                jumpProductInfo(merchantSpuId);
                break;
            case "jumpPayWallet":
                //钱包
                jumpPayWallet(needLogin);
                break;
            case "jumpOrderCheck":
                //订单
                jumpOrderCheck(needLogin);
                break;
            case "jumpShoppingCar":
                //从网页跳到购物车页面
                jumpShoppingCar();
                break;
            case "getLoginMethod":
                //跳登录页
                getLoginMethod();
                break;
            case "jumpCommonlyList":
                jumpCommonlyList(needLogin);
                break;
            case "jumpOrderList":
                jumpOrderList(needLogin);
                break;
            case "jumpLoginPage":
                jumpLoginPage();
                break;
            case "jumpUserMember":
                jumpUserMember(needLogin);
                break;
            // title is passed in as jumpInviteUser's shareContent, so the configured title becomes
            // the screen name and also decides which page is loaded.
            case "jumpInviteUser":
                jumpInviteUser(needLogin, title, htmlUrl);
                break;
            // In jumpPackBuy, needLogin also selects which screen opens, not only whether login is
            // checked.
            case "jumpPackBuy":
                jumpPackBuy(needLogin, purchasingId, purchasingType, title, htmlUrl);
                break;
            case "jumpCouponList":
                //优惠券列表，不做处理
                break;
            case "jumpFlowerShop":
                jumpFlowerShop(needLogin, isCertifiedShop);
                break;
            case "jumpHomeVIP":
                jumpVip(needLogin);
                break;
            // businessId is sent as text; for example 15 becomes "15".
            case "jumpBusinessShop":
                jumpBusinessShop(businessId);
                break;
        }
    }




    /**
     * Template for the login-gated helpers below. With needLogin true and the login flag false,
     * LoginActivityNew opens in place of the target, and no extra tells the login screen where to
     * go afterwards.
     */
    public static void jumpDirectShopList(boolean needLogin) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                //去进行配置的直接花店列表
                Intent intent = new Intent(mContext, TempConfigActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            //去进行配置的直接花店列表
            Intent intent = new Intent(mContext, TempConfigActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends purchasingId and purchasingType as the extras "purchasingId" and "type", the same keys
     * jumpPackBuy uses on its logged-in path.
     */
    public static void jumpHomeWebConfig(boolean needLogin, String purchasingId, String purchasingType) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, ConfigShopListActivity.class);
                intent.putExtra("purchasingId", purchasingId);
                intent.putExtra("type", purchasingType);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, ConfigShopListActivity.class);
            intent.putExtra("purchasingId", purchasingId);
            intent.putExtra("type", purchasingType);
            mContext.startActivity(intent);
        }
    }

    public static void jumpWebview(boolean needLogin, String htmlUrl, String title, boolean shareLink,
                                   String shareDesc, String shareTitle, String shareContent) {
        LogUtil.i("-------------------------------  jumpWebview " + htmlUrl + "\uff0ftitle =" + title + " \uff0fshareContent=" + shareTitle + " " + shareDesc + " " + shareContent);

        //由后台配置的网页链接
        intoAllOtherWebViewActivity(needLogin, htmlUrl, title, shareLink, shareDesc, shareTitle, shareContent, true);
    }

    /**
     * Category 12 becomes "12预售", which MainActivity receives in place of the bare id that
     * jumpProductList sends.
     */
    public static void jumpPresellGoodsList(int categoryId) {
        //预售商品列表
        if (!TextUtils.isEmpty("" + categoryId)) {
            ToListByAndroid2("" + categoryId, "预售");
        }
    }

    public static void jumpOtherWebview(boolean needLogin, String htmlUrl, String title, boolean shareLink,
                                        String shareDesc, String shareTitle, String shareContent) {
        LogUtil.i("-------------------------------  jumpOtherWebview ," + "html= " + htmlUrl + "title= " + title + " shareContent=" + shareTitle + "  shareUrl=" + shareDesc);

        //由后台配置的网页链接
        intoAllOtherWebViewActivity(needLogin, htmlUrl, title, shareLink, shareDesc, shareTitle, shareContent, false);
    }

    /**
     * Extra keys do not follow the parameter names: shareDesc goes to "shareUrl", shareTitle to
     * "shareContent" and shareContent to "shareImgUrl". isBaseAddr is written under both
     * "isBaseAddr" and "NEED_WEBIP". Both branches must be changed together when an extra is
     * added.
     */
    private static void intoAllOtherWebViewActivity(boolean needLogin, String htmlUrl, String title, boolean shareLink, String shareDesc, String shareTitle, String shareContent, boolean isBaseAddr) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
                intent.putExtra("url", htmlUrl);
                intent.putExtra("title", title);
                intent.putExtra("haveShare", shareLink);
                intent.putExtra("shareUrl", shareDesc);
                intent.putExtra("shareContent", shareTitle);
                intent.putExtra("shareImgUrl", shareContent);
                intent.putExtra("isBaseAddr", isBaseAddr);//为true，用isBaseAddr=true,就是花店架构的网页
                intent.putExtra("NEED_WEBIP", isBaseAddr);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            // Same extras as the logged-in branch; only the login check differs.
            Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
            intent.putExtra("url", htmlUrl);
            intent.putExtra("title", title);
            intent.putExtra("haveShare", shareLink);
            intent.putExtra("shareUrl", shareDesc);
            intent.putExtra("shareContent", shareTitle);
            intent.putExtra("shareImgUrl", shareContent);
            intent.putExtra("isBaseAddr", isBaseAddr);
            intent.putExtra("NEED_WEBIP", isBaseAddr);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends no share extras, so the web screen gets only url, title and NEED_WEBIP false.
     */
    public static void jumpSecondOtherWebview(boolean needLogin, String htmlUrl, String title) {
        LogUtil.i("-------------------------------  jumpOtherWebview " + htmlUrl + " " + title);

        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
                intent.putExtra("url", htmlUrl);
                intent.putExtra("title", title);
                intent.putExtra("NEED_WEBIP", false);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
            intent.putExtra("url", htmlUrl);
            intent.putExtra("title", title);
            intent.putExtra("NEED_WEBIP", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * Identical to jumpSecondOtherWebview except that NEED_WEBIP is true.
     */
    public static void jumpSecondWebview(boolean needLogin, String htmlUrl, String title) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
                intent.putExtra("url", htmlUrl);
                intent.putExtra("title", title);
                intent.putExtra("NEED_WEBIP", true);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
            intent.putExtra("url", htmlUrl);
            intent.putExtra("title", title);
            intent.putExtra("NEED_WEBIP", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * The int id is turned into text, for example 7 becomes "7", and handed to MainActivity with
     * no suffix.
     */
    public static void jumpProductList(int categoryId) {
        LogUtil.i("-------------------------------  jumpProductList " + categoryId);

        //跳转到商品列表
        ToListByAndroid("" + categoryId);
    }

    /**
     * Both branches wrap the single order id in a one-element JSON array and send that text as the
     * "orderId" extra; for example "A1" becomes [{"orderId":"A1"}]. A null orderId leaves the
     * object empty, which gives [{}].
     */
    public static void jumpPayment(boolean needLogin, String orderId) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                //调起收银台界面
                Intent intent = new Intent(mContext, CashierDeskActivity.class);
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(jsonObject);

                LogUtil.i(" ----------------  js.toString() = " + array.toString());

                intent.putExtra("orderId", array.toString());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            //调起收银台界面
            Intent intent = new Intent(mContext, CashierDeskActivity.class);
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jsonObject);
            LogUtil.i(" ----------------  js.toString() = " + array.toString());

            intent.putExtra("orderId", array.toString());
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the product page for any login state; the id is sent as "select_spu_id".
     */
    public static void jumpProductInfo(String merchantSpuId) {
        LogUtil.i("merchantSpuId=========" + merchantSpuId);
        //调起商品详情界面
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("select_spu_id", merchantSpuId);
        mContext.startActivity(intent);

    }

    /**
     * Gated like jumpDirectShopList, with FloristWalletActivity as the target.
     */
    public static void jumpPayWallet(boolean needLogin) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                //调起钱包界面
                Intent intent = new Intent(mContext, FloristWalletActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            //调起钱包界面
            Intent intent = new Intent(mContext, FloristWalletActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Gated like jumpDirectShopList, with CheckOrderActivity as the target.
     */
    public static void jumpOrderCheck(boolean needLogin) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, CheckOrderActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, CheckOrderActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Calls MainActivity.setSelShoppingCartByJs instead of starting an activity. mContext must be
     * a MainActivity, because any other context makes the cast throw ClassCastException.
     */
    public static void jumpShoppingCar() {
        //切换到主界面的购物车
        ((MainActivity) mContext).setSelShoppingCartByJs();
    }

    /**
     * Opens the login screen without checking the login flag; jumpLoginPage does exactly the same.
     */
    public static void getLoginMethod() {
        //跳登录页
        Intent intent = new Intent(mContext, LoginActivityNew.class);
        mContext.startActivity(intent);
    }

    /**
     * Gated like jumpDirectShopList, with CommonBuyListActivity as the target.
     */
    public static void jumpCommonlyList(boolean needLogin) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, CommonBuyListActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, CommonBuyListActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Gated like jumpDirectShopList, with OrderfromListActivity as the target.
     */
    public static void jumpOrderList(boolean needLogin) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, OrderfromListActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, OrderfromListActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same behaviour as getLoginMethod, so two action names lead to one result.
     */
    public static void jumpLoginPage() {
        //跳登录页
        Intent intent = new Intent(mContext, LoginActivityNew.class);
        mContext.startActivity(intent);
    }

    /**
     * Gated like the others, with MemberActivity as the target.
     */
    public static void jumpUserMember(boolean needLogin) {

        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, MemberActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        }else {
            Intent intent = new Intent(mContext, MemberActivity.class);
            mContext.startActivity(intent);
        }

    }

    /**
     * 该接口传入参数为商品分类的id
     */
    private static void ToListByAndroid(String obj) {
        //设置首页点击类型，并且跳转到商品列表，可以在商品列表，再次切换类型
        ((MainActivity) mContext).setSelShopListByJs(obj);
    }

    //区分产品列表（普通和预订产品的）
    private static void ToListByAndroid2(String obj, String head) {
        // obj and head are joined with no separator, so "12" and "预售" give "12预售". As with
        // ToListByAndroid, mContext must be a MainActivity.
        LogUtil.i("categoryId==" + obj);
        //设置首页点击类型，并且跳转到商品列表，可以在商品列表，再次切换类型
        ((MainActivity) mContext).setSelShopListByJs(obj + head);

    }

    /**
     * No login check is made here, even though jumpTo receives needLogin.
     */
    public static void jumpBusinessShop(int businessId) {
        //跳转到商家商品列表
        Intent intent = new Intent(mContext, ProductShopListActivity.class);
        intent.putExtra("BusinessId", "" + businessId);
        mContext.startActivity(intent);
    }


    /**
     * shareContent is compared with equals, so a null value throws NullPointerException. Only
     * "新人邀请" uses the supplied htmlUrl. Any other name loads the fixed invitation page with the
     * app's deviceId appended as a query parameter.
     */
    public static void jumpInviteUser(boolean needLogin, String shareContent, String htmlUrl) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                //分享有礼接口
                Intent intent = new Intent(mContext, ShareFunActivity.class);
                intent.putExtra("name", shareContent);
                if (shareContent.equals("新人邀请")) {
                    intent.putExtra("html", htmlUrl);
                } else {
                    intent.putExtra("html", "https://www.shop.example/v1/shop/h5_1/invitation/invitation.html?app=Android&deviceId=" + MyApplication.getInstance().deviceId);
                }
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            //分享有礼接口
            Intent intent = new Intent(mContext, ShareFunActivity.class);
            intent.putExtra("name", shareContent);
            if (shareContent.equals("新人邀请")) {
                intent.putExtra("html", htmlUrl);
            } else {
                intent.putExtra("html", "https://www.shop.example/v1/shop/h5_1/invitation/invitation.html?app=Android&deviceId=" + MyApplication.getInstance().deviceId);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * needLogin changes the destination, not just the gate. When it is true and the user is logged
     * in, ConfigShopListActivity opens with purchasingId and type. When it is false,
     * ShareFunActivity opens with shareContent and htmlUrl, and purchasingId and type are ignored.
     */
    public static void jumpPackBuy(boolean needLogin, String purchasingId, String type, String shareContent, String htmlUrl) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, ConfigShopListActivity.class);
                intent.putExtra("purchasingId", purchasingId);
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            //团购
            Intent intent = new Intent(mContext, ShareFunActivity.class);
            intent.putExtra("name", shareContent);
            intent.putExtra("html", htmlUrl);
            mContext.startActivity(intent);
        }
    }

    /**
     * The login gate wraps jump, which then chooses the shop screen from isCertifiedShop.
     */
    public static void jumpFlowerShop(boolean needLogin, boolean isCertifiedShop) {
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                jump(isCertifiedShop);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            jump(isCertifiedShop);
        }

    }

    /**
     * 花店Vip
     *
     * @param needLogin
     */
    public static void jumpVip(boolean needLogin) {
        // Gated like jumpDirectShopList, with VipActivity as the target.
        if (needLogin) {
            if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, VipActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * A certified shop opens ShopHomeActivity; otherwise CreateShopActivity opens with "type" set
     * to "create".
     */
    private static void jump(boolean isCertifiedShop) {
        //花店入驻
        if (isCertifiedShop) {
            Intent intent = new Intent(mContext, ShopHomeActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CreateShopActivity.class);
            intent.putExtra("type", "create");
            mContext.startActivity(intent);
        }

    }

    /**
     * Static finals are set when the class is initialised, before any constructor runs, so the
     * constructor can use them even though they are declared last.
     */
    private static final String mAppid = Constants.QQSHARE_APPID;
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Public and static, so code outside this class can read or replace the instance; the
     * constructor creates one only while this field is null.
     */
    public static Tencent mTencent;

    /**
     * Instance method with an empty body; the "jumpCouponList" case in jumpTo does not call it.
     */
    public void jumpCouponList() {
    }
}
