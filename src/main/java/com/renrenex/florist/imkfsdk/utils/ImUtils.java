/*
 * Opens the customer-service chat. init checks the network and initializes the chat SDK once,
 * recording success in the shared MyApplication.isKFSDK flag. It then hands on to getPeers, which
 * fetches the skill groups and either starts ChatActivity directly or shows PeerDialog so the user
 * can pick one. Results reach the user only through toasts, dialogs or a new activity; nothing is
 * returned.
 */
package com.renrenex.florist.imkfsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.imkfsdk.chat.ChatActivity;
import com.renrenex.florist.imkfsdk.chat.LoadingFragmentDialog;
import com.renrenex.florist.imkfsdk.chat.PeerDialog;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 进入客服聊天：初始化客服SDK（已初始化则跳过），取技能组，
 * 有与所在大区同名的技能组就直接进入，多个时让用户选，一个或没有时直接进入
 */
public class ImUtils {

    /** 客服SDK收到新消息时发出的广播 */
    public static final String NEW_MSG_ACTION = "com.renrenex.KEFU_NEW_MSG";

    public static void init(final Activity act) {
        if (!NetUtils.hasDataConnection(act)) {
            Toast.makeText(act, "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // An earlier success set this flag, so the loading dialog and a second SDK init are
        // skipped.
        if (MyApplication.isKFSDK) {
            getPeers(act);
            return;
        }
        final LoadingFragmentDialog loadingDialog = new LoadingFragmentDialog();
        loadingDialog.show(act.getFragmentManager(), "");
        // The listener is registered before init is called so the init result is delivered to it.
        // Both branches dismiss the loading dialog with the state-loss variant, because the
        // activity may already be stopped when the callback arrives.
        IMChatManager.getInstance().setOnInitListener(new InitListener() {
            @Override
            public void oninitSuccess() {
                MyApplication.isKFSDK = true;
                loadingDialog.dismissAllowingStateLoss();
                getPeers(act);
            }

            @Override
            public void onInitFailed() {
                MyApplication.isKFSDK = false;
                loadingDialog.dismissAllowingStateLoss();
                Toast.makeText(act, "客服初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The last two arguments are the logged-in user's name and id from SharedPrefHelper.
        IMChatManager.getInstance().init(MyApplication.getInstance(), NEW_MSG_ACTION, "YOUR_ACCESS_ID",
                SharedPrefHelper.getInstance().getNewLoginUserName(), SharedPrefHelper.getInstance().getUserId());
    }

    private static void getPeers(final Activity act) {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                String departmentName = SharedPrefHelper.getInstance().getDepartmentName();
                // With several groups, the first whose name equals the user's department name
                // wins. If none matches, which includes a null department name, the whole list
                // goes to PeerDialog with type "init". A single group is opened directly, and an
                // empty list opens the chat with an empty peer id.
                if (peers.size() > 1) {
                    for (Peer peer : peers) {
                        if (peer.getName().equals(departmentName)) {
                            startChatActivity(act, peer.getId());
                            return;
                        }
                    }
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(act.getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(act, peers.get(0).getId());
                } else {
                    startChatActivity(act, "");
                }
            }

            @Override
            public void onFailed() {
                LogUtil.i("--------------------- 获取技能组失败 ");
                Toast.makeText(act, "获取客服失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The group goes out as the "PeerId" string extra, which is the empty string when no group
     * exists.
     */
    public static void startChatActivity(Activity act, String peerId) {
        Intent chat = new Intent(act, ChatActivity.class);
        chat.putExtra("PeerId", peerId);
        act.startActivity(chat);
    }
}
