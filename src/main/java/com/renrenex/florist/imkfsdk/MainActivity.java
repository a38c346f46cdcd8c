/*
 * Opens the customer-service chat from a single button. A tap checks the READ_PHONE_STATE
 * permission on Android M and above, asking for it if needed, then init checks connectivity and
 * either reuses an already initialized chat SDK (tracked in MyApplication.isKFSDK) or initializes
 * it on a background thread. Once the SDK is ready, getPeers fetches the skill groups and picks
 * one: the group whose name equals the saved department name, the only group, or an empty id when
 * there are none; with several and no name match, a PeerDialog lets the user choose. The chosen id
 * goes to ChatActivity as the "PeerId" extra.
 */
package com.renrenex.florist.imkfsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.imkfsdk.chat.ChatActivity;
import com.renrenex.florist.imkfsdk.chat.LoadingFragmentDialog;
import com.renrenex.florist.imkfsdk.chat.PeerDialog;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;

import java.io.Serializable;
import java.util.List;

public class MainActivity extends Activity {
    private static final String TAG = "7moorMainActivity";
    /**
     * Created once in onCreate and shown by init; each path out of init dismisses it, directly
     * when the SDK is already ready or in either init callback.
     */
    private LoadingFragmentDialog loadingDialog;
    /**
     * Filled from SharedPrefHelper each time the peer list arrives and compared against peer
     * names.
     */
    private String departmentName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kf_activity_main);
        loadingDialog = new LoadingFragmentDialog();

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            //启动客服相关的代码
            public void onClick(View v) {
                // Below Android M permissions are granted at install, so init runs at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    init();
                } else {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        init();
                    } else {
                        // 4369 is the request code that onRequestPermissionsResult checks before
                        // retrying init.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
                    }
                }
            }
        });
    }

    private void init() {
        if (!NetUtils.hasDataConnection(MainActivity.this)){
            Toast.makeText(this, "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        //开启loading框
        loadingDialog.show(getFragmentManager(),"");
        LogUtil.show("7moorMainActivity执行了第一步！");
        // Set to true by the success callback in startKFService, so after a first successful start
        // later taps skip re-initialization and go straight to the peer list.
        if (MyApplication.isKFSDK){
            loadingDialog.dismiss();
            getPeers();
        }else {
            startKFService();
        }

    }

    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                System.out.println("获取技能组成功");
                LogUtil.i("--------------------- 获取技能组成功 ");
                departmentName = SharedPrefHelper.getInstance().getDepartmentName();
                for (int i = 0; i < peers.size(); i++) {
                    LogUtil.i(" ---------- peers + " + departmentName +" " + peers.get(i).getName() + " " + peers.get(i).getId() + " " + peers.get(i).getStatus());
                }

                //peers.size()>1就说明有多个技能组，就要弹出对话框了
                if (peers.size() > 1) {
                    for (int i = 0; i < peers.size(); i++) {
                        // The first peer whose name equals the saved department opens the chat
                        // directly, skipping the dialog.
                        if (departmentName.equals(peers.get(i).getName())) {
                            startChatActivity(peers.get(i).getId());
                            return;
                        }
                    }
                    //显示对话框选择技能组
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The list is passed whole as a Serializable under "Peers", with "type" set to
                    // "init" for the dialog to read.
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");

                } else {
                    //只有一个对话
                    if (peers.size() == 1) {
                        startChatActivity(peers.get(0).getId());
                    } else {
                        // With no groups, the chat still opens with an empty peer id.
                        startChatActivity("");
                    }
                }
            }

            @Override
            public void onFailed(){
                LogUtil.i("--------------------- 获取技能组失败 ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //启动客服sdk
    private void startKFService() {
        new Thread() {
            @Override
            public void run() {
                // The listener is registered before init is called, and its callbacks set isKFSDK,
                // dismiss the loading dialog and either continue to getPeers or report the
                // failure.
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    @Override
                    public void oninitSuccess() {
                        MyApplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                        System.out.print("55555555");
                    }

                    @Override
                    public void onInitFailed() {
                        MyApplication.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast.makeText(MainActivity.this, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                        System.out.print("66666666");
                    }
                });

                /*
                 * **** accessId(必填)****
                 */
                IMChatManager.getInstance().init(MyApplication.getInstance(), "com.renrenex.KEFU_NEW_MSG", "YOUR_ACCESS_ID", "测试昵称", "20170612");
            }
        }.start();
    }

    private void startChatActivity(String peerId) {
        Intent chat = new Intent(this, ChatActivity.class);
        chat.putExtra("PeerId", peerId);
        startActivity(chat);
    }
    //请求获取、读取、写入相关权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries init only if the first requested permission was granted; a denial does nothing.
        if (requestCode == 4369 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }
}
