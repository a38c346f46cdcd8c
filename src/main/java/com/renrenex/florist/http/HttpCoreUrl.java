/*
 * Holds the base server addresses and the endpoint and page URLs built from them, all as static
 * string fields read directly by callers. The two bases come from the florist.server system
 * property when the class is initialized. Most other fields are built then by joining a base, the
 * V prefix and a path. Static initializers run top to bottom, so each base has to stay declared
 * above every field that uses it. After initialization nothing here recomputes a URL. A property
 * set later, or a new value assigned to a base, leaves the URLs already built unchanged.
 */
package com.renrenex.florist.http;

/**
 * Every field here is static and no state lives in instances, so callers read the values through
 * the class name.
 */
public class HttpCoreUrl {

	/**
	 * Read only once, when the class initializes, and used as the base for most entries below. It
	 * is not final, so assigning it later changes only code that reads WEBIP itself and not the
	 * URLs already joined from it.
	 */
	public static String WEBIP = System.getProperty("florist.server", "https://www.shop.example");

	/**
	 * Reads the same property key as WEBIP, so when florist.server is set both bases hold that
	 * same value. The two differ only when the property is missing and each falls back to its own
	 * default. Every WEBIP2 URL then points at the same host as the rest, so that server must also
	 * serve the /fas paths.
	 */
	public static String WEBIP2 = System.getProperty("florist.server", "http://172.19.100.100");

	/**
	 * A literal constant, so the compiler copies its value into every class that uses it. Changing
	 * it requires recompiling those classes. It is placed between a base and a path, for example
	 * WEBIP + V + "/login/loginExit.do".
	 */
	public final static String V = "/v1";

	/**
	 * Equals SUPPLIER_SAVE_APK_EE with one more path segment on the end, so the two must be edited
	 * together or the file path will fall outside the directory.
	 */
	public static final String SUPPLIER_SAVE_APK = "/florist/zhaoxianhua3/zhaoxianhua_huadian";//APK保存路径

	public static final String SUPPLIER_SAVE_APK_EE = "/florist/zhaoxianhua3";//APK保存目录

	/**
	 * A full URL that does not use either base, so setting florist.server does not move this page
	 * to another server.
	 */
	public static final String AFTERTHAT = "https://203.0.113.10/static/shouhouguize/index.html";//售后规则

	/**
	 * Ends with an empty deviceId parameter, so the caller appends the ID directly. With an ID of
	 * "abc" the query becomes app=Android&deviceId=abc.
	 */
	public static final String H5_HOME = WEBIP + V + "/renrenex/h5_index/index.html?app=Android&deviceId="; // h5地址

    /**
     * Its host is written out in full rather than taken from WEBIP, so it ignores florist.server.
     * Because it is a literal constant, callers keep a compiled-in copy of it.
     */
    public static final String Invita_Share = "https://www.shop.example/v1/renrenex/h5_1/invitation/invitation.html?app=Android&deviceId=";//邀请分享

    /**
     * Also a full literal URL, and unlike the pages above it carries only a deviceId parameter,
     * with no app=Android. The caller appends the ID as the value.
     */
    public static final String Pay_Finish_Activity = "https://www.shop.example/v1/renrenex/h5_1/pork/pork2.html?deviceId=";//一码娶花天活动

	/*存放更新App的webApi*/
	public static String VERSION_NAME = WEBIP + V + "/android/version.do?appName=zhaoxianhua_huadian" ;

	/**
	 * Not final, unlike most entries, so any code can replace it at run time. Readers see whatever
	 * value was assigned last.
	 */
	public static String Member_RUTE_ = WEBIP + V + "/renrenex/member/member.html";//会员使用说明

	/**
	 * Like H5_HOME, this and the next entry end with an empty deviceId parameter, and the caller
	 * appends the device ID.
	 */
	public static final String mine_point = WEBIP + V + "/renrenex/h5_1/translation/my_member.html?app=Android&deviceId=";//我的积分
	public static final String mine_vip = WEBIP + V + "/renrenex/h5_1/translation/profit_credit.html?app=Android&deviceId=";//我的VIP

	public static final String Share_FUN_rude = WEBIP + V + "/renrenex/h5_1/christmas/rewardRules.html";//圣诞规则

	public static final String SERVER_RULE = WEBIP + V + "/renrenex/h5_1/520/service.html";//T台规则

	/**
	 * Joining an empty literal with WEBIP leaves only the base address with no path, so a caller
	 * has to append the page path itself.
	 */
	public static final String FLOWEWR_RESERVE_GUIZE = "" + WEBIP;

	/**绑定手机*/
	public static final String get_identifyingcode = WEBIP + V + "/login/getAcquireCode.do";// 获取手机验证码

	/**
	 * Shares the /login/getAcquireCode.do group with the code request above. The phone-binding
	 * calls here follow the login flow, so their order is set by the callers.
	 */
	public static final String first_login_or_regist = WEBIP + V + "/login/registerLogin.do";// 微信第一次注册或者登录

	public static final String bind_wx_login = WEBIP + V + "/wechat/wechatBind.do";// 微信绑定

	/*app中使用微信登录*/
	public static final String wx_login = WEBIP + V + "/wechat/login.do";

	/*登录中使用微信绑定、登录接口*/
	public static final String loginafter_bind_wx_login = WEBIP + V + "/wechat/loginWechatBind.do";
	
	/**
	 * Unlike the binding entries above, this one has no comment of its own in the original
	 * constants, and its path sits under /wechat with them.
	 */
	public static final String UNBIND_WX = WEBIP +V +"/wechat/relieveWechatBind.do";//解绑微信

	public static final String to_second_login = WEBIP + V + "/login/loginWithToken.do";//极光二次登陆请求

	public static final String LOCATION_LIST = WEBIP + V + "/login/salesArea.do";// 获取省份和城市列表

	/**
	 * Skips the V prefix and spells the parameter as app=android in lowercase. The result is WEBIP
	 * followed directly by /renrenex.
	 */
	public static final String getFouce_list = WEBIP + "/renrenex/h5_5/index.html?app=android";// 签到h5页面地址

	/**
	 * Resolves to exactly the same URL as get_Shop_table, so both fields send requests to one
	 * endpoint.
	 */
	public static final String get_MyShop_info = WEBIP + V + "/login/appShopInfo.do";// 获取花店信息

	public static final String put_My_Shop_info = WEBIP + V + "/login/appFloristAddOK.do";// 提交花店信息

	public static final String COMFIG_SHOP_POSITION = WEBIP + V + "/login/confirmArea.do";// 上传当前经纬度

	public static final String VERIFY_POSITION = WEBIP + V + "/login/shopLocation.do";// 验证花店坐标是否在后台有效范围

	/**
	 * 批发
	 */

	public static final String shop_categroy = WEBIP + V + "/product/category.do";// 商品分类

	public static final String shop_colors = WEBIP + V + "/product/appProductColor.do";// 商品颜色

	public static final String shop_list = WEBIP + V + "/product/appProductList.do";// 商品列表

	/**
	 * Same path as get_MyShop_info, so changing one without the other makes two names point at
	 * different endpoints.
	 */
	public static final String get_Shop_table = WEBIP + V + "/login/appShopInfo.do";// 获取店标签

	public static final String save_Shop_table = WEBIP + V + "/login/shopTags.do";// 保存店标签

	public static final String shop_detail = WEBIP + V + "/product/appProductDetailsEdition.do";// 商品详情

	public static final String add_cartPop = WEBIP + V + "/product/appProductPopup.do";// 加购弹窗


	/**
	 * 商品评价
	 */

	public static final String evaluate_detail = WEBIP + V + "/product/evaluation.do";// 商品评价

	public static final String evaluate_Order = WEBIP + V + "/evaluate/detailsEvaluation.do";// 随机订单评价

	public static final String productShop_list = WEBIP + V + "/product/productShop.do";// 店铺商品列表

	public static final String productShop_isFocus = WEBIP + V + "/business/businessFocus.do";// 关注店铺

	/**
	 * Although grouped with the product entries, its path sits under /backend, so a path refactor
	 * in this group would not cover it.
	 */
	public static final String productShop_isFavor = WEBIP + V + "/backend/coupon/receiveCoupon.do";// 领取优惠券

	/**
	 * 搜索
	 */
	public static final String search_result = WEBIP + V + "/product/productSearch.do";// 搜索结果

	/**
	 * 采购车
	 */
	public static final String add_GoodCart = WEBIP + V + "/shoppingCart/add.do";// 添加购物车

	public static final String goodcart_list = WEBIP + V + "/shoppingCart/get.do";// 获取采购车列表


	/**
	 * Lives under /checkOrder with the checkout entries rather than /shoppingCart, even though it
	 * is declared among the cart entries.
	 */
	public static final String check_ShoppingCart_select = WEBIP + V + "/checkOrder/checkSelected.do";//验证购物车勾选件数是否可以去结算


	public static final String to_upload_image = WEBIP + V + "/login/authUpload.do";// 认证上传

	/**
	 * Like FLOWEWR_RESERVE_GUIZE, this holds only the base address, and the caller must add any
	 * path.
	 */
	public static final String new_PRODUCT_notify = "" + WEBIP;

	public static final String get_RealInfo_DATA = WEBIP + V + "/login/floristAuthInfo.do";// 获取店资料

	public static final String get_person_info_mine = WEBIP + V + "/personal/Personal.do";// 获取个人中心信息

	// 提交实名花店信息
	public static final String submit_real_info = WEBIP + V + "/login/floristAuthAddOK.do";

	/*
	 *  APP花店店铺地址相关
	 */

	public static final String shop_address = WEBIP + V + "/login/appFloristMsg.do";// 获取花店地址信息

	/*
	 * 个人中心
	 */

	public static final String add_focus = WEBIP + V + "/personal/addProductFollowEv.do";// 添加关注商品

	public static final String cancle_focus = WEBIP + V + "/personal/cancelProductFollow.do";// 取消关注商品

	/**
	 * The update and delete cart paths both end in "Get.do", unlike add.do and get.do above. Each
	 * path must match the server spelling exactly.
	 */
	public static final String goodcart_update_count = WEBIP + V + "/shoppingCart/updateGet.do";// 修改购物车数量

	public static final String goodcart_delete_item = WEBIP + V + "/shoppingCart/deleteGet.do";// 删除采购车条目

	/**
	 * Has no V prefix, so it resolves to WEBIP followed directly by /renrenex/feedBack.do.
	 */
	public static final String FEEDBACK = WEBIP + "/renrenex/feedBack.do";// 花店反馈

	public static final String ATTENTION_LIST = WEBIP + V + "/personal/getProductFollowList.do";//我的关注列表

	public static final String ATTENTION_Shop = WEBIP + V + "/personal/getBusinessFocusList.do"; // 关注花店

	public static final String Evaluate_Center = WEBIP + V + "/evaluate/evaluateList.do"; // 评价中心

	public static final String Evaluate_List = WEBIP + V + "/evaluate/addList.do"; // 评价列表

	public static final String Evaluate_Release = WEBIP + V + "/evaluate/evaluateAdd.do"; // 发布评论

	public static final String WALLET_PRESTORE = WEBIP + V + "/personal/emoneyRecharge.do"; // 充值

	public static final String WALLET_DETAIL = WEBIP + V + "/personal/daybookList.do"; // 交易记录

	public static final String PERSON_INFO = WEBIP + V + "/personal/PersonalData.do"; // 个人资料

	public static final String MODIFICATION_FLORIST_NAME = WEBIP + V + "/personal/updateName.do"; // 更换花店名称

	public static final String MODIFICATION_FLORIST_MANAGE_NAME = WEBIP + V + "/personal/updateLinkMan.do"; //更换花店管理者

	public static final String RECOMMEND_LIST =  WEBIP + V + "/personal/recommendList.do"; //今日推荐（足迹）

	public static final String DELETE_RECOMMEND = WEBIP + V + "/personal/deleteRecommend.do"; // 删除足迹

	public static final String UPDATE_SHOP_ADDRESS = WEBIP + V + "/login/updateFloristMsg.do"; //更新花店地址

	public static final String MESSAGE_LIST = WEBIP + V + "/homepage/noticeList.do";//消息中心列表

	public static final String NOTIFICATION_OR_ACTIVITY = WEBIP + V + "/homepage/noticeList1.do";//新消息接口


	/**
	 * Standard checkout uses the V2 path. Its presale counterpart is fail_payment_check_order
	 * further down.
	 */
	public static final String check_order = WEBIP + V + "/checkOrder/toCheckingV2.do";//结算界面，优惠卷列表和店铺列表

	public static final String check_order_shoplist = WEBIP + V + "/checkOrder/getProductList.do";//结算界面, 店铺列表

	public static final String DELETE_ATTENTION = WEBIP + V + "/personal/cancelProductFollowEv.do";//删除关注

	public static final String LOGIN_EXIT = WEBIP + V + "/login/loginExit.do";//注销登录

	public static final String check_order_complement = WEBIP + V + "/checkOrder/getGiftList.do";//补货加购列表

	public static final String check_submit_order = WEBIP + V +"/order/create.do";// 确认提交订单

	public static final String select_coupon_list = WEBIP + V + "/checkOrder/getCouponListV2.do";//选择优惠卷列表

	public static final String cashier_pay = WEBIP + V + "/payment/pay.do";// 支付

	public static final String get_cashier_pay = WEBIP + V + "/payment/getCashierDesk.do";//付款成功界面支付方式更改显示列表

	public static final String my_order_list = WEBIP + V +"/order/appList.do";//我的订单列表

	public static final String my_order_list_delete_item = WEBIP + V +"/order/deleteOrder.do";//我的订单，删除条目

    public static final String my_order_detail = WEBIP + V +"/order/appItem.do";//我的订单--》订单详情

    public static final String get_buy_service = WEBIP + V + "/aftersale/returnGoods2.do";//点击申请售后返回花店收货信息
    
    public static final String get_cancle_buy_service = WEBIP + V + "/aftersale/cancel.do";//取消售后申请
    
    public static final String get_submit_buy_service = WEBIP + V + "/aftersale/afterSalesComplete.do";//提交售后申请
    
    public static final String get_submit_sub_service = WEBIP + V + "/aftersale/formAfterSalesProductOrder.do";//进入售后单
    
    public static final String submit_comment = WEBIP + V + "/aftersale/orderRemark.do";//订单评价的提交
    
    public static final String order_buy_again = WEBIP + V + "/order/buyAgain.do";//订单再次购买

    public static final String order_cancel = WEBIP + V + "/order/cancelOrder.do";//取消订单

    public static final String sgin_order = WEBIP + V + "/order/signIn.do";//确认签收

    public static final String mine_COUPON = WEBIP + V + "/app/coupon/list.do";// 优惠卷列表

    public static final String get_SHOPPINGCART_COUNT = WEBIP + V + "/shoppingCart/getTotalCount.do";//获取购物车条数

    public static final String add_Notification = WEBIP + V + "/product/notify.do";//添加设置新品上新通知

    public static final String get_IM_AREA_ID = WEBIP + V + "/threeParty/qimoArea.do";//通过省或者市获取区域id

    public static final String get_sale_phone = WEBIP + V + "/login/salesAccess.do";//花店403手机解锁验证

	public static final String Delivery_way = WEBIP + V + "/checkOrder/getFreightTypeList.do";//获取配送方式

	public static final String get_change_identifyingcode = WEBIP + V + "/appUserAccount/codeOfAccountTransfer.do";//转账验证码

	public static final String check_old_phone = WEBIP + V + "/appUserAccount/checkOldAccountCode.do";//验证旧手机号和验证码

	public static final String check_new_phone = WEBIP + V + "/appUserAccount/checkNewAccountCodeAndMigrationData.do";//验证新手机号和验证码

	public static final String get_home_pop = WEBIP + V + "/advertising/windowHomepage1.do";//首页广告

	public static final String get_MEMBER_Info = WEBIP + V + "/mission/mission.do";//会员成长值数据

	/**
	 * Identical URL to Auto_Take_member_gift. Manual and automatic gift claims reach the same
	 * endpoint, and any difference has to come from the request the caller builds.
	 */
	public static final String Take_member_gift = WEBIP + V +"/mission/missionGive.do";//领取任务礼物

	public static final String Auto_Take_member_gift = WEBIP + V + "/mission/missionGive.do";//自动领取会员礼物

	public static final String get_Delivery_info = WEBIP + V + "/express/search.do";//获取物流信息

	public static final String member_growth_list = WEBIP + V + "/mission/missionExplain.do";//会员成长值详细列表

	public static final String member_growth_ = WEBIP + V + "/mission/missionDetails.do";//会员成长值流水明细

	public static final String get_Shopping_Help = WEBIP + V + "/helpBuy/helpBuy1.do";//获取购物助手地址

	public static final String check_order_swap_state = WEBIP + V + "/checkOrder/reToCheckingV2.do";//验证是否存在席位权限

	public static final String have_reward = WEBIP + V + "/Christmas/share.do";//是否有分享古币领取

	public static final String share_content = WEBIP + V + "/advertising/shareLogin.do";//分享内容

	public static final String order_customer_service_detail = WEBIP + V + "/aftersale/details.do";//订单售后详情

	public static final String back_customer_serviceing = WEBIP + V + "/aftersale/deleteSales.do";// 撤销退货申请

	public static final String back_customer_service_data = WEBIP + V + "/aftersale/echo.do";// 提交退货申请

	public static final String delete_back_net_pic = WEBIP + V + "/aftersale/deletePicId.do";//删除网络图片

	/**
	 * This group mirrors the checkout entries above (check_order, select_coupon_list,
	 * check_order_shoplist, check_order_complement, check_order_swap_state), each under a
	 * /checkOrder/presell path.
	 */
	public static final String fail_payment_check_order = WEBIP + V + "/checkOrder/presellToChecking.do";//结算界面，优惠卷列表和店铺列表

	public static final String fail_payment_select_coupon_list = WEBIP + V + "/checkOrder/presellGetCouponListV2.do";//订金订单选择优惠卷

	public static final String fail_payment_check_order_shoplist = WEBIP + V + "/checkOrder/presellGetProductList.do";//订金订单结算店铺列表

	public static final String fail_check_order_complement = WEBIP + V + "/checkOrder/presellGetGiftList.do";//补货加购

	public static final String fail_check_order_swap_state = WEBIP + V + "/checkOrder/presellReToChecking.do";//惊喜验证

	/**
	 * Presale orders go through /checkOrder/presellConfirmOrder.do, while regular orders use
	 * check_submit_order under /order/create.do.
	 */
	public static final String fail_band_user_info = WEBIP + V + "/checkOrder/presellConfirmOrder.do";//订金订单下单

	public static final String config_shop_list = WEBIP + V + "/purchasing/listApp.do";//采购订单列表

	public static final String Config_pop_shop_list =  WEBIP + V + "/purchasing/details.do";//采购订单收货人信息

	/**
	 * The entries from here through direct_cancel_order all live under /directOrder and form their
	 * own cart, settlement and order flow, separate from /shoppingCart and /order.
	 */
	public static final String direct_order_list = WEBIP + V + "/directOrder/orderList.do";//直采订单列表

	public static final String direct_shop_list =  WEBIP + V + "/directOrder/appList.do";// 直采花店列表

	public static final String direct_pop_shop_list = WEBIP + V + "/directOrder/details.do";//直采订单收货人信息

	public static final String add_direct_GoodCart =  WEBIP + V + "/directOrder/addCart.do";//添加直采

	public static final String add_direct_GoodCart_Check =  WEBIP + V + "/directOrder/getCart.do";//获取直采采购车数据

	public static final String Update_Direct_check_count =  WEBIP + V + "/directOrder/update.do";//修改直采采购车

	public static final String Delete_Direct_check_item =  WEBIP + V + "/directOrder/delete.do";//删除直采采购车

	public static final String Check_pay_Direct_prodcut =  WEBIP + V + "/directOrder/check.do";//直采中结算商品数据

	public static final String Direct_prodcut_submit =  WEBIP + V + "/directOrder/order.do";//直采订单提交

	public static final String direct_check_detail =  WEBIP + V + "/directOrder/orderDetails.do";//进入结算界面

	public static final String direct_to_finish = WEBIP + V + "/directOrder/signOrder.do";//完成交易款到帐

	public static final String direct_get_bank_card = WEBIP + V + "/directOrder/wenAn.do";//获取银行卡开签信息

	public static final String direct_cancel_order = WEBIP + V + "/directOrder/orderCancel.do";//直采订单取消

	/**
	 * Also under the presale /checkOrder paths, though declared after the direct-order group.
	 */
	public static final String check_order_pay =  WEBIP + V + "/checkOrder/presellCheckSellingTime.do";//订金客订单再次验证时间

	public static final String Data_statisc = WEBIP + V + "/login/uploadFiles.do";//数据统计

	public static final String VIP_URL = WEBIP + V + "/member/memberHome.do";//vip首页

	public static final String Member_Charge = WEBIP + V + "/member/recharge.do";

	/**
	 * This and the next five home entries use source=Android rather than app=Android, and they end
	 * with an empty deviceId parameter for the caller to fill in.
	 */
	public static final String Home_Banner = WEBIP + V + "/renrenex/indexBanner.do?source=Android&deviceId=";//轮播图

	public static final String Home_Four_Icon = WEBIP + V + "/renrenex/homepageRank.do?source=Android&deviceId=";// 4个icon

	public static final String Home_renreNex_notification = WEBIP + V + "/renrenex/homepageNotice.do?source=Android&deviceId=";//首页公告

	public static final String Home_Six_Icon = WEBIP + V + "/renrenex/homepageCatalogue.do?source=Android&deviceId=";//首页6个icon

	public static final String Home_Ad = WEBIP + V + "/renrenex/indexBanner2.do?source=Android&deviceId=";//首页广告位

	/**
	 * Its path is under /homepage, while the five entries above use /renrenex.
	 */
	public static final String Home_Activity = WEBIP + V + "/homepage/activity2.do?source=Android&deviceId=";//首页活动


	/*新版商品列表*/

	public static final String Spu_Search = WEBIP + V + "/product/screen.do";//spu筛选菜单

	/**
	 * List and detail both use the V2 paths under /businessProduct, while the filter menu above
	 * stays under /product.
	 */
	public static final String Spu_List = WEBIP + V + "/businessProduct/businessProductV2.do";//spu列表

	public static final String Spu_Detail = WEBIP + V + "/businessProduct/businessSpuDetailsV2.do";//spu详情

	public static final String categoryEdition = WEBIP + V + "/product/categoryEditionV2.do";//新版商品分类

	public static final String Shop_List = WEBIP + V + "/backend/business/zxhBusinessList.do";//花店列表

	/*创建花店*/
	public static final String Create_Flower_Shop = WEBIP2 + "/fas/shop/shopAdd.do";//新建花店请求

	/**
	 * The WEBIP2 entries from Create_Flower_Shop down skip the V prefix and all use the /fas path.
	 * A base of H therefore gives H + "/fas/shop/uploadLogo.do" here.
	 */
	public static final String Create_Flower_Upload_Logo = WEBIP2 + "/fas/shop/uploadLogo.do";//创建花店上传logo

	public static final String Create_Flower_Get_ShopInfo = WEBIP2 + "/fas/shop/getFloristName.do";//创建花店花店信息

	public static final String Flower_Shop_Home = WEBIP2 + "/fas/shop/manager.do";//花店首页

	/**
	 * Fetching the withdrawal form and submitting the withdrawal are separate endpoints under
	 * /fas/account. The record list is a third endpoint.
	 */
	public static final String Get_Withdraw_Data = WEBIP2 + "/fas/account/withdrawCashForm.do";//获取提现信息账户信息

	public static final String Commit_Withdraw_Data = WEBIP2 + "/fas/account/withdrawCash.do";//提现申请

	public static final String Withdraw_Record = WEBIP2 + "/fas/account/presentRecord.do";//提现记录

	public static final String IdCard_Verify = WEBIP2 + "/fas/thirdparty/idcardVerify.do";//身份证验证

	public static final String Shop_Manage_ShopInfo = WEBIP2 + "/fas/shop/shopInfo.do";//店铺管理内的基本信息

	/**
	 * Binding, unbinding and reading the bank card all live under /fas/authentication. The card
	 * lookup used when filling in card details is under /fas/thirdparty.
	 */
	public static final String Bank_Card_Info = WEBIP2 + "/fas/authentication/get.do";//获取绑定银行卡信息

	public static final String InCome_Pay_Detail = WEBIP2 + "/fas/account/balanceOfPayments.do";//收支明细

	public static final String Fill_Bank_Info = WEBIP2 + "/fas/thirdparty/unionpaySearchCard.do";//填写银行卡信息

	public static final String Bind_Bank_Card = WEBIP2 + "/fas/authentication/bind.do";//绑定银行卡

	public static final String UnBind_Bank_Card = WEBIP2 + "/fas/authentication/unbind.do";//解绑银行卡

	public static final String Shop_Order_List = WEBIP2 + "/fas/order/shopOrderList.do";//花店订单列表

	public static final String Shop_Order_Detail = WEBIP2 + "/fas/order/shopOrderInfo.do";//花店订单详情

	/**
	 * One endpoint covers several order actions, so the chosen action must travel in the request
	 * the caller builds.
	 */
	public static final String Shop_Order_Operate = WEBIP2 + "/fas/order/operateOrder.do";//订单操作，拒单、接单、签收（完成）

	public static final String Fix_Order_Price = WEBIP2 + "/fas/order/modifyOrderTotalPrice.do";//修改订单价格

	public static final String To_Deliver = WEBIP2 + "/fas/order/delivery.do";//订单发货(提交单号、公司)

	public static final String Get_Sub_GV = WEBIP2 + "/fas/product/periodList.do";//获取商品子分类

	public static final String Goods_List = WEBIP2 + "/fas/product/productList.do";//获取商品列表

	public static final String Goods_Detail = WEBIP2 + "/fas/product/shopProductDetail.do";//获取商品详情

	public static final String Goods_Type = WEBIP2 + "/fas/category/categoryList.do";//获取商品分类

	public static final String Goods_Operation = WEBIP2 + "/fas/product/productOperation.do";//商品上架/下架操作

	public static final String Goods_Remove = WEBIP2 + "/fas/product/removeProduct.do";//商品删除

	/**
	 * Unlike the other /fas/product entries, its path is /fas/libraryPicture/listByLabel.do.
	 */
	public static final String Add_Gallery = WEBIP2 + "/fas/libraryPicture/listByLabel.do";//获取素材库列表


}
