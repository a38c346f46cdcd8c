/*
 * Links a phone-number account to a WeChat identity, using the openid and unionid passed in
 * through the Intent. The BindWechat extra chooses between two modes. In the post-login mode, the
 * phone field is prefilled and locked, the code section is hidden, and the button posts
 * loginafter_bind_wx_login. In the normal mode, the user types a phone number and requests a code,
 * which starts a 30-second TimeCount. After typing the code, toBind posts bind_wx_login. Its
 * response is stored through SharedPrefHelper before routing to MainActivity or MyShopActivity.
 * Text watchers keep the request-code and login buttons clickable only when the inputs have
 * plausible lengths.
 */
package com.renrenex.florist.logininfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.google.gson.Gson;
import com.moor.imkf.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BindLoginActivity extends Activity implements View.OnClickListener {

    private RelativeLayout bindlogin_back;
    private LinearLayout bindlogin_identif_layout;
    private EditText bindlogin_phone_et;
    private ImageView bindlogin_phone_close;
    private EditText bindlogin_identif_et;
    private TextView bindlogin_getidentif;
    private TextView bindlogin_btn_txt;
    private Gson gson;
    private String userName;
    private String registration;
    /**
     * Countdown that locks the request-code button after a request. It is started in getIndenifity
     * and cancelled in onDestroy so its callbacks stop touching views.
     */
    private TimeCount time;
    /**
     * The number last used for a code request, recorded before validation. toBind refuses to bind
     * when the typed number differs from it, so the code must have been sent to the same number.
     */
    private String getIndenfityPhoneNumber = "";  //获取验证码的号码 ，才能绑定登录
    ImageView image_bind;
    private String loginNumber;

    /**
     * WeChat identifiers from the Intent, forwarded unchanged by both bind requests.
     */
    private String openid, unionid;

    LoginBean loginBean;

    /**
     * True selects the post-login mode: no code entry, the back key routes onward through
     * NextStep, and the button calls toLoginAfterAndBind.
     */
    private boolean bindWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_login);

        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        unionid = intent.getStringExtra("unionid");
        bindWechat = intent.getBooleanExtra("BindWechat", false);
        loginNumber = intent.getStringExtra("LoginNumber");
        // 30000 ms total with a 1000 ms interval, so the button label counts down roughly once a
        // second for 30 seconds.
        time = new TimeCount(30000, 1000);
        gson = new Gson();
        initTitle();
        initImage();
        // initView must run after setEditTextState has disabled the button, because its bindWechat
        // branch re-enables it afterwards.
        initView();
    }

    private void initTitle() {
        bindlogin_back = (RelativeLayout) findViewById(R.id.bindlogin_back);
        bindlogin_back.setOnClickListener(this);
    }

    private void initView() {
        bindlogin_identif_layout = (LinearLayout) findViewById(R.id.bindlogin_identif_layout);
        bindlogin_phone_et = (EditText) findViewById(R.id.bindlogin_phone_et);
        bindlogin_phone_close = (ImageView) findViewById(R.id.bindlogin_phone_close);
        bindlogin_identif_et = (EditText) findViewById(R.id.bindlogin_identif_et);
        bindlogin_getidentif = (TextView) findViewById(R.id.bindlogin_getidentif);
        bindlogin_btn_txt = (TextView) findViewById(R.id.bindlogin_btn_txt);

        bindlogin_getidentif.setOnClickListener(this);
        bindlogin_btn_txt.setOnClickListener(this);
        bindlogin_phone_close.setOnClickListener(this);

        setEditTextState();

        // Runs after setEditTextState, so it overrides the default disabled login button. The
        // phone watcher is already registered, so setText here also shows the clear icon and
        // updates the request-code button.
        if (bindWechat) {
            bindlogin_phone_et.setClickable(false);
            bindlogin_phone_et.setFocusable(false);
            bindlogin_phone_et.setFocusableInTouchMode(false);
            bindlogin_identif_layout.setVisibility(View.GONE);
            bindlogin_phone_et.setText("" + loginNumber);

            //登录按钮可以点击
            bindlogin_btn_txt.setClickable(true);
            Drawable dra_1 = ContextCompat.getDrawable(this, R.drawable.flower_login_btn_bg_);//设置背景
            bindlogin_btn_txt.setBackground(dra_1);
        }
    }

    private void setEditTextState() {
        // The span sizes only the hint text to 14sp (true means sp units); typed text keeps the
        // layout's size.
        SpannableString ss = new SpannableString("请输入手机号");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindlogin_phone_et.setHint(new SpannedString(ss));

        SpannableString ss2 = new SpannableString("请输入验证码");//定义hint的值
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss2.setSpan(ass2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindlogin_identif_et.setHint(new SpannedString(ss2));

        //验证码输入框无法点击
        bindlogin_identif_et.setClickable(false);

        //登录按钮无法点击
        bindlogin_btn_txt.setClickable(false);

        // Login button state is recalculated only when the code field changes. Editing the phone
        // number afterwards does not re-evaluate it.
        bindlogin_identif_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The code must be exactly 4 or 6 characters and the trimmed phone longer than 10.
                // For example, an 11-digit phone with "1234" enables the button, while "12345"
                // disables it.
                if ((s.toString().length() == 4 || s.toString().length() == 6)
                        && bindlogin_phone_et.getText().toString().trim().length() > 10) {
                    //输入验证码的位数达到要求 ，并且  手机的位数达到11
                    //登录按钮可以点击
                    bindlogin_btn_txt.setClickable(true);
                    Drawable dra_1 = ContextCompat.getDrawable(BindLoginActivity.this, R.drawable.flower_login_btn_bg_);//设置背景
                    bindlogin_btn_txt.setBackground(dra_1);
                } else {
                    //登录按钮无法点击
                    bindlogin_btn_txt.setClickable(false);
                    Drawable dra = ContextCompat.getDrawable(BindLoginActivity.this, R.drawable.login_verification_unbg);//设置背景
                    bindlogin_btn_txt.setBackground(dra);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bindlogin_phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown whenever the phone field holds any character; tapping it
                // empties the field through onClick.
                if (s.toString().length() > 0) {
                    bindlogin_phone_close.setVisibility(View.VISIBLE);
                } else {
                    bindlogin_phone_close.setVisibility(View.GONE);
                }

                // More than 10 characters, i.e. at least 11 including any spaces, enables the
                // request-code button and swaps its background to the active drawable.
                if (s.toString().length() > 10) {
                    //手机号达到11位 可以点击获取验证码
                    bindlogin_getidentif.setClickable(true);
                    Drawable dra = ContextCompat.getDrawable(BindLoginActivity.this, R.drawable.login_verification_bg);//设置背景
                    bindlogin_getidentif.setBackground(dra);
                } else {
                    bindlogin_getidentif.setClickable(false);
                    Drawable dra = ContextCompat.getDrawable(BindLoginActivity.this, R.drawable.login_verification_unbg);//设置背景
                    bindlogin_getidentif.setBackground(dra);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindlogin_back:
                quitPage();
                break;
            case R.id.bindlogin_phone_close:
                bindlogin_phone_et.setText("");
                break;
            case R.id.bindlogin_getidentif:
                // A code request is sent only when NetUtils.hasNetwork reports a connection;
                // otherwise only a toast is shown.
                if (NetUtils.hasNetwork(BindLoginActivity.this)) {
                    getIndenifity();
                } else {
                    Toast.makeText(BindLoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bindlogin_btn_txt:
                // The same button serves both modes. The post-login mode needs no verification
                // code, so only toBind reads the code field.
                if (bindWechat) {// 手机号登陆后绑定微信
                    toLoginAfterAndBind();
                } else {  //正常的绑定界面
                    toBind();
                }
                break;
        }
    }

    //手机号登陆后绑定微信
    private void toLoginAfterAndBind() {
        LogUtil.i(" -------------- 手机号登陆后绑定微信 = " + loginNumber + " " + openid + " " + unionid);
        // Sends the already-logged-in number with the WeChat ids. On success it routes through
        // NextStep using the shop flag stored at login. A transport failure and a rejected
        // response both show the same toast.
        Http.Login_After_Bindlogin(HttpCoreUrl.loginafter_bind_wx_login, loginNumber, openid, unionid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 手机号登陆后绑定 失败 ");
                        Toast.makeText(BindLoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread before switching to the UI thread.
                // This keeps network I/O off the main thread; the body can be read only once.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 手机号登陆后绑定微信    " + json);
                        if (IsSuccess.isSuccess(json, BindLoginActivity.this)) {
                            NextStep();
                        } else {
                            Toast.makeText(BindLoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //原始绑定微信
    private void toBind() {
        // The checks run in order. A number that differs from the one the code was requested for
        // shows a toast. A trimmed length other than 11, or an empty code, returns silently. If no
        // code was ever requested, the stored number is "", so any non-empty input hits the
        // mismatch toast.
        userName = bindlogin_phone_et.getText().toString().trim();
        // The JPush registration id is sent with the bind request so the server can associate the
        // device with the account.
        registration = JPushInterface.getRegistrationID(BindLoginActivity.this);
        String identif = bindlogin_identif_et.getText().toString().trim();
        LogUtil.i(" ---------------- getIndenfityPhoneNumber=   +" + getIndenfityPhoneNumber + " userName " + userName);
        if (!getIndenfityPhoneNumber.equals(userName)) {
            Toast.makeText(BindLoginActivity.this, "与获取验证码的手机号码不相同", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userName.length() != 11) {
            return;
        }

        if (TextUtils.isEmpty(identif)) {
            return;
        }
        LogUtil.i(" username = " + userName);
        LogUtil.i(" openid = " + openid);
        LogUtil.i(" unionid = " + unionid);
        Http.Bindlogin(HttpCoreUrl.bind_wx_login, userName, identif, openid, unionid, registration, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 绑定 失败 ");
                        Toast.makeText(BindLoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 绑定微信    " + json);
                        if (IsSuccess.isSuccess(json, BindLoginActivity.this)) {
                            // Only a response accepted by IsSuccess is parsed into LoginBean. Its
                            // fields are then copied into SharedPrefHelper and the cart count into
                            // MyApplication, so later screens read the login from there.
                            loginBean = gson.fromJson(json, LoginBean.class);
                            String usernamey = loginBean.getData().getUsername();
                            boolean isFloristShop = loginBean.getData().isFloristShop();
                            int adminId = loginBean.getData().getAdminId();
                            String adminLogin = loginBean.getData().getAdminLogin();
                            String numberPhone = loginBean.getData().getNumberPhone();
                            long userID = loginBean.getData().getUserId();

                            loginBean.getData().getProvinceName();
                            int provinceId = loginBean.getData().getProvinceId();
                            int regionId = loginBean.getData().getRegionId();
                            String regionName = loginBean.getData().getRegionName();
                            String login = loginBean.getData().getLogin();
                            int cartCount = loginBean.getData().getCartCount();

                            MyApplication.getInstance().setGoodcartCount(cartCount);

                            // The login-success flag and account fields are written before
                            // navigation, so the next screen finds them already stored.
                            SharedPrefHelper.getInstance().setNewLoginSuccess(true); //登陆成功
                            SharedPrefHelper.getInstance().setNewLoginUserName(usernamey); //用户名
                            SharedPrefHelper.getInstance().setHaveFloristShop(isFloristShop);
                            SharedPrefHelper.getInstance().setAdminId("" + adminId);
                            SharedPrefHelper.getInstance().setAdminLogin(adminLogin);
                            SharedPrefHelper.getInstance().setNumberPhone(numberPhone);
                            SharedPrefHelper.getInstance().setUserId(userID);
                            SharedPrefHelper.getInstance().setProvinceId(provinceId + "");
                            SharedPrefHelper.getInstance().setSelectPositionID(regionId + "");
                            SharedPrefHelper.getInstance().setSelectPosition(regionName);
                            SharedPrefHelper.getInstance().setLogin(login);
                            // Florist-shop owners go to MainActivity. Others go to MyShopActivity
                            // with from=901. Both branches finish this screen so it leaves the
                            // back stack.
                            if (isFloristShop) {
                                Intent intent = new Intent(BindLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(BindLoginActivity.this, MyShopActivity.class);
                                intent.putExtra("from", 901);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the nickname and avatar URL already held by MyApplication and shows them above the
     * form. The nickname view is hidden when the name is empty.
     */
    private void initImage() {
        String nickname = MyApplication.getInstance().getNickname();
        String headimagurl = MyApplication.getInstance().getHeadimagurl();

        image_bind = (ImageView) findViewById(R.id.image_bind);
        TextView textBind = (TextView) findViewById(R.id.text_bind);
        if (!TextUtils.isEmpty(headimagurl)) {
            // The avatar is fetched as a bitmap with both memory and disk caching disabled, so it
            // is downloaded each time the screen opens. It is center-cropped before display.
            Glide.with(MyApplication.getInstance())
                    .load(headimagurl)
                    .asBitmap()
                    .skipMemoryCache(true)//不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用本地缓存
                    .centerCrop()
                    .into(new BitmapImageViewTarget(image_bind) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(BindLoginActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            image_bind.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        if (!TextUtils.isEmpty(nickname)) {
            textBind.setVisibility(View.VISIBLE);
            textBind.setText(nickname);
        } else {
            textBind.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码
     */
    public void getIndenifity() {
        String phone = bindlogin_phone_et.getText().toString().trim();
        getIndenfityPhoneNumber = phone;

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(BindLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepts 10 to 12 characters; for example, 9 or 13 characters show the format toast and
        // no request is made.
        if (phone.length() < 10 || phone.length() > 12) {
            Toast.makeText(BindLoginActivity.this, "您输入的手机号格式不正确，请检查", Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts before the request, so the button stays locked for 30 seconds even
        // if the request then fails.
        time.start();

        LogUtil.i(" 获取验证码  phone =  " + phone + " HttpCoreUrl.get_identifyingcode  " + HttpCoreUrl.get_identifyingcode);
        Http.getIdenifyingCode(HttpCoreUrl.get_identifyingcode, "identifyingcode", phone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindLoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.show(" 获取验证码  请求失败 " + String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i(" json === 获取验证码   " + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean result is ignored; only IsSuccess's own handling of the
                        // response applies here.
                        IsSuccess.isSuccess(json, BindLoginActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing is paired: onPageStart here and onPageEnd in onPause use the same
        // "BindActivity" name.
        MobclickAgent.onPageStart("BindActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from updating views of a destroyed
        // activity.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs quitPage on key down, so in the post-login mode it routes onward instead of
        // just closing. super is still called afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                quitPage();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitPage() {
        // In the post-login mode, leaving the screen proceeds like a successful bind; otherwise it
        // simply closes.
        if (bindWechat) {
            NextStep();
        } else {
            finish();
        }
    }

    private void NextStep() {
        // Uses the shop flag saved by an earlier login, e.g. by toBind, rather than a fresh server
        // response. The routing matches toBind: shop owners to MainActivity, others to
        // MyShopActivity with from=901.
        boolean haveup = SharedPrefHelper.getInstance().getHaveFloristShop();
        if (haveup) {
            //登陆过并且有店铺
            startActivity(new Intent(BindLoginActivity.this, MainActivity.class));
            finish();
        } else {
            Intent intent = new Intent(BindLoginActivity.this, MyShopActivity.class);
            intent.putExtra("from", 901);
            startActivity(intent);
            finish();
        }
    }

    //内部类，自定义定时器工具类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bindlogin_getidentif.setText("重新验证");
            bindlogin_getidentif.setClickable(true);
            bindlogin_getidentif.setTextColor(getResources().getColor(R.color.white));
            bindlogin_getidentif.setBackgroundResource(R.drawable.login_verification_bg);
            bindlogin_getidentif.setTextSize(13);
            bindlogin_getidentif.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bindlogin_getidentif.setClickable(false);
            bindlogin_getidentif.setText(millisUntilFinished / 1000 + "秒后重新发送");
            bindlogin_getidentif.setTextColor(getResources().getColor(R.color.white));
            bindlogin_getidentif.setBackgroundResource(R.drawable.login_verification_unbg);
            bindlogin_getidentif.setTextSize(13);
        }
    }
}
