/*
 * Drives the chat features end to end under Robolectric. Before each test, a conversation-list
 * fragment is attached to a host activity and an unread-count listener is registered that records
 * every count into badge. Each test logs on through chatLogOn, acts through activities, fragments
 * or the chat client, and waits until a list or the badge shows the effect. rowText turns a
 * RecyclerView's visible rows into searchable text. The tests cover chat login, sending from a
 * contact card, the contact tab, the unread count for an arriving message, and the absence of
 * updates once the message listener is removed.
 */
package com.hyphenate.chatui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatui.ui.ChatActivity;
import com.hyphenate.chatui.ui.ContactListFragment;
import com.hyphenate.chatui.ui.ConversationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {
    /**
     * Every count the unread listener reports, in order. Tests either wait for a given value or
     * check that it stays empty.
     */
    private final List<Integer> badge = new ArrayList<>();
    private ConversationListFragment conversations;

    @Before
    public void mainScreenTabs() {
        // As the main screen does: the conversation tab, then the unread listener, then init.
        UssChatHelper.getInstance().removeMessageListener();
        // The helper and the chat client are shared single instances, so clearing the init flag
        // and logging out keep one test's chat session from leaking into the next.
        UssChatHelper.getInstance().setInit(false);
        EMClient.getInstance().logout(true);
        conversations = new ConversationListFragment();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists before the helper is given
        // the fragment and before any test reads its list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversations).commitNow();
        UssChatHelper.getInstance().setConversationListFragment(conversations);
        UssChatHelper.getInstance().setOnUnreadMsgCountListener(count -> badge.add(count));
    }

    /**
     * Logs on to the app, then initializes the chat helper with a fresh activity. The wait is
     * needed because isInit may become true only some time after init returns.
     */
    private Activity chatLogOn(String user, String password) throws Exception {
        logOn(user, password);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UssChatHelper.getInstance().init(activity);
        await(() -> UssChatHelper.getInstance().isInit());
        return activity;
    }

    /**
     * Joins, one per line, the text of the given TextView in each row the RecyclerView currently
     * has as children. Rows without that view are skipped, and rows that are not laid out are not
     * seen. For example, two rows reading "a" and "b" give "a\nb\n".
     */
    private static String rowText(RecyclerView list, int textId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            if (text != null)
                sb.append(text.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void logOnReachesTheChatService() throws Exception {
        chatLogOn("zhangsan", "pm2024");
        assertEquals("zhangsan", EMClient.getInstance().getCurrentUser());
        assertEquals("zhangsan", UssContext.getInstance(context()).getEaseUserName());
        // The chat login fetched its account details from the backend rather than using only local
        // data.
        assertTrue(!backend.callsTo("user/getEasemobContext").isEmpty());
    }

    @Test
    public void sentMessageShowsInChatAndConversationList() throws Exception {
        chatLogOn("zhangsan", "pm2024");
        // Opening lisi's contact card and pressing its send-message button yields the very intent
        // the app would use to start the chat.
        Intent card = new Intent(context(), ContactDetailActivity.class).putExtra("UserId", "lisi");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, card).setup().get();
        detail.findViewById(R.id.office_look_contacts_send_msg).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("三号楼明早九点验收");
        chat.findViewById(R.id.chat_send).performClick();
        // Success is judged by the message list's rows, that is, by what the user sees, not by the
        // client's state.
        await(() -> rowText((RecyclerView) chat.findViewById(R.id.chat_message_list), R.id.chat_message_text).contains("三号楼明早九点验收"));

        // The conversation list is refreshed explicitly; the wait then looks for the new
        // conversation's last message in its rows.
        conversations.refresh();
        await(() -> rowText((RecyclerView) conversations.getView().findViewById(R.id.conversation_list), R.id.conversation_item_message).contains("三号楼明早九点验收"));
    }

    @Test
    public void contactTabListsTheCompanysPeople() throws Exception {
        chatLogOn("zhangsan", "pm2024");
        ContactListFragment contacts = new ContactListFragment();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        // The contact list fills after loading, so the test waits for a known name before checking
        // the nickname mapping.
        await(() -> rowText((RecyclerView) contacts.getView().findViewById(R.id.recycler_list), R.id.office_contacts_list_item_name).contains("王五"));
        // the people's names now name their chat accounts
        assertEquals("王五", EaseHelper.getInstance().getNick("wangwu"));
    }

    @Test
    public void arrivingMessageRaisesUnreadCount() throws Exception {
        chatLogOn("lisi", "123456");
        // Taken before the message arrives, so the wait below looks for exactly one more unread
        // message in badge.
        int before = EMClient.getInstance().chatManager().getUnreadMessageCount();
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("塔吊检查记录已补"));
        message.setFrom("zhangsan");
        // Hands the message to the chat client as an incoming one from zhangsan.
        EMClient.getInstance().chatManager().receiveMessage(message);
        await(() -> badge.contains(before + 1));
        await(() -> rowText((RecyclerView) conversations.getView().findViewById(R.id.conversation_list), R.id.conversation_item_message).contains("塔吊检查记录已补"));
    }

    @Test
    public void pausedMainScreenHearsNoMoreMessages() throws Exception {
        Activity main = chatLogOn("lisi", "123456");
        // onResume adds the listener again, onPause removes it
        UssChatHelper.getInstance().initMessageListener(main);
        UssChatHelper.getInstance().removeMessageListener();
        // Cleared after the listener is removed, so anything badge holds afterwards can only come
        // from the message below.
        badge.clear();
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("收到请回复"));
        message.setFrom("zhangsan");
        EMClient.getInstance().chatManager().receiveMessage(message);
        // Runs the pending main-looper tasks, so any badge update the message could trigger has
        // already happened; waiting for a condition cannot prove that something did not happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(badge.isEmpty());
    }
}
