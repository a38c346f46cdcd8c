// Stand-in for the 7moor chat SDK's com.moor.imkf.IMChatManager. The 7moor customer-service server can't be
// had: init succeeds on this device when an access id is given (fails without one), and getPeers answers the
// skill groups named by the system property florist.kf.peers ("id:name,id:name"; none by default).
// beginSession opens a session with the chosen group on this device; its history holds what the user sent.
// Listeners are answered on the main thread.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private InitListener initListener;
    private String sessionPeer;
    private final List<FromToMessage> messages = new ArrayList<>();

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, final String accessId, String userName, String userId) {
        final InitListener l = initListener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accessId)) l.onInitFailed();
                else l.oninitSuccess();
            }
        });
    }

    public void getPeers(final GetPeersListener listener) {
        final List<Peer> peers = new ArrayList<>();
        for (String p : System.getProperty("florist.kf.peers", "").split(",")) {
            String[] idName = p.split(":", 2);
            if (idName.length == 2) peers.add(new Peer(idName[0].trim(), idName[1].trim(), "1"));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(peers);
            }
        });
    }

    public void beginSession(final String peerId, final OnSessionBeginListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (peerId == null) {
                    listener.onFailed();
                    return;
                }
                if (!peerId.equals(sessionPeer)) messages.clear();
                sessionPeer = peerId;
                listener.onSuccess();
            }
        });
    }

    public List<FromToMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    boolean add(FromToMessage message) {
        if (sessionPeer == null) return false;
        messages.add(message);
        return true;
    }
}
