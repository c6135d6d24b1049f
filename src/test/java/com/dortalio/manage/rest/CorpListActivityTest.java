/*
 * Follows a switch of the current company from the corp list while a main screen is already
 * running in the background. The list shows the user's two companies and marks the current one.
 * Tapping the current one asks nothing, and confirming the other sets the new corp id in
 * UssContext and sends a MainActivity Intent. That Intent is fed into the existing main screen, as
 * a singleTask launch would be, and the me and contact tabs then show the new company's data.
 */
package com.dortalio.manage.rest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.github.lorletro.UssContext;
import com.hyphenate.chatui.UssChatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorpListActivityTest extends HubTest {

    @Test
    public void listsTheUsersCorpsAndSwitchingKeepsOneMainScreen() throws Exception {
        UssChatHelper.getInstance().setInit(false); // a new start: chat not logged in yet
        session();
        // The main screen is built, then paused and stopped, so it sits in the background like a
        // screen left in the back stack.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        CorpListActivity a = Robolectric.buildActivity(CorpListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_message);
        // Rows load asynchronously. Exactly two are expected, the first being the current company.
        await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("华北建设集团", ((TextView) first.findViewById(R.id.corp_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.corp_selected).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.corp_selected).getVisibility());

        first.findViewById(R.id.corp_selector_layout).performClick();
        // Tapping the company that is already selected shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        second.findViewById(R.id.corp_selector_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("进入雄安建设有限公司？", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen();
        // The corp id has changed by the time the dialog is confirmed, before the main screen
        // receives the Intent.
        assertEquals("C02", UssContext.getInstance(context()).getCorpId());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the running main screen is brought forward, as the system does for a singleTask screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, context().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // newIntent, then restart and resume, replay what the system does for a singleTask screen
        // that is already running.
        main.newIntent(next).restart().resume();
        // The same instance is still the registered main screen, so no second one was created.
        assertSame(main.get(), MainActivity.getInstance());
        main.get().findViewById(R.id.main_menu).findViewWithTag("me").performClick();
        // Tab content loads asynchronously, so each tab's text is awaited after its click.
        await(() -> texts(main.get().findViewById(R.id.fragment_container)).contains("张三"));
        // the contact tab lists the new company's people
        main.get().findViewById(R.id.main_menu).findViewWithTag("contact").performClick();
        await(() -> texts(main.get().findViewById(R.id.fragment_container)).contains("孙七"));
        assertFalse(texts(main.get().findViewById(R.id.fragment_container)).contains("李四"));
    }
}
