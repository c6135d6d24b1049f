/*
 * Tests the contact card screen as zhangsan against the stub backend. For another person, opened
 * by Id E002, the card loads and shows its sex view. Tapping the phone number starts a call, and
 * the message button opens a chat with that person's user id. For zhangsan's own card, opened by
 * UserId, the message button is gone.
 */
package com.dortalio.manage.oa.contact;

import android.content.Intent;
import android.view.View;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.OaTest;
import com.github.lorletro.UssContext;
import com.hyphenate.chatui.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest extends OaTest {

    @Before
    public void logOnAsZhangsan() throws Exception {
        logOn("zhangsan", "pm2024");
        // The own-card test opens UserId zhangsan, the same name set here as the session's chat
        // user name.
        UssContext.getInstance(context()).setEaseUserName("zhangsan");
    }

    /** Another person's card: the phone number dials, the message button opens the chat. */
    @Test
    public void dialsAndMessagesAnotherPerson() throws Exception {
        // Only the contact id and name are passed, so the phone number awaited below must come
        // from the backend's reply.
        Intent intent = new Intent().putExtra("Id", "E002").putExtra("Name", "李四");
        ContactDetailActivity a = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        awaitText(a, "13800000002");
        assertEquals(View.VISIBLE, a.findViewById(R.id.office_look_contacts_sex).getVisibility());

        viewWithText(a, "13800000002").performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The tap must start ACTION_CALL, a direct call, with the tel: URI of the shown number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        a.findViewById(R.id.office_look_contacts_send_msg).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the user id lisi, not by the contact id E002 the card was
        // opened with.
        assertEquals("lisi", chat.getStringExtra("userId"));
    }

    /** One's own card has no message button. */
    @Test
    public void noMessageButtonForOneself() throws Exception {
        Intent intent = new Intent().putExtra("UserId", "zhangsan");
        ContactDetailActivity a = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        awaitText(a, "张三");
        // GONE rather than INVISIBLE, so the button also takes no space on one's own card.
        assertEquals(View.GONE, a.findViewById(R.id.office_look_contacts_send_msg).getVisibility());
    }
}
