/*
 * Drives login by phone number and SMS code, with WeChat authorization as an alternative. Text
 * watchers make the code button tappable once the phone field passes 10 characters, and the login
 * button once the code has exactly 4 characters. Requesting a code records the number in
 * getIndenfityPhoneNumber and starts a 30-second countdown; goLogin submits only while the phone
 * field still equals that number. A successful login response is parsed into LoginBean and copied
 * into SharedPrefHelper and the statistics data. It then routes to the main or shop screen, first
 * offering a WeChat bind dialog when the account is unbound. Network callbacks arrive off the UI
 * thread, so each one hops back through runOnUiThread before touching views.
 */
package com.renrenex.florist.logininfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.bean.LoginBean;
import com.renrenex.florist.mine.activity.MyShopActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.CommonHitDialog;
import com.google.gson.Gson;
import com.moor.imkf.utils.NetUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 登录页
 */
@SuppressLint("NewApi")
public class LoginActivityNew extends Activity implements View.OnClickListener, Handler.Callback {
  private Context mContext = this;
  private LinearLayout title_back_ll;
  private TextView title_text, login_btn_txt, login_getidentif;
  LoginBean lb;
  /**
   * registration holds the push registration ID sent with each login; userName holds the trimmed
   * phone text read at submit time.
   */
  private String registration, userName, userPass, passAuthState;
  private int from;
  // 微信登录
  private IWXAPI api;
  ImageView login_wx_icon;
  // 加载框
  private RelativeLayout loading_page_login;
  /**
   * Parses the login response body into LoginBean in goLogin's success branch.
   */
  private Gson gson;
  private final static int MSG_ACTION_CCALLBACK = 2;
  /**
   * Created in onCreate, started by getIndenifity and cancelled in onDestroy.
   */
  private TimeCount time;
  private TelephonyManager telephonyManager; // 信息管理器
  private EditText login_phone_et, login_identif_et;
  private ImageView login_phone_close; // 清空内容
  /**
   * Holds the most recently parsed successful login response.
   */
  LoginBean loginBean;
  /**
   * Kept in a field so the dialog's own click callbacks can dismiss it.
   */
  CommonHitDialog hitDialog;
  /**
   * Phone number from the last code request. It starts empty, so a non-empty phone field fails
   * goLogin's match until a code has been requested for that exact text.
   */
  private String getIndenfityPhoneNumber = "";
  private LinearLayout login_identif_error; // 验证码错误。

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_2);
    // -----------------------------------微信登录
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    api.registerApp("YOUR_WECHAT_APP_ID");
    // ---------------------------------------
    gson = new Gson();
    getIntent();
    // Runs 30000 ms and ticks every 1000 ms; onTick shows whole seconds left, e.g. 29999 ms / 1000
    // = 29, shown as "29s".
    time = new TimeCount(30000, 1000);
    initView();
  }

  /**
   * 组件
   */
  private void initView() {
    title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
    title_text = (TextView) findViewById(R.id.title_text);
    title_text.setText("登录");
    login_wx_icon = (ImageView) findViewById(R.id.login_wx_icon);
    login_btn_txt = (TextView) findViewById(R.id.login_btn_txt);
    loading_page_login = (RelativeLayout) findViewById(R.id.rl_loading);
    login_phone_et = (EditText) findViewById(R.id.login_phone_et);
    login_phone_close = (ImageView) findViewById(R.id.login_phone_close);
    login_identif_et = (EditText) findViewById(R.id.login_identif_et);
    login_getidentif = (TextView) findViewById(R.id.login_getidentif);
    login_identif_error = (LinearLayout) findViewById(R.id.login_identif_error);

    title_back_ll.setOnClickListener(this);
    login_btn_txt.setOnClickListener(this);
    login_wx_icon.setOnClickListener(this);
    login_getidentif.setOnClickListener(this);
    login_phone_close.setOnClickListener(this);

    // Runs after all findViewById calls, because it styles and attaches watchers to the fields
    // bound above.
    setEditTextState();
  }

  private void setEditTextState() {
    String originName = "请输入手机号码";
    SpannableString spannableStringName = new SpannableString(originName);
    // Sets a 14dp hint size over the whole hint string, independent of the size of the typed text.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
    spannableStringName.setSpan(ass, 0, spannableStringName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    Spanned spanned = new SpannedString(spannableStringName);
    login_phone_et.setHint(spanned);
    String originPass = "请输入验证码";
    SpannableString spannableStringPass = new SpannableString(originPass);
    AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
    spannableStringPass.setSpan(ass2, 0, spannableStringPass.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    Spanned spanned2 = new SpannedString(spannableStringPass);
    login_identif_et.setHint(spanned2);

    // Both buttons start disabled; only the text watchers below and the countdown change that.
    login_getidentif.setClickable(false);
    login_btn_txt.setClickable(false);
    login_identif_et.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables login only for a 4-character code with a trimmed phone longer than 10
        // characters, e.g. an 11-digit number. This watcher fires only on code edits, so a later
        // phone edit does not re-evaluate the login button.
        if (s.toString().length() == 4 && login_phone_et.getText().toString().trim().length() > 10) { // 验证码位数
          login_btn_txt.setClickable(true);
          login_btn_txt.setBackgroundResource(R.drawable.common_red_bg);
        } else {
          login_btn_txt.setClickable(false);
          login_btn_txt.setBackgroundResource(R.drawable.common_gray_bg);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    login_phone_et.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows for any non-empty phone text and hides when the field is emptied.
        if (s.toString().length() > 0) {
          login_phone_close.setVisibility(View.VISIBLE);
        } else {
          login_phone_close.setVisibility(View.GONE);
        }

        // Uses the untrimmed length, unlike the code watcher; getIndenifity still re-checks for
        // exactly 11 characters after trimming.
        if (s.toString().length() > 10) {
          login_getidentif.setClickable(true);
          login_getidentif.setBackgroundResource(R.drawable.login_verification_unbg);
          login_getidentif.setTextColor(getResources().getColor(R.color.main_color));

        } else {
          login_getidentif.setClickable(false);
          login_getidentif.setBackgroundResource(R.drawable.login_verification_bg);
          login_getidentif.setTextColor(getResources().getColor(R.color.white));
        }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }

    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.login_btn_txt: // 提交
      goLogin();
      break;
    case R.id.title_back_ll:
      finish();
      break;
    case R.id.login_wx_icon:// 微信登录

      // Hides the soft keyboard before switching to WeChat. getCurrentFocus can be null, hence the
      // guards.
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (imm.isActive() && getCurrentFocus() != null) {
        if (getCurrentFocus().getWindowToken() != null) {
          imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
      // Marks this WeChat request as a direct login; the bind dialog sets true before the same
      // WXLogin call. The flag lives in the application singleton because the request built in
      // WXLogin carries no such marker.
      MyApplication.getInstance().isLoginBindWechat(false);
      WXLogin();
      break;
    case R.id.login_getidentif: // 获取验证码

      LogUtil.i(" NetUtils.hasNetwork(LoginActivityNew.this) == " + NetUtils.hasNetwork(LoginActivityNew.this));
      // A code is requested only when the device reports connectivity. The statistics event is
      // sent as soon as the request starts, not when it succeeds.
      if (NetUtils.hasNetwork(LoginActivityNew.this)) {
        getIndenifity();

        UmengStatistics.statistics2(mContext, "EID_Login_Code");

      } else {
        Toast.makeText(LoginActivityNew.this, "请检查网络", Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.login_phone_close:
      login_phone_et.setText("");
      break;
    }
  }

  // ------------------------------------微信登录
  private void WXLogin() {
    SendAuth.Req req = new SendAuth.Req();
    // snsapi_userinfo asks WeChat for access to the user's profile; state is a fixed string sent
    // along with the request.
    req.scope = "snsapi_userinfo";
    req.state = "wechat_sdk_flower";
    api.sendReq(req);
  }

  /**
   * 获取验证码
   */
  private void getIndenifity() {
    String phone = login_phone_et.getText().toString().trim();

    // Statistics record the number before any format check, so numbers rejected below are still
    // logged.
    if (!TextUtils.isEmpty(phone)) {
      Map<String, String> mapPhone = new HashMap<>();
      mapPhone.put("phone", phone);
      UmengStatistics.statistics(mContext, "EID_Login_PhoneNumber", (HashMap<String, String>) mapPhone);
      try {

        StaticsEvents.data.put(StaticsEvents.EID_Login_PhoneNumber, phone);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Assigned before the checks that follow, so a rejected or empty number still replaces the one
    // stored from an earlier request.
    getIndenfityPhoneNumber = phone;
    if (TextUtils.isEmpty(phone)) {
      Toast.makeText(LoginActivityNew.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
      return;
    }
    // Requires exactly 11 characters, matching goLogin.
    if (phone.length() != 11) {
      Toast.makeText(LoginActivityNew.this, "您输入的手机号格式不正确，请检查", Toast.LENGTH_SHORT).show();
      return;
    }
    // The countdown starts before the request is sent and keeps running if the request fails; each
    // tick keeps the button disabled.
    time.start();
    LogUtil.i(" 获取验证码  " + "phone =  " + phone + " HttpCoreUrl.get_identifyingcode  " + HttpCoreUrl.get_identifyingcode);
    // OkHttp invokes these callbacks on a background thread, which is why both paths post their UI
    // work with runOnUiThread.
    Http.getIdenifyingCode(HttpCoreUrl.get_identifyingcode, "identifyingcode", phone, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(LoginActivityNew.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            LogUtil.show(" 获取验证码  " + "请求失败 " + String.valueOf(e));
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {

        // The body is read here on the background thread, because string() performs the blocking
        // read.
        final String json = response.body().string();
        LogUtil.i(" json === 获取验证码   " + json);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            IsSuccess.isSuccess(json, LoginActivityNew.this);
          }
        });
      }
    });
  }

  /**
   * 提交登录
   */
  private void goLogin() {
    // -------------------------------传送android设备信息到服务器
    telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
    // Requires READ_PHONE_STATE, else "" is sent; the value may be null and is passed on as is.
    String deviceId;
    try {
      deviceId = telephonyManager.getDeviceId(); // 获取设备信息
    } catch (SecurityException e) {
      deviceId = "";
    }
    // 获取极光推送ID
    registration = JPushInterface.getRegistrationID(LoginActivityNew.this);
    LogUtil.i(" ------------------login registration = " + registration);

    userName = login_phone_et.getText().toString().trim();
    String code = login_identif_et.getText().toString().trim();// 验证码
    LogUtil.i(" ---------------- getIndenfityPhoneNumber= " + "  +" + getIndenfityPhoneNumber + " userName " + userName);
    // Checks run in order: number match (with a toast), then 11-character length, then a non-empty
    // code; the last two return silently. Example: a code requested for one number, followed by an
    // edit of one digit, stops here.
    if (!getIndenfityPhoneNumber.equals(userName)) {
      // 与获取验证码的手机号码不相同
      Toast.makeText(LoginActivityNew.this, "与获取验证码的手机号码不相同", Toast.LENGTH_SHORT).show();
      return;
    }
    if (userName.length() != 11) {
      return;
    }
    if (TextUtils.isEmpty(code)) {
      return;
    }
    // 防止重复登陆
    setLoginFinishState(LoginIngState); // 正在登录....
    LogUtil.i(" username = " + userName);
    LogUtil.i(" deviceId = " + deviceId);
    Http.loginFirst(HttpCoreUrl.first_login_or_regist, userName, code, deviceId, registration, new Callback() {

      @Override
      public void onFailure(Call call, final IOException e) {
        runOnUiThread((new Runnable() {
          public void run() {
            // 防止重复登陆
            setLoginFinishState(LoginFinishState); // 点击可用
            LogUtil.i(" ------------- 首次登陆 失败 " + e.getMessage() + ' ' + e.getLocalizedMessage());
            Toast.makeText(LoginActivityNew.this, "网络连接失败", Toast.LENGTH_SHORT).show();
          }
        }));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        final String json = response.body().string();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            LogUtil.i(" json === 首次登陆    " + json);
            // 判断结果
            if (IsSuccess.isSuccess(json, LoginActivityNew.this)) {
              loginBean = gson.fromJson(json, LoginBean.class);
              String username = loginBean.getData().getUsername();
              boolean isFloristShop = loginBean.getData().isFloristShop();
              int adminId = loginBean.getData().getAdminId();
              String adminLogin = loginBean.getData().getAdminLogin();
              String numberPhone = loginBean.getData().getNumberPhone();
              long userId = loginBean.getData().getUserId();
              loginBean.getData().getProvinceName();
              int provinceId = loginBean.getData().getProvinceId();
              int regionId = loginBean.getData().getRegionId();
              String regionName = loginBean.getData().getRegionName();
              String login = loginBean.getData().getLogin();
              int floristId = loginBean.getData().getFloristId();
              int cartCount = loginBean.getData().getCartCount();
              // 保存到单例中
              MyApplication.getInstance().setGoodcartCount(cartCount);
              SharedPrefHelper.getInstance().setNewLoginSuccess(true);
              SharedPrefHelper.getInstance().setNewLoginUserName(username);
              SharedPrefHelper.getInstance().setHaveFloristShop(isFloristShop);
              SharedPrefHelper.getInstance().setAdminId(adminId + "");
              SharedPrefHelper.getInstance().setAdminLogin(adminLogin);
              SharedPrefHelper.getInstance().setNumberPhone(numberPhone);
              SharedPrefHelper.getInstance().setUserId(userId);
              SharedPrefHelper.getInstance().setProvinceId(provinceId + "");
              // The user's region is stored under the selected-position keys.
              SharedPrefHelper.getInstance().setSelectPositionID(regionId + "");
              SharedPrefHelper.getInstance().setSelectPosition(regionName);
              SharedPrefHelper.getInstance().setLogin(login);
              SharedPrefHelper.getInstance().setLoginFlowerId(floristId + "");
              try {
                // Copies the stored florist and user IDs into the statistics payload only when
                // non-empty. A JSONException there is printed and login continues.
                if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getFloristId())) {
                  String loginFloristID = SharedPrefHelper.getInstance().getFloristId();
                  StaticsEvents.data.put(StaticsEvents.EID_Start_FloristID, loginFloristID);
                }
                if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserId())) {
                  String loginUserId = SharedPrefHelper.getInstance().getUserId();
                  StaticsEvents.data.put(StaticsEvents.EID_Start_UserID, loginUserId);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }

              // The bind flag decides whether the user goes straight on or sees the bind dialog
              // first.
              if (loginBean.getData().isBindWechat()) {
                alreadyBindWechat(isFloristShop);// 已经绑定微信
              } else {
                notBindWechat(isFloristShop); // 未绑定微信
              }
            } else {
              setLoginFinishState(LoginFinishState);// 点击可用
            }
          }
        });
      }
    });
  }

  /**
   * 已经绑定微信
   * @param isFloristShop 是否有花店
   */
  private void alreadyBindWechat(boolean isFloristShop) {
    // A user with a florist shop goes to MainActivity; one without goes to MyShopActivity tagged
    // from=901. Both paths finish this screen.
    if (isFloristShop) {
      Intent inten = new Intent(LoginActivityNew.this, MainActivity.class);
      startActivity(inten);
      finish();
    } else {
      Intent i = new Intent(LoginActivityNew.this, MyShopActivity.class);
      i.putExtra("from", 901); //901为来自登录界面
      startActivity(i);
      finish();
    }
  }

  /**
   * 未绑定微信
   * @param isFloristShop 是否有花店
   */
  private void notBindWechat(final boolean isFloristShop) {

    // OK starts WeChat authorization with the bind flag set and leaves this activity open. Cancel
    // routes exactly as for an already-bound account.
    hitDialog = CommonHitDialog.newInstance(this, null, "绑定微信", "获取更多延展服务", "绑定微信", "不了");
    hitDialog.show(getFragmentManager(), "LOGIN_BIND_WX_DIALOG");
    hitDialog.setPopDialogItemClick(new CommonHitDialog.PopDialogItemClick() {
      @Override
      public void onOkItemClick() {

        hitDialog.dismiss();
        MyApplication.getInstance().isLoginBindWechat(true);
        WXLogin();
      }

      @Override
      public void onCancleItemClick() {
        hitDialog.dismiss();
        alreadyBindWechat(isFloristShop);
      }
    });
  }

  /**
   * Arguments for setLoginFinishState: 1 locks the form during a request, 2 unlocks it.
   */
  private static final int LoginIngState = 1; // 正在登录...
  private static final int LoginFinishState = 2; // 点击可用

  /**
   * LoginIngState disables every input and the clear icon. LoginFinishState re-enables them all,
   * including the code button even if a countdown is running. Other values do nothing.
   */
  private void setLoginFinishState(int state) {
    if (LoginIngState == state) {
      login_btn_txt.setText("登录中...");
      // 禁止点击
      login_getidentif.setClickable(false);
      login_phone_et.setEnabled(false);
      login_identif_et.setEnabled(false);
      login_btn_txt.setClickable(false);
      login_phone_close.setClickable(false);
    } else if (LoginFinishState == state) {
      login_btn_txt.setText("登录");
      login_getidentif.setClickable(true);
      login_phone_et.setEnabled(true);
      login_identif_et.setEnabled(true);
      login_btn_txt.setClickable(true);
      login_phone_close.setClickable(true);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Dispatches on msg.arg1: 1 success, 2 failure, 3 cancel; other values do nothing. Returning
    // false leaves the message unconsumed.
    switch (msg.arg1) {
    case 1: {
      // 成功
      Log.d("zhang", "handleMessage  成功");
      Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
    }
      break;
    case 2: {
      // 失败
      Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
      // The failure reason is the simple class name of msg.obj. Any of the three WeChat exception
      // names below adds an install prompt after the failure toast.
      String reason = msg.obj.getClass().getSimpleName();
      if ("WechatClientNotExistException".equals(reason) || "WechatTimelineNotSupportedException".equals(reason)
          || "WechatFavoriteNotSupportedException".equals(reason)) {
        Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
      }
    }
      break;
    case 3: {
      // 取消
      Toast.makeText(this, "取消····", Toast.LENGTH_SHORT).show();
    }
      break;
    }
    return false;
  }

  /**
   * 计时器
   */
  class TimeCount extends CountDownTimer {
    /**
     * Drives the code button's countdown text; the timing comes from the constructor arguments.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {// 计时完毕时触发
      // When the countdown ends, the button is restored with retry text, the active colors and
      // tappable again.
      login_getidentif.setText("重新验证");
      login_getidentif.setClickable(true);
      login_getidentif.setTextColor(getResources().getColor(R.color.main_color));
      login_getidentif.setBackgroundResource(R.drawable.login_verification_unbg);
      login_getidentif.setTextSize(13);
      login_getidentif.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
      // Disables the button on every tick. If the phone watcher re-enables it in between, it is
      // disabled again within a second.
      login_getidentif.setClickable(false);
      login_getidentif.setText(millisUntilFinished / 1000 + "s");
      login_getidentif.setTextColor(getResources().getColor(R.color.main_color));
      login_getidentif.setBackgroundResource(R.drawable.login_verification_unbg);
      login_getidentif.setTextSize(13);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Umeng page and duration tracking; onPause ends both.
    MobclickAgent.onPageStart("LoginActivity"); // 统计页面
    MobclickAgent.onResume(this); // 统计时长
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("LoginActivity");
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

  @Override
  protected void onDestroy() {
    // Cancels the countdown so no further ticks update this activity's views after it is
    // destroyed.
    if (time != null) {
      time.cancel();
    }
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only KEYCODE_UNKNOWN finishes the activity; every key, including that one, still goes to the
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

}
