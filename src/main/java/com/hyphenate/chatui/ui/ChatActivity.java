/*
 * One-to-one chat screen. It reads the conversation with the account passed as the "userId" extra,
 * shows its messages in a list that stays at the bottom, marks them read, and sends text typed by
 * the user. While resumed, it is registered with EaseHelper and with the chat SDK's message
 * listener. Each change (a message received for this conversation, a recall, a send success)
 * reloads the whole list on the UI thread through refreshMessages. The overrides of the
 * UssActivity hooks findView, setListenner and initData build the views, wire the send button and
 * read the extra.
 */
package com.hyphenate.chatui.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.common.UssActivity;
import com.github.lorletro.util.DateTimeUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.EaseHelper;
import com.dortalio.manage.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊界面：参数 userId 为对方的聊天账户。显示与对方的全部消息（进入即为已读），发送文字消息。
 */
public class ChatActivity extends UssActivity {
    private String toChatUsername;
    private RecyclerView messageListView;
    private EditText input;
    private Button btnSend;
    private MessageAdapter adapter;
    /**
     * Backing list for MessageAdapter; only refreshMessages rewrites it, always on the UI thread.
     */
    private final List<EMMessage> messages = new ArrayList<>();

    /**
     * The callbacks touch views only through runOnUiThread, since views may be changed only on the
     * UI thread.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Set when any message in the batch belongs to this conversation, so a batch triggers
            // at most one refresh.
            boolean mine = false;
            for (EMMessage message : list) {
                if (isShowing(message.conversationId())) {
                    mine = true;
                } else {
                    // 其他人的消息照常提醒
                    EaseHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                }
            }
            if (mine) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            // Reloads whatever the recall was, since the recalled message may be in this
            // conversation.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void findView() {
        setContentView(R.layout.chat_activity);
        messageListView = (RecyclerView) findViewById(R.id.chat_message_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen, as in a
        // chat.
        manager.setStackFromEnd(true);
        messageListView.setLayoutManager(manager);
        adapter = new MessageAdapter();
        messageListView.setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        btnSend = (Button) findViewById(R.id.chat_send);

        super.findView();
    }

    @Override
    public void setListenner() {
        btnSend.setOnClickListener(this);
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
        // toChatUsername is null if the extra is missing; isShowing and refreshMessages both guard
        // against that.
        toChatUsername = getIntent().getStringExtra("userId");
        toolbar.setTitle(EaseHelper.getInstance().getNick(toChatUsername));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while resumed, so messages that arrive while paused
        // appear through the refreshMessages call on the next resume.
        EaseHelper.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EaseHelper.getInstance().popActivity(this);
    }

    /**
     * 是否正在显示与该账户的会话
     */
    public boolean isShowing(String conversationId) {
        // A single-chat conversation id is compared with the peer's account, the same id
        // refreshMessages opens the conversation with.
        return toChatUsername != null && toChatUsername.equals(conversationId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.chat_send) {
            // Whitespace-only input is neither sent nor cleared.
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                input.setText("");
                sendTextMessage(text);
            }
        }
    }

    private void sendTextMessage(String text) {
        // The input is already cleared at this point, so on error the text is not restored and
        // only a toast is shown; on success the list reloads.
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.chat_send_fail));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 重新读取会话的消息，并标为已读（未登录聊天时没有会话）
     */
    private void refreshMessages() {
        messages.clear();
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            // Marking read on every refresh makes being on this screen count as reading, which
            // lowers the unread counts ConversationListFragment shows after returning.
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            // Jumps to the newest message after each reload.
            messageListView.scrollToPosition(messages.size() - 1);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            EMMessage message = messages.get(position);
            // Sent messages are aligned to the end with the send bubble, and received ones to the
            // start with the receive bubble.
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            holder.layout.setGravity(sent ? Gravity.END : Gravity.START);
            holder.text.setBackgroundResource(sent ? R.drawable.chat_bubble_send : R.drawable.chat_bubble_receive);
            // Shares ConversationListFragment.digest, so non-text messages show as their bracketed
            // type name.
            holder.text.setText(ConversationListFragment.digest(message));
            holder.time.setText(DateTimeUtils.getTimeStampString(new Date(message.getMsgTime())));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView time;
            TextView text;

            Holder(View view) {
                super(view);
                layout = (LinearLayout) view.findViewById(R.id.chat_message_layout);
                time = (TextView) view.findViewById(R.id.chat_message_time);
                text = (TextView) view.findViewById(R.id.chat_message_text);
            }
        }
    }
}
