// Stand-in for the 7moor chat SDK's com.moor.imkf.GetPeersListener: the answer of IMChatManager.getPeers.
package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public interface GetPeersListener {
    void onSuccess(List<Peer> peers);

    void onFailed();
}
