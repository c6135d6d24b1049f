/*
 * Drives the log-in screen on a simulated device and checks where each outcome leads. Each test
 * builds LoginActivity fresh, types credentials or taps a control, and then reads the next started
 * screen through nextScreen, which runs the main looper until one appears. A successful log-in is
 * further checked against the session context the app fills in, and a refused one against its
 * toast.
 */
package com.dortalio.manage;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.dortalio.manage.init.HostActivity;
import com.dortalio.manage.init.PasswordActivity;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends HubTest {

    /**
     * Fills both fields and taps the button without waiting; the server call runs afterwards, so
     * callers must run the looper (nextScreen or await) before checking its outcome.
     */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.user_login_password)).setText(password);
        login.findViewById(R.id.user_login_button).performClick();
        return login;
    }

    @Test
    public void logInLoadsTheBenchesAndOpensTheMainScreen() throws Exception {
        logIn("zhangsan", "pm2024");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        UssContext ctx = UssContext.getInstance(context());
        // Once the main screen has started, the session context holds the benches and the employee
        // name the backend gave.
        assertEquals("常用应用", ctx.getWorkBench().getPortal().get(0).getName());
        assertNotNull(ctx.getProjBench());
        assertEquals("张三", ctx.getEmployeeName());
    }

    @Test
    public void aDefaultPasswordMustBeChangedFirst() throws Exception {
        logIn("lisi", "123456");
        Intent next = nextScreen();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // The typed password travels to the change screen as its "old" extra.
        assertEquals("123456", next.getStringExtra("old"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        logIn("zhangsan", "wrong");
        // The toast follows the server's answer, so it is awaited instead of read at once.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMenuAndTheHostTextOpenTheAddressAndTheProductPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.action_address);
        assertEquals(HostActivity.class.getName(), nextScreen().getComponent().getClassName());
        // nextScreen already took the first start off the queue, so this check sees only the start
        // caused by the host text.
        login.findViewById(R.id.user_login_host).performClick();
        assertEquals(HostActivity.class.getName(), nextScreen().getComponent().getClassName());
        // the item as the toolbar shows it (its title names the page)
        Menu menu = ((Toolbar) login.findViewById(R.id.toolbar)).getMenu();
        login.onOptionsItemSelected(menu.findItem(R.id.action_product_info));
        Intent page = nextScreen();
        assertEquals(WebJsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/pm/product.html", page.getStringExtra("url"));
    }
}
