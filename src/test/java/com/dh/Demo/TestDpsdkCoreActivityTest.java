/*
 * Checks that the log-in form saves what it needs. The test fills address, port, user and password
 * and clicks log in, then waits until the INFO entry of the LOGININFO preferences is non-empty. A
 * freshly built form must then come back with the address and user filled in and the password
 * field empty.
 */
package com.dh.Demo;

import android.content.Context;
import android.widget.EditText;

import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The Dahua demo's log-in form. */
@RunWith(RobolectricTestRunner.class)
public class TestDpsdkCoreActivityTest extends AppTest {

    @Test
    public void aLogInKeepsTheAddressAndUserButNotThePassword() throws Exception {
        TestDpsdkCoreActivity form = Robolectric.buildActivity(TestDpsdkCoreActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.editText_server)).setText("localhost");
        ((EditText) form.findViewById(R.id.editText_server_Port)).setText("9000");
        ((EditText) form.findViewById(R.id.editText_server_user)).setText("admin");
        ((EditText) form.findViewById(R.id.editText_server_password)).setText("secret1");
        form.findViewById(R.id.buttonLogin).performClick();
        // The save may happen off the click's own call, so the test polls until the stored entry
        // is no longer empty.
        await(() -> !context().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).getString("INFO", "").isEmpty());

        TestDpsdkCoreActivity again = Robolectric.buildActivity(TestDpsdkCoreActivity.class).setup().get();
        assertEquals("localhost", ((EditText) again.findViewById(R.id.editText_server)).getText().toString());
        assertEquals("admin", ((EditText) again.findViewById(R.id.editText_server_user)).getText().toString());
        // An empty password field shows that the password was either not stored or not restored.
        assertEquals("", ((EditText) again.findViewById(R.id.editText_server_password)).getText().toString());
    }
}
