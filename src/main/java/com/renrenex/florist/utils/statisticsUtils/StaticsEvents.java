/*
 * Holds process-wide statistics state as public static fields: one String per event ID, a start
 * flag, a shared JSONObject and a file name. Each event-ID field holds the same text as its field
 * name, so the constant and the reported ID match character for character. Renaming a field leaves
 * its string as it was, so the reported ID changes only if the literal is edited too. No field is
 * final, so any code in the process can reassign one, and every reader then sees the new value.
 */
package com.renrenex.florist.utils.statisticsUtils;

import org.json.JSONObject;

/**
 * Callers never need an instance: every member is static and the class declares no constructor of
 * its own, so Java's default one applies.
 */
public class StaticsEvents {
	/**
	 * Shared flag that is false when the class loads; because it is static and not final, a write
	 * from any caller is seen by every other caller in the same process.
	 */
	public static boolean StartType = false;
	
	/**
	 * 当前服务路径
	 */
	public static String EID_APP_Path = "EID_APP_Path";
	/**
	 * APP版本号
	 */
	public static String EID_APP_Version = "EID_APP_Version";
	/**
	 * 加购入口
	 * 商品来源
	 */
	public static String EID_Cart_AddSource = "EID_Cart_AddSource";
	/**
	 * 购物车删除
	 */
	public static String EID_Cart_Delete = "EID_Cart_Delete";
	/**
	 * 购物车空页面 去购物
	 */
	public static String EID_Cart_GoShopping = "EID_Cart_GoShopping";
	/**
	 * 购物车去结算
	 */
	public static String EID_Cart_ToCheck = "EID_Cart_ToCheck";
	/**
	 * 支付方式数量
	 */
	public static String EID_CashDesk_PayCount = "EID_CashDesk_PayCount";
	/**
	 * 优惠券切换次数
	 */
	public static String EID_CheckOrder_ChangeDiscount = "EID_CheckOrder_ChangeDiscount";
	/**
	 * 提交订单
	 */
	public static String EID_CheckOrder_CommitOrder = "EID_CheckOrder_CommitOrder";
	/**
	 * 设备ID
	 */
	public static String EID_DeviceID = "EID_DeviceID";
	/**
	 * 人工服务电话按钮点击
	 */
	public static String EID_EFService_PhoneButtonClick = "EID_EFService_PhoneButtonClick";
	/**
	 * 人工服务发送按钮点击
	 */
	public static String EID_EFService_SendButtonClick = "EID_EFService_SendButtonClick";
	/**
	 * 启动用时
	 */
	public static String EID_End_LaunchTime = "EID_End_LaunchTime";
	/**
	 * 商品列表加载次数
	 */
	public static String EID_GoodsList_Count = "EID_GoodsList_Count";
	/**
	 * 首页banner点击次数
	 */
	public static String EID_Home_BannerClickCount = "EID_Home_BannerClickCount";
	/**
	 * 首页消息按钮点击次数
	 */
	public static String EID_Home_MessageButtonCount = "EID_Home_MessageButtonCount";
	/**
	 * 首页常用点击次数
	 */
	public static String EID_Home_OftenBuyClickCount = "EID_Home_OftenBuyClickCount";
	/**
	 * 首页预售点击次数
	 */
	public static String EID_Home_PresellClickCount = "EID_Home_PresellClickCount";
	/**
	 * 登录入口
	 */
	public static String EID_Home_ShowLoginSource = "EID_Home_ShowLoginSource";
	/**
	 * Home-page click-count event IDs with no notes of their own; like the neighbouring EID_Home
	 * entries, each value repeats its field name exactly, so EID_Home_TodayNewClickCount is sent
	 * as "EID_Home_TodayNewClickCount".
	 */
	public static String EID_Home_TodayDiscountClickCount = "EID_Home_TodayDiscountClickCount";
	public static String EID_Home_TodayNewClickCount = "EID_Home_TodayNewClickCount";
	public static String EID_Home_TodaySeckillClickCount = "EID_Home_TodaySeckillClickCount";
	/**
	 * 首页入口类型
	 */
	public static String EID_Home_Type = "EID_Home_Type";
	/**
	 * 输入验证码
	 */
	public static String EID_Login_Code = "EID_Login_Code";
	/**
	 * 重新获取验证码
	 */
	public static String EID_Login_Code_Again = "EID_Login_Code_Again";
	/**
	 * 输入手机号码
	 */
	public static String EID_Login_PhoneNumber = "EID_Login_PhoneNumber";
	/**
	 * 登录成功后跳转路径
	 */
	public static String EID_Login_SuccessSource = "EID_Login_SuccessSource";
	/**
	 * 我的消息_客服
	 */
	public static String EID_Message_EFService = "EID_Message_EFService";
	/**
	 * 我的消息_活动公告
	 */
	public static String EID_Message_MarketActivity = "EID_Message_MarketActivity";
	/**
	 * 点击通知跳转路径
	 */
	public static String EID_Message_Notification = "EID_Message_Notification";
	/**
	 * 我的地址列表
	 * 编辑地址的次数
	 */
	public static String EID_Mine_AddressChangeCount = "EID_Mine_AddressChangeCount";
	/**
	 * 更换区域的次数
	 */
	public static String EID_Mine_AreaChangeCount = "EID_Mine_AreaChangeCount";
	/**
	 * 优惠券使用次数
	 */
	public static String EID_Mine_DiscountCouponCount = "EID_Mine_DiscountCouponCount";
	/**
	 * 我的意见反馈成功提交的次数
	 */
	public static String EID_Mine_FeedBackCount = "EID_Mine_FeedBackCount";
	/**
	 * 我的关注按钮点击的次数
	 */
	public static String EID_Mine_MyFocusCount = "EID_Mine_MyFocusCount";
	/**
	 * 常用清单点击次数
	 */
	public static String EID_Mine_OftenBuyListCount = "EID_Mine_OftenBuyListCount";
	/**
	 * 更改个人信息保存按钮点击次数
	 */
	public static String EID_Mine_PersonInfoCount = "EID_Mine_PersonInfoCount";
	/**
	 * 服务帮助次数
	 */
	public static String EID_Mine_ServiceHelpCount = "EID_Mine_ServiceHelpCount";
	/**
	 * 设置按钮点击次数
	 */
	public static String EID_Mine_SettingCount = "EID_Mine_SettingCount";
	/**
	 * 钱包提现次数
	 */
	public static String EID_Mine_WalletCount = "EID_Mine_WalletCount";
	/**
	 * 常用来源
	 */
	public static String EID_OftenBuy_Source = "EID_OftenBuy_Source";
	/**
	 * 手机操作系统
	 */
	public static String EID_Operating_System = "EID_Operating_System";
	/**
	 * 再次购买按钮点击次数
	 */
	public static String EID_OrderDetail_BuyAgainCount = "EID_OrderDetail_BuyAgainCount";
	/**
	 * 取消订单总量
	 */
	public static String EID_OrderDetail_CancelCount = "EID_OrderDetail_CancelCount";
	/**
	 * 确认收货总量
	 */
	public static String EID_OrderDetail_ConfirmCount = "EID_OrderDetail_ConfirmCount";
	/**
	 * 评价总量
	 */
	public static String EID_OrderDetail_EvaluateCount = "EID_OrderDetail_EvaluateCount";
	/**
	 * 支付总量
	 */
	public static String EID_OrderDetail_PayCount = "EID_OrderDetail_PayCount";
	/**
	 * 整单列表再次购买按钮点击次数
	 */
	public static String EID_OrderList_BuyAgain = "EID_OrderList_BuyAgain";
	/**
	 * 整单列表取消订单点击次数
	 */
	public static String EID_OrderList_Cancle = "EID_OrderList_Cancle";
	/**
	 * 整单列表确认收货按钮点击次数
	 */
	public static String EID_OrderList_Confirm = "EID_OrderList_Confirm";
	/**
	 * 整单列表评价按钮点击次数
	 */
	public static String EID_OrderList_Evaluate = "EID_OrderList_Evaluate";
	/**
	 * 添加标签的次数
	 */
	public static String EID_OrderList_Tag = "EID_OrderList_Tag";
	/**
	 * 昵称修改按钮点击次数
	 */
	public static String EID_PersonInfo_NickNameFixCount = "EID_PersonInfo_NickNameFixCount";
	/**
	 * 资质修改点击次数
	 */
	public static String EID_PersonInfo_QualificationCount = "EID_PersonInfo_QualificationCount";
	/**
	 * 店铺修改按钮点击次数
	 */
	public static String EID_PersonInfo_ShopNameFixCount = "EID_PersonInfo_ShopNameFixCount";
	/**
	 * 修改店铺类型被点击次数
	 */
	public static String EID_PersonInfo_ShopTagFixCount = "EID_PersonInfo_ShopTagFixCount";
	/**
	 * vip点击次数
	 */
	public static String EID_PersonInfo_VipClickCount = "EID_PersonInfo_VipClickCount";
	/**
	 * 手机型号
	 */
	public static String EID_Phone_Model = "EID_Phone_Model";
	/**
	 * 退出登录次数
	 */
	public static String EID_Setting_LoginOutCount = "EID_Setting_LoginOutCount";
	/**
	 * Event ID with no note, grouped with the EID_Start entries for launch date and user ID; its
	 * value repeats its field name.
	 */
	public static String EID_Start_FloristID = "EID_Start_FloristID";
	/**
	 * 启动日期
	 */
	public static String EID_Start_LaunchTime = "EID_Start_LaunchTime";
	/**
	 * 用户ID
	 */
	public static String EID_Start_UserID = "EID_Start_UserID";
	/**
	 * 系统名称
	 */
	public static String EID_System_Name = "EID_System_Name";
	/**
	 * 设备系统版本
	 */
	public static String EID_System_Version = "EID_System_Version";
	/**
	 * Tabbar_购物车按钮
	 */
	public static String EID_Tabbar_Cart = "EID_Tabbar_Cart";
	/**
	 * Tabbar_商品按钮
	 */
	public static String EID_Tabbar_Goods = "EID_Tabbar_Goods";
	/**
	 * Tabbar_首页按钮
	 */
	public static String EID_Tabbar_Home = "EID_Tabbar_Home";
	/**
	 * Tabbar_我的界面按钮
	 */
	public static String EID_Tabbar_Mine = "EID_Tabbar_Mine";
	/**
	 * Tabbar客服界面按钮
	 */
	public static String EID_Tabbar_Service = "EID_Tabbar_Service";
	/**
	 * 再次启动
	 */
	public static String EID_Warm_Boot = "EID_Warm_Boot";

	/**
	 * Single JSONObject created once when the class loads and shared by the whole process. Every
	 * caller that reads or puts keys works on this one instance, so a key written in one place
	 * stays visible everywhere until it is removed. JSONObject does no synchronization of its own,
	 * so puts from different threads need outside locking.
	 */
	public static JSONObject data = new JSONObject();
	/**
	 * Bare file name with no directory part; the directory it resolves against is decided by
	 * whatever code opens it.
	 */
	public static String File_name = "statics.txt";
}
