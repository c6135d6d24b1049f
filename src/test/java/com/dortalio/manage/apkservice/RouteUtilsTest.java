/*
 * Checks that RouteUtils sends each kind of menu to its screen, both when called from an Activity
 * and when reached through the app's navigator broadcast. route calls it with a fixed project,
 * reads the intent the host started and checks its class, while navigate sends the broadcast and
 * reads the next started screen from the application. Both tests log on first so the benches and
 * the user context are loaded.
 */
package com.dortalio.manage.apkservice;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.manage.CordovaX5Activity;
import com.dortalio.manage.HubTest;
import com.dortalio.manage.WebJsActivity;
import com.dortalio.manage.oa.TaskListActivity;
import com.dortalio.manage.pm.PMAppActivity;
import com.dortalio.manage.proj.ProjActivity;
import com.dortalio.manage.proj.constructLog.LogListActivity;
import com.dortalio.manage.widget.proj_selector.ProjSelectorActivity;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest extends HubTest {

    /**
     * Builds a menu with the code, type, target and URL set and other fields left at UssMenu's
     * defaults.
     */
    private static UssMenu menu(String code, String type, String target, String url) {
        UssMenu m = new UssMenu();
        m.setCode(code);
        m.setType(type);
        m.setTarget(target);
        m.setUrl(url);
        return m;
    }

    private static Intent route(Activity host, UssMenu menu, Class<?> screen) {
        // Every route through this helper carries project P001 and its name, which the screens
        // receive in their URL or extras.
        RouteUtils.route(host, menu, "P001", "城南安置房项目");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(menu.getCode() + " " + menu.getTarget(), screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachTargetOpensItsScreen() throws Exception {
        session();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // a module of the work bench with items of its own
        assertTrue(route(host, menu("qs.bench", "module", "native", null), PMAppActivity.class).getStringExtra("module").contains("质量检查"));
        // The three web targets differ in screen and in the query added: h5 and h5-vue carry the
        // project id as projID and projectId, and h5-nc ends with a usercode parameter.
        assertTrue(route(host, menu("x", "menu", "h5", "/h5/index.html"), CordovaX5Activity.class).getStringExtra("url").contains("projID=P001"));
        assertTrue(route(host, menu("x", "menu", "h5-nc", "/h5/index.html"), CordovaX5Activity.class).getStringExtra("url").endsWith("usercode=110101199001011234"));
        assertTrue(route(host, menu("x", "menu", "h5-vue", "/vue/index.html"), WebJsActivity.class).getStringExtra("url").contains("projectId=P001"));
        route(host, menu("todo", "menu", "native", null), TaskListActivity.class);
        assertEquals("P001", route(host, menu("constLogList", "menu", "native", null), LogListActivity.class).getStringExtra("projectId"));
        UssMenu portal = menu("project.portal", "menu", "native", null);
        // The portal opens the menu's own id, not the route's project P001.
        portal.setId("P002");
        assertEquals("P002", route(host, portal, ProjActivity.class).getStringExtra("id"));

        // An unknown native code shows a toast instead of a screen; this overload passes no
        // project.
        RouteUtils.route(host, menu("nothing.here", "menu", "native", null));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        // The native-jky target sends a broadcast rather than starting a screen; the latest one
        // sent is checked.
        RouteUtils.route(host, menu("x", "menu", "native-jky", null), "P001", "城南安置房项目");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dortalio.open.jky.menu", sent.get(sent.size() - 1).getAction());
    }

    /** The navigator broadcast routes outside an Activity: its screens open in a task of their own. */
    @Test
    public void aBroadcastRouteReachesItsScreen() throws Exception {
        session();
        // a module that no bench holds, with its own items
        UssMenu group = menu("g", "group", null, null);
        group.setName("检查");
        group.getItems().add(menu("quality.list.bench", "module", "native", null));
        UssMenu module = menu("custom.module", "module", null, null);
        module.getItems().add(group);
        navigate(module, PMAppActivity.class);
        navigate(menu("app.proj.list", "menu", "native", null), ProjSelectorActivity.class);
    }

    private static void navigate(UssMenu menu, Class<?> screen) throws Exception {
        // Setting the package keeps the broadcast inside the app; the menu travels as JSON in the
        // target extra.
        context().sendBroadcast(new Intent("com.dortalio.navigator").setPackage(context().getPackageName())
                .putExtra("target", JsonUtils.toJson(menu)));
        Intent next = nextScreen();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Started from a receiver, not an Activity, so the new-task flag must be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
