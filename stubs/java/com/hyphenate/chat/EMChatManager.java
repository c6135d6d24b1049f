package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's chat manager. There is no chat server: a sent
 * message is stored in its conversation of the logged-in user and counts as delivered; a message
 * handed to receiveMessage (by a test or by the app standing in for the server) is stored as
 * unread in the sender's conversation and given to the message listeners. Listeners are called on
 * the caller's thread.
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations are held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = client.conversations();
        if (conversations == null) {
            return Collections.emptyMap();
        }
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = client.conversations();
        if (conversations == null || id == null) {
            return null;
        }
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        Map<String, EMConversation> conversations = client.conversations();
        if (conversations == null) {
            return false;
        }
        synchronized (conversations) {
            return conversations.remove(id) != null;
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!client.isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        message.setFrom(client.getCurrentUser());
        message.setDirection(EMMessage.Direct.SEND);
        getConversation(message.conversationId(), typeOf(message), true).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Delivers an incoming message to the logged-in user: stored unread in its conversation and
     * handed to the listeners (a CMD message only to onCmdMessageReceived, not stored). Nothing
     * happens when nobody is logged in.
     */
    public void receiveMessage(EMMessage message) {
        if (!client.isLoggedInBefore()) {
            return;
        }
        message.setDirection(EMMessage.Direct.RECEIVE);
        if (message.getTo() == null) {
            message.setTo(client.getCurrentUser());
        }
        List<EMMessage> batch = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener l : listeners) {
                l.onCmdMessageReceived(batch);
            }
            return;
        }
        message.setUnread(true);
        message.setStatus(EMMessage.Status.SUCCESS);
        getConversation(message.conversationId(), typeOf(message), true).appendMessage(message);
        for (EMMessageListener l : listeners) {
            l.onMessageReceived(batch);
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
