/*
 * Member-level screen: it fetches the user's membership info, fills the level header, progress bar
 * and task list, and lets the user open task screens or claim task gifts. onCreate only binds
 * views and creates the shared Gson. Each onResume calls initData, so the data is re-fetched and
 * the list adapter rebuilt whenever the user returns. Network callbacks hand their already-read
 * body to the UI thread before touching views, and paserData or paserTakeGiftData then update the
 * screen. The screenResumed and pendingCoupons pair holds back the upgrade-gift dialog until the
 * activity is resumed.
 */
package com.renrenex.florist.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.bean.CouponListBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.MemberAttrAdapter;
import com.renrenex.florist.mine.bean.MemberBean;
import com.renrenex.florist.mine.bean.TakeMemberGiftBean;
import com.renrenex.florist.mine.view.NoteProgressBar;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.DialogGiftWindow;
import com.renrenex.florist.view.MyOrderListview;
import com.renrenex.florist.view.NomalHintDialog;
import com.renrenex.florist.view.PopGiftWindow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MemberActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout member_title_back;
    private TextView member_title_txt;
    private RelativeLayout member_title_right;
    private RelativeLayout member_layout;
    private TextView member_level_txt;
    private ImageView member_level_head_image;
    private TextView member_level_point;
    private MyOrderListview member_lv;
    private NoteProgressBar member_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        calcRate();
        // gson must exist before onResume starts the first request, because both response handlers
        // use it.
        gson = new Gson();
        initTitle();
        initView();
    }
    private void calcRate() {
        int width = DensityUtil.getWidth(this);
        int height = DensityUtil.getHeight(this);
        int rate = width / height;
    }
    private void initTitle() {
        member_title_back = (RelativeLayout) findViewById(R.id.member_title_back);
        member_title_txt = (TextView) findViewById(R.id.member_title_txt);
        member_title_right = (RelativeLayout) findViewById(R.id.member_title_right);
        member_title_txt.setText("会员等级");
        member_title_back.setOnClickListener(this);
        member_title_right.setOnClickListener(this);
    }

    private RelativeLayout member_loading_page_;
    private LinearLayout member_into_growth_layout;
    private void initView() {
        member_layout = (RelativeLayout) findViewById(R.id.member_layout);
        member_level_txt = (TextView) findViewById(R.id.member_level_txt);
        member_level_head_image = (ImageView) findViewById(R.id.member_level_head_image);
        member_level_txt = (TextView) findViewById(R.id.member_level_txt);
        member_level_point = (TextView) findViewById(R.id.member_level_point);
        member_lv = (MyOrderListview) findViewById(R.id.member_lv);
        member_progress = (NoteProgressBar) findViewById(R.id.member_progress);
        member_into_growth_layout = (LinearLayout) findViewById(R.id.member_into_growth_layout);

        member_into_growth_layout.setOnClickListener(this);
        member_loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);
    }
    MemberBean memberBean;
    private void initData() {
        // The loading overlay stays up until the request ends, and both callbacks below hide it.
        member_loading_page_.setVisibility(View.VISIBLE);
        Http.GET_MEMBER_INFO(HttpCoreUrl.get_MEMBER_Info, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so view changes are posted to the
                // UI thread.
                MemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        member_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(MemberActivity.this, "会员页面网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the network thread, since string() does blocking I/O
                // and can be consumed only once. Only the resulting text is passed to the UI
                // runnable.
                final String string = response.body().string();

                MemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        member_loading_page_.setVisibility(View.GONE);
                        LogUtil.i("------------- 会员页面成功返回：" + string);
                        if (IsSuccess.isSuccess(string, MemberActivity.this)) {
                            memberBean = gson.fromJson(string, MemberBean.class);
                            MemberBean.DataBean data = memberBean.getData();
                            // A response without a data object leaves the screen as it was, apart
                            // from hiding the overlay.
                            if (data != null) {
                                paserData(data);
                            }
                        }
                    }
                });
            }
        });

    }

    List<MemberBean.DataBean.MemberListBean> memberList;
    List<MemberBean.DataBean.MemberMissionBean> memberMission;
    private MemberAttrAdapter adapter;
    /**
     * Fills the whole screen from one response and replaces memberMission and adapter, which the
     * click callbacks and paserTakeGiftData use later.
     */
    public void paserData(MemberBean.DataBean data) {
        memberList = data.getMemberList(); //进度条数据
        int member = data.getMember();     //会员等级
        // The progress bar gets every level entry plus the current level number, so it can mark
        // how far the user has climbed.
        member_progress.setData(memberList, member);

        String memberName = data.getUserMember(); //当前会员等级名字
        if (!TextUtils.isEmpty(memberName)) {
            member_level_txt.setText(memberName);
        }

        // The normal avatar is the default, so any level outside 1 to 6, such as 0 or 7, still
        // shows it.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.member_header_nomal);//当前会员头像
        if (member == 1) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_nomal);//当前会员头像
        } else if (member == 2) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_bornze);//当前会员头像
        } else if (member == 3) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_silver);//当前会员头像
        } else if (member == 4) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_gold);//当前会员头像
        } else if (member == 5) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_diamond);//当前会员头像
        } else if (member == 6) {
            drawable = ContextCompat.getDrawable(this, R.drawable.member_header_king);//当前会员头像
        }
        member_level_head_image.setBackground(drawable);

        int userCurrentIntegration = data.getUserCurrentIntegration(); //当前会员的成长值
        // Plain concatenation, for example a growth value of 120 is shown as "成长值120".
        member_level_point.setText("成长值"+userCurrentIntegration);


        memberMission = data.getMemberMission();  //任务

         // The current level is passed in too, together with the task list, and the adapter
         // reports button taps back by row position.
         adapter = new MemberAttrAdapter(MemberActivity.this, memberMission, member);
        member_lv.setAdapter(adapter);
        adapter.setOnItemClickButton(new MemberAttrAdapter.OnItemClickButton() {
            @Override
            public void itemToDoClick(int position) {//去完成按钮
                // The first matching branch wins, and a task type that matches no branch does
                // nothing. The contains checks widen the match, so a type such as "充值500" also
                // opens the wallet.
                String itemName = memberMission.get(position).getType();
                if ("资质认证".equals(itemName)) {
                    Intent intent = new Intent(MemberActivity.this, RealCheckActivity.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                } else if ("充值2000块".equals(itemName) || itemName.contains("充值")) {
                    Intent intent = new Intent(MemberActivity.this, FloristWalletActivity.class);
                    startActivity(intent);
                } else if ("完善店铺名称".equals(itemName) || itemName.contains("店铺名称")) {
                    Intent intent = new Intent(MemberActivity.this, ModificationFloristInfoActivity.class);
                    intent.putExtra("from", 176);
                    intent.putExtra("infoType", "修改花店名称");
                    startActivity(intent);
                } else if ("完善店铺标签".equals(itemName) || itemName.contains("店铺标签")) {
                    Intent shopTagIntent = new Intent(MemberActivity.this, ShopTableActivity.class);
                    shopTagIntent.putExtra("from", 176);
                    startActivity(shopTagIntent);
                } else if ("添加关注".equals(itemName)) {
                    Intent intent = new Intent(MemberActivity.this, MainActivity.class);
                    intent.putExtra("flag", 2);
                    MyApplication.getInstance().setMainActivityTag(2);
                    startActivity(intent);
                    finish();
                } else if ("第一笔订单".equals(itemName)) {
                    Intent intent = new Intent(MemberActivity.this, MainActivity.class);
                    intent.putExtra("flag", 2);
                    MyApplication.getInstance().setMainActivityTag(2);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void itemTakeGiftClick(int position) {//领取礼品按钮
                LogUtil.i(" --------------- " +memberMission.get(position).getState());
                // The mission id is sent to the server, and the row position is kept so the
                // matching list row can be updated after a successful claim.
                int id = memberMission.get(position).getId();
                takeGift(id, position);
            }
        });
        // 自动升级pop页面
        if (data.isShow()) {
            List<CouponListBean> couponList = data.getCouponList();
            popAutoGrouth(couponList);
        }

    }

    DialogGiftWindow giftDialog;
    /**
     * True only between onResume and onPause. It decides whether popAutoGrouth may show a dialog
     * now or must keep the coupons for later.
     */
    private boolean screenResumed;
    private List<CouponListBean> pendingCoupons;
    /**
     * When the screen is not resumed, only the latest list is kept, so a second deferred call
     * overwrites the first before onResume shows it.
     */
    private void popAutoGrouth(List<CouponListBean> couponList) {
        if (!screenResumed) {
            // The server gives the upgrade gifts only once, so onResume shows them.
            pendingCoupons = couponList;
            return;
        }
        // Upgrade variant: mode 1 with the upgrade coupons and no claimed-gift list. Both dialog
        // buttons simply dismiss it.
        giftDialog = DialogGiftWindow.newInstance(this,1, couponList, null);
        giftDialog.show(getFragmentManager(),"MEMBER_UP_LEVEL_POP");
        giftDialog.setPopDialogItemClick(new DialogGiftWindow.PopDialogItemClick() {
            @Override
            public void onImageClick() {
                giftDialog.dismiss();
            }

            @Override
            public void onImageCloseClick() {
                giftDialog.dismiss();
            }
        });
    }
    TakeMemberGiftBean takeBean;
    Gson gson ;
    /**
     * The id is sent as text, for example 37 becomes "37".
     */
    private void takeGift(int id, final int position) {
        LogUtil.i(" ----------------------  id" + id);
        member_loading_page_.setVisibility(View.VISIBLE);
        Http.TAKE_MEMBER_GIFT(HttpCoreUrl.Take_member_gift, id + "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        member_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(MemberActivity.this, "会员页面领取礼物", Toast.LENGTH_SHORT).show();
                    }
                });
             }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                MemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("------------- 会员页面领取礼物成功返回：" + string);
                        member_loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, MemberActivity.this)) {
                            takeBean = gson.fromJson(string, TakeMemberGiftBean.class);
                            TakeMemberGiftBean.DataBean data = takeBean.getData();
                            // A successful response without data leaves the mission row unchanged.
                            if (data != null) {
                                paserTakeGiftData(data, position);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * With no coupon list, no dialog is shown and the mission row keeps its old state.
     */
    private void paserTakeGiftData(TakeMemberGiftBean.DataBean takeBean, int position) {
        List<TakeMemberGiftBean.DataBean.CouponListBean> couponList = takeBean.getCouponList();
        if (couponList != null) {

            // Claimed-gift variant: mode 2 with the other coupon list and a different fragment tag
            // from the upgrade dialog. It shares the giftDialog field, so onPause dismisses
            // whichever dialog opened last.
            giftDialog = DialogGiftWindow.newInstance(this, 2, null, couponList);
            giftDialog.show(getFragmentManager(),"MEMBER_Group_POP");
            giftDialog.setPopDialogItemClick(new DialogGiftWindow.PopDialogItemClick() {
                @Override
                public void onImageClick() {
                    giftDialog.dismiss();
                }

                @Override
                public void onImageCloseClick() {
                    giftDialog.dismiss();
                }
            });

            // Marks the row as state 2 locally and redraws it, with no fresh fetch of the member
            // info.
            memberMission.get(position).setState(2);
            adapter.setNewData(memberMission);
        }
    }


    PopGiftWindow pop;
    NomalHintDialog nomalDialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_title_back:
                finish();
                break;
            case R.id.member_title_right:
                Intent intent = new Intent(MemberActivity.this, MemberRuteInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.member_into_growth_layout:
                Intent i = new Intent(MemberActivity.this, MemberRuteActivity.class);
                startActivity(i);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first, so a dialog request that arrives after pausing is deferred
        // and not shown over a hidden screen. A dialog dismissed here is not shown again on
        // resume.
        screenResumed = false;
        if (giftDialog != null) {
            if (giftDialog.isVisible()) {
                giftDialog.dismiss();
            }
        }
        // Page end here pairs with onPageStart in onResume, so each visit is counted once.
        MobclickAgent.onPageEnd("MemberActivity"); // 手动统计页面("MemberActivity"为页面名称，可自定义)
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This must come before the replay below. Otherwise popAutoGrouth would defer the coupons
        // again and the next line would drop them.
        screenResumed = true;
        if (pendingCoupons != null) {
            popAutoGrouth(pendingCoupons);
            pendingCoupons = null;
        }
        // Fetches again on every resume, so task states changed in other screens show up when the
        // user comes back.
        initData();
        MobclickAgent.onPageStart("MemberActivity"); // 手动统计页面("MemberActivity"为页面名称，可自定义)
        MobclickAgent.onResume(this);
    }
}
