/*
 * Customer-service chat screen built on the IM SDK. onCreate wires the views and a broadcast
 * receiver, then asks the SDK to begin a session with the peer id from the intent, and sending
 * only works once that succeeds. Sends, send failures and incoming broadcasts all end in refresh,
 * which reloads the SDK's full message list into the list the adapter reads. The receiver is
 * registered in onCreate and removed in onDestroy, so those two calls must stay paired.
 */
package com.renrenex.florist.imkfsdk.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChat;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.IMMessage;
import com.moor.imkf.OnSessionBeginListener;
import com.moor.imkf.model.entity.FromToMessage;
import com.renrenex.florist.R;
import com.renrenex.florist.imkfsdk.utils.FaceConversionUtil;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天：与选中的技能组（"PeerId"）开始会话，收发文字消息，客服的新消息到达时刷新
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private ListView chat_list;
    private EditText chat_input;
    /**
     * Shared by refresh and the adapter. The adapter reads it directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private final List<FromToMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    /** 会话开始后才能发送 */
    private boolean sessionBegun;

    private final BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kf_activity_chat);
        ((TextView) findViewById(R.id.title_txt)).setText("在线客服");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        chat_list = (ListView) findViewById(R.id.chat_list);
        chat_input = (EditText) findViewById(R.id.chat_input);
        chat_list.setAdapter(adapter);
        // Registered before beginSession is called, so broadcasts sent during session setup also
        // reach refresh.
        registerReceiver(newMsgReceiver, new IntentFilter(ImUtils.NEW_MSG_ACTION));

        String peerId = getIntent().getStringExtra("PeerId");
        LogUtil.i(" 客服会话 PeerId = " + peerId);
        IMChatManager.getInstance().beginSession(peerId, new OnSessionBeginListener() {
            @Override
            public void onSuccess() {
                sessionBegun = true;
                refresh();
            }

            @Override
            public void onFailed() {
                // sessionBegun stays false here, so later sends show the same toast instead of
                // reaching the SDK, and no retry is made.
                Toast.makeText(ChatActivity.this, "客服连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.chat_send:
                send();
                break;
        }
    }

    private void send() {
        String text = chat_input.getText().toString().trim();
        // Blank or whitespace-only input is ignored without a toast, and the field keeps its text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!sessionBegun) {
            Toast.makeText(this, "客服连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is cleared before the send result is known. On failure the typed text is gone,
        // and only the toast and the refreshed list show the outcome.
        chat_input.setText("");
        IMChat.getInstance().sendMessage(IMMessage.createTxtMessage(text), new ChatListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFailed() {
                Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                refresh();
            }
        });
    }

    /** 重新读出本次会话的全部消息并滚到最后一条 */
    private void refresh() {
        messages.clear();
        messages.addAll(IMChatManager.getInstance().getMessages());
        adapter.notifyDataSetChanged();
        chat_list.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(newMsgReceiver);
    }

    /** 消息列表：自己发的靠右，客服发的靠左 */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public FromToMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so the ids change whenever refresh reloads the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused. Text, background and gravity are all reset for every position,
                // so a recycled row never keeps another message's look.
                convertView = View.inflate(ChatActivity.this, R.layout.kf_item_chat, null);
            }
            FromToMessage message = messages.get(position);
            // Only a userType of "0" counts as the user's own message; any other value, including
            // null, is drawn as the other side.
            boolean mine = "0".equals(message.userType);
            TextView txt = (TextView) convertView.findViewById(R.id.chat_item_txt);
            txt.setText(FaceConversionUtil.getInstace().getExpressionString(message.message));
            // The row's root view must be a LinearLayout, or the gravity cast on the next line
            // throws ClassCastException.
            txt.setBackgroundResource(mine ? R.color.kf_chat_mine_bg : R.color.white);
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            return convertView;
        }
    }
}
