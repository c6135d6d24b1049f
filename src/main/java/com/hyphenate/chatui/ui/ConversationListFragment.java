/*
 * Messages page of the main screen. It lists the chat SDK's conversations that have a last
 * message, newest first, each with the nickname from EaseHelper, a digest of the last message, its
 * time and the unread count. refresh rebuilds the list from the SDK and reports the SDK's total
 * unread count to the registered listener. It runs from initData and on every onResume, so counts
 * fall after returning from ChatActivity, which marks messages read. Tapping a row opens
 * ChatActivity with the conversation id as "userId".
 */
package com.hyphenate.chatui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.util.DateTimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatui.EaseHelper;
import com.dortalio.manage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表（主界面的消息页）：与每个人的会话，最近的在前，显示最后一条消息和未读数。
 * 点击进入聊天界面。
 */
public class ConversationListFragment extends UssMainFragment {

    /**
     * 未读消息数变化
     */
    public interface OnUnreadMsgCountListener {
        /**
         * count is the SDK's unread total over all conversations.
         */
        void onChange(int count);
    }

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ConversationAdapter adapter;
    private final List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnUnreadMsgCountListener onUnreadMsgCountListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_conversation_list, container, false);
    }

    @Override
    public void findView() {
        super.findView();
        toolbar.setTitle(getString(R.string.chat_conversation_title));
        recyclerView = (RecyclerView) getView().findViewById(R.id.conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = (TextView) getView().findViewById(R.id.conversation_empty);
        adapter = new ConversationAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从聊天界面返回时，已读的消息不再计入未读数
        refresh();
    }

    /**
     * 换账户登录前清空列表
     */
    @Override
    public void init() {
        // Clears without reloading; emptyView is touched only when adapter exists, because
        // findView sets both together.
        conversationList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新读取会话并通知未读数
     */
    @Override
    public void refresh() {
        // Before findView there are no views to fill; initData calls refresh again once they
        // exist.
        if (adapter == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
        if (onUnreadMsgCountListener != null) {
            // The total comes from the SDK, not from summing the rows shown.
            onUnreadMsgCountListener.onChange(EMClient.getInstance().chatManager().getUnreadMessageCount());
        }
    }

    private List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages, such as the empty ones ChatActivity creates, are
            // skipped; this also ensures the comparator always has a last message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Newest first: with a at 2000 and b at 1000, the result is -1, so a comes first.
                // An explicit comparison avoids casting a long difference to int.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    public void setOnUnreadMsgCountListener(OnUnreadMsgCountListener onUnreadMsgCountListener) {
        this.onUnreadMsgCountListener = onUnreadMsgCountListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.conversation_item_layout) {
            // The conversation was attached to the row in onBindViewHolder.
            EMConversation conversation = (EMConversation) v.getTag(R.id.app_tag);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The conversation id serves as the peer's chat account, which ChatActivity compares
            // with in isShowing.
            intent.putExtra("userId", conversation.conversationId());
            startActivity(intent);
        }
    }

    /**
     * 消息摘要：文字消息显示其内容
     */
    static String digest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        // A non-text message shows its type name in lowercase brackets, e.g. IMAGE becomes
        // "[image]". Locale.ROOT keeps the lowercasing the same under every device locale.
        return "[" + message.getType().name().toLowerCase(Locale.ROOT) + "]";
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_conversation_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            EMConversation conversation = conversationList.get(position);
            EMMessage last = conversation.getLastMessage();
            holder.name.setText(EaseHelper.getInstance().getNick(conversation.conversationId()));
            holder.message.setText(digest(last));
            holder.time.setText(DateTimeUtils.getTimeStampString(new Date(last.getMsgTime())));
            int unread = conversation.getUnreadMsgCount();
            holder.unread.setText(String.valueOf(unread));
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // they have unread messages.
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.layout.setTag(R.id.app_tag, conversation);
            // Row clicks go to the fragment's onClick, which reads the tag set above.
            holder.layout.setOnClickListener(ConversationListFragment.this);
        }

        @Override
        public int getItemCount() {
            return conversationList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            View layout;
            TextView name;
            TextView message;
            TextView time;
            TextView unread;

            Holder(View view) {
                super(view);
                layout = view.findViewById(R.id.conversation_item_layout);
                name = (TextView) view.findViewById(R.id.conversation_item_name);
                message = (TextView) view.findViewById(R.id.conversation_item_message);
                time = (TextView) view.findViewById(R.id.conversation_item_time);
                unread = (TextView) view.findViewById(R.id.conversation_item_unread);
            }
        }
    }
}
