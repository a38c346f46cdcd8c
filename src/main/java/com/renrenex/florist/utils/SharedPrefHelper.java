/*
 * Persists app settings and session values as key/value pairs in Android SharedPreferences. Every
 * accessor reads or writes through one static SharedPreferences field. Which preferences file that
 * field points to depends on call order: getInstance() points it at "APPLICATION_SP", while the
 * static Context methods and most instance accessors open "config" only if the field is still
 * null. Each setter builds an editor, puts one value and calls commit(), so the write finishes on
 * the calling thread before the method returns. Getters supply their own defaults for absent keys,
 * and these defaults differ from key to key.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrenex.florist.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPrefHelper {

	/**
	 * Key names for the location setters and getters; the values are stored as strings, not
	 * numbers.
	 */
	private static final String LONGITUDE = "LONGITUDE";
	private static final String LATITUDE = "LATITUDE";
	/**
	 * Preferences file opened by the lazy-init paths when the shared field is still null.
	 */
	private static final String SP_NAME = "config";
	/**
	 * Shared by every static and instance method. Whichever file it points to first is the one all
	 * later reads and writes use, until the constructor replaces it.
	 */
	private static SharedPreferences sharedPreferences;

	private static SharedPrefHelper sharedPrefHelper;

	/**
	 * Preferences file opened by the private constructor. Values written here are not visible
	 * through "config", and the reverse also holds.
	 */
	private static final String SP_FILE_NAME = "APPLICATION_SP";
	private boolean showDirectMeng;
	private String loginPhone;
	private Object shopFilterConveryNotAgain;
	private Object shopListMengState;



	/**
	 * Synchronized, so concurrent first calls still create exactly one instance. Creating it also
	 * re-points the shared static field at "APPLICATION_SP".
	 */
	public static synchronized SharedPrefHelper getInstance() {
		if (sharedPrefHelper == null) {
			sharedPrefHelper = new SharedPrefHelper();
		}
		return sharedPrefHelper;
	}

	private SharedPrefHelper() {
		// Needs MyApplication.softApplication to be set already. Otherwise this call fails, and
		// getInstance() fails with it.
		sharedPreferences = MyApplication.softApplication.getSharedPreferences(
				SP_FILE_NAME, Context.MODE_PRIVATE);
	}



	/**
	 * Stored under "phoneNumber", which is a different key from "numberPhone" used by
	 * setNumberPhone/getNumbString.
	 */
	public void setPhoneNumber(String result) {
		sharedPreferences.edit().putString("phoneNumber", result).commit();
	}

	public String getPhoneNumber() {
		return sharedPreferences.getString("phoneNumber", "");
	}

	public void setPassword(String result) {
		sharedPreferences.edit().putString("password", result).commit();

	}

	public String getPassword() {
		return sharedPreferences.getString("password", "");
	}

	/**
	 * These first accessors never check the field for null; they depend on the constructor having
	 * set it, which holds for any call made through getInstance().
	 */
	public void setRememberAccount(boolean boo) {
		sharedPreferences.edit().putBoolean("rememberAccount", boo).commit();
	}

	public boolean isRememberAccount() {
		return sharedPreferences.getBoolean("rememberAccount", false);
	}

	/**
	 * String constants that can be passed as the key to setString(key, value), getString(key) or
	 * the static save/get methods.
	 */
	public interface KEY {
		String CATE_ALL_JSON = "all_cate_json";
		String CATE_SELECTED_JSON = "selcted_cate_json";
		String CATE_EXTEND_ID = "extend_cate_ids";

		String FUNCTION_ALL_JSON = "all_function_json";
		String FUNCTION_SELECTED_ID = "selcted_function_ids";

		String VOTE_SELECTED_ID = "selcted_vote_ids";
	}

	public void setLongitude(String result) {
		sharedPreferences.edit().putString(LONGITUDE, result).commit();
	}

	public String getLongitude() {
		return sharedPreferences.getString(LONGITUDE, "");

	}

	public void setLatitude(String result) {
		sharedPreferences.edit().putString(LATITUDE, result).commit();

	}

	public String getLatitude() {
		return sharedPreferences.getString(LATITUDE, "");
	}

	/**
	 * Writes "version". No getter for this key appears in this class, so reading it needs
	 * getString("version") or the static getString.
	 */
	public void setApplicationVersion(String result) {
		sharedPreferences.edit().putString("version", result).commit();

	}

	/**
	 * The guard here tests the singleton, not the preferences field. If no instance exists yet, it
	 * always re-opens "config", even if the field was already set by a static call.
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		if (sharedPrefHelper == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * The context is used only when the field is null; otherwise the file already chosen is
	 * written and the context is ignored.
	 */
	public static void saveString(Context context, String key, String value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * Removes every key from whichever file the field currently points to, including login,
	 * session and onboarding flags.
	 */
	public static void clear(Context context) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().clear().commit();
	}

	public static void saveLong(Context context, String key, long value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putLong(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static void saveFloat(Context context, String key, float value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putFloat(key, value).commit();
	}

	/**
	 * A static read, so it needs no instance. If getInstance() ran earlier, this reads
	 * "APPLICATION_SP" rather than "config".
	 */
	public static String getString(Context context, String key, String defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getLong(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getFloat(key, defValue);
	}

	/**
	 * Returns defValue when the key is absent. A key stored with a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * Writes only the fixed key "USERINFO". The two-argument overload writes any key.
	 */
	public void setString(String string) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("USERINFO", string).commit();
	}

	public void setString(String key, String string) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString(key, string).commit();
	}

	public String getString(String KEY) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// The default is the four-letter text "null", not a null reference. Callers test absence
		// with "null".equals(value).
		return sharedPreferences.getString(KEY, "null");
	}

	/**
	 * Entries come back in stored order. A non-empty result is backed by an array, so it is
	 * fixed-size; add or remove throws UnsupportedOperationException.
	 */
	public List<String> getHomeHistory() {
		List<String> retSet = new ArrayList<String>();
		// Absent key, or a value removed by setHomeHistory(null), falls through to the empty
		// ArrayList.
		String strHistory = sharedPreferences.getString("HOMEHISTORY", null);
		if (strHistory != null && strHistory.length() > 0) {
			// split drops trailing empty strings. For example, stored "rose,lily," yields
			// ["rose","lily"], so the comma after the last entry adds no empty item.
			String[] strArr = strHistory.split(",");
			retSet = Arrays.asList(strArr);
		}
		return retSet;
	}

	/**
	 * Joins the entries with a comma after each one. An entry that itself contains a comma comes
	 * back from getHomeHistory as two entries.
	 */
	public void setHomeHistory(List<String> set) {
		StringBuffer buffer = new StringBuffer();
		if (set != null) {
			// An empty list builds "", which getHomeHistory reads back as an empty list because of
			// its length check.
			for (int i = 0; i < set.size(); i++) {
				buffer.append(set.get(i));
				buffer.append(",");
			}

			sharedPreferences.edit().putString("HOMEHISTORY", buffer.toString())
					.commit();
		} else {
			// putString with a null value removes the key, so the next read sees it as absent.
			sharedPreferences.edit().putString("HOMEHISTORY", null).commit();
		}

	}

	/**
	 * Returns null for an absent key, unlike getString(key), which returns "null".
	 */
	public String getShopListCategroy(String key) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString(key, null);
	}

	public void setShopListCategroy(String key, String value) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * The position is kept as a string; getSelectPosition returns null when it was never set.
	 */
	public void setSelectPosition(String position) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("SELECT_POS", position).commit();
	}

	public String getSelectPosition() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("SELECT_POS", null);
	}

	/**
	 * Stored under "PROVINCESID". This is separate from "provinceId", which
	 * setProvinceId/getProvinceId use.
	 */
	public void setSelectPositionID(String position) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("PROVINCESID", position).commit();
	}

	public String getSelectPositionID() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("PROVINCESID", null);
	}

	public void setNewLoginSuccess(boolean is) {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("LOGIN_NEW_SUCCESS", is).commit();

	}

	/**
	 * False until setNewLoginSuccess(true) has been committed to the current file.
	 */
	public boolean getNewLoginSuccess() {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("LOGIN_NEW_SUCCESS", false);

	}

	public void setNewLoginUserName(String name) {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("LOGIN_NEW_USERNAME", name).commit();

	}

	public String getNewLoginUserName() {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("LOGIN_NEW_USERNAME", "");

	}

	public void setHaveFloristShop(boolean is) {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("ISHAVEFloristShop", is).commit();

	}

	public boolean getHaveFloristShop() {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("ISHAVEFloristShop", false);

	}

	public void setSessionTag(String sessionTag) {

		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("sessionTag", sessionTag).commit();
	}

	public String getSessionTag() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("sessionTag", null);
	}

	/**
	 * The admin values are plain strings with a "0" default on read, so a stored "0" cannot be
	 * told apart from an absent key.
	 */
	public void setAdminId(String adminId) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("adminId", adminId).commit();

	}

	public String getAdminId() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("adminId", "0");
	}

	public void setAdminLogin(String adminLogin) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("adminLogin", adminLogin).commit();

	}

	public String getAdminLogin() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("adminLogin", "0");
	}

	/**
	 * Writes "numberPhone", which getNumbString reads back with a "0" default.
	 */
	public void setNumberPhone(String numberPhone) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("numberPhone", numberPhone).commit();

	}

	public String getNumbString() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("numberPhone", "0");
	}

	public void setUserId(long userId) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// The long is stored as its decimal text. For example, 42 is stored as "42", and getUserId
		// returns "42".
		sharedPreferences.edit().putString("userId", "" + userId).commit();

	}

	/**
	 * Returns null until setUserId has run, so callers must null-check before parsing.
	 */
	public String getUserId() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("userId", null);
	}

	public void setLogin(String login) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("login", login).commit();

	}

	public String getLogin() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("login", null);
	}

	public void setDepartmentName(String departmentName) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit()
				.putString("departmentName", departmentName).commit();

	}

	public String getDepartmentName() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// Absent key yields the fixed default label instead of null or "".
		return sharedPreferences.getString("departmentName", "全国");
	}

	/**
	 * Returns null from getFloristId when never set. This key is separate from "loginFlowerId",
	 * whose default is "".
	 */
	public void setFloristId(String floristId) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("floristId", floristId).commit();
	}

	public String getFloristId() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("floristId", null);
	}

	public void setIsFirstLogin(boolean b) {
	}

	public boolean isFirstLogin() {
		return false;
	}

	/**
	 * 判断是否是根视图
	 */
	public boolean getIsRootPress() {
		// Reads the flag and logs it each time it is read, so frequent calls add a log line each.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		boolean isRoot = sharedPreferences.getBoolean("isRootViewPage", false);
		LogUtil.i(" ---------------- SharedPreHelper isRootViewPage = "
				+ isRoot);
		return isRoot;
	}

	public void setIsRootPress(boolean b) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("isRootViewPage", b).commit();
	}

	/**
	 * 首页选中的地区
	 */
	public void setProvinceId(String provinceId) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// Concatenating "" turns a null argument into the text "null". For example,
		// setProvinceId(null) makes getProvinceId return "null", not "".
		sharedPreferences.edit().putString("provinceId", provinceId + "")
				.commit();
	}

	/**
	 * Static, yet it falls back to "config" through MyApplication.softApplication, so it works
	 * before getInstance() is called as long as that field is set.
	 */
	public static String getProvinceId() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// An absent key yields "", which is distinct from the "null" text a null argument to
		// setProvinceId produces.
		String pro = sharedPreferences.getString("provinceId", "");
		LogUtil.i(" ---------------- SharedPreHelper provinceId = " + pro);
		return pro;
	}

	/** 首页中心点选择后的显示框不再提醒 */
	public void setDirectShowDialogCheck(boolean directShowDialogCheck) {
		// Default false on read, so the dialog flag counts as unset until it is explicitly
		// committed true.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit()
				.putBoolean("directShowDialogCheck", directShowDialogCheck)
				.commit();
	}

	public boolean getDirectShowDialogCheck() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("directShowDialogCheck", false);
	}

	/** 第一次进入总登录矫正中心点按钮的蒙层 */

	public void setShowDirectMeng(boolean isWork) {
		// Writes "directShowMeng". The instance field of the same name is not touched; only the
		// stored value counts.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("directShowMeng", isWork).commit();
	}

	public boolean getShowDirectMeng() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("directShowMeng", false);
	}

	/**
	 * The parameter shadows the Object field with the same name; only the boolean argument is
	 * written, under "isSelectFilterConvery".
	 */
	public void setSelectShopFilterConvery(
			boolean shopFilterConveryNotAgain) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit()
				.putBoolean("isSelectFilterConvery", shopFilterConveryNotAgain)
				.commit();
	}

	public boolean getSelectShopFilterConvery() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("isSelectFilterConvery", false);
	}

	/**
	 * 首页取消提示
	 */
	public boolean getShopListMengFinishPop() {
		// Each onboarding flag below reads false when the key has never been set, so a fresh
		// install sees every one as not yet done.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("isMengFinish", false);
	}

	public void setShopListMengFinishPop(boolean isPop) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("isMengFinish", isPop).commit();
	}

	/**
	 * 首页蒙层指引
	 */
	public boolean getShopListMengItemState() {
		// Paired with setShopListMengItemState through the "isMengItem" key.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("isMengItem", false);
	}

	public void setShopListMengItemState(boolean isMeng) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("isMengItem", isMeng).commit();
	}

	/**
	 * 首页中首次筛选指引
	 */
	public boolean getShopListMengFilterState() {
		// Uses "isFilterState", which is separate from "isFilterFinishState" read by
		// getShopListMengFilterFinish.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("isFilterState", false);
	}

	public void setShopListMengFilterState(boolean isMeng) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("isFilterState", isMeng).commit();
	}

	/**
	 * 首页筛选指导
	 */
	public boolean getShopListMengFilterFinish() {
		// False until setShopListMengFilterFinish(true) is committed.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("isFilterFinishState", false);
	}

	public void setShopListMengFilterFinish(boolean isState) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putBoolean("isFilterFinishState", isState)
				.commit();
	}

	/**
	 * 上一次登陆后的花店id
	 */
	public String getLoginFlowerId() {
		// Returns "" rather than null when no value was stored, so callers test isEmpty() instead
		// of a null check.
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString("loginFlowerId", "");
	}

	/**
	 * Replaces any earlier value. A null argument removes the key, and the getter then falls back
	 * to "".
	 */
	public void setLoginFlowerId(String loginFlowerId) {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.softApplication
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString("loginFlowerId", loginFlowerId)
				.commit();
	}

}
