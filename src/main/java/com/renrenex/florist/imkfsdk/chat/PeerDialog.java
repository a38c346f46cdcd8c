/*
 * Shows the peers passed in the arguments as a titled list; tapping one starts the chat screen
 * with that peer's id.
 */
package com.renrenex.florist.imkfsdk.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;
import com.renrenex.florist.imkfsdk.utils.ImUtils;

import java.util.List;

/**
 * 有多个技能组时让用户选择咨询哪一个，选中后进入与它的聊天（参数 "Peers" 为技能组列表）
 */
public class PeerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold a "Peers" list, or this throws a NullPointerException. An empty
        // list gives a dialog with no items.
        @SuppressWarnings("unchecked")
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        // names is built in list order, so the tapped index which maps straight back to
        // peers.get(which).
        String[] names = new String[peers.size()];
        for (int i = 0; i < peers.size(); i++) {
            names[i] = peers.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择咨询类型")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImUtils.startChatActivity(getActivity(), peers.get(which).getId());
                    }
                })
                .create();
    }
}
