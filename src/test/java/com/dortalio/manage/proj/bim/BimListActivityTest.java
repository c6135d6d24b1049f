/*
 * Opens the BIM model list for project P001 and checks which models it shows. The test taps a row
 * and checks the url and title extras of the started web screen. It then builds that WebJsActivity
 * from the same intent and checks that its web view loaded a URL starting with that url. Last, it
 * checks that the backend answers that URL with HTTP 200.
 */
package com.dortalio.manage.proj.bim;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortalio.manage.R;
import com.dortalio.manage.WebJsActivity;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.dortalio.manage.proj.ListViews.row;
import static com.dortalio.manage.proj.ListViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BimListActivityTest extends AppTest {

    @Test
    public void listShowsTheProjectsModelsAndARowOpensItsPage() throws Exception {
        logOn("zhangsan", "pm2024");
        ProjectDTO p = new ProjectDTO();
        p.setId("P001");
        p.setName("城南安置房项目");
        // The project is stored in UssContext and also passed as extras before the list is built.
        UssContext.getInstance(context()).setProject(p);
        Intent i = new Intent(context(), BimListActivity.class).putExtra("projectId", "P001").putExtra("projectName", "城南安置房项目");
        RecyclerView list = Robolectric.buildActivity(BimListActivity.class, i).setup().get().findViewById(R.id.recycler_view_message);
        // The absence check below runs only after a model has appeared, because on an empty list
        // it would pass trivially.
        await(() -> shows(list, "地下室机电模型 V1.0"));
        assertEquals(true, shows(list, "3#楼结构模型 V2.1"));
        assertFalse(shows(list, "主桥结构模型"));

        row(list, "地下室机电模型").findViewById(R.id.blog_list_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebJsActivity.class.getName(), next.getComponent().getClassName());
        // The url carries the model id, name and version as query parameters, with the name
        // percent-encoded in UTF-8.
        assertEquals(backend.url() + "/bim/viewer.html?model=BIM102&name=%E5%9C%B0%E4%B8%8B%E5%AE%A4%E6%9C%BA%E7%94%B5%E6%A8%A1%E5%9E%8B&version=V1.0",
                next.getStringExtra("url"));
        // The title joins the model name and version with one space.
        assertEquals("地下室机电模型 V1.0", next.getStringExtra("title"));

        // its web screen loads the viewer page that the stand-in serves
        WebJsActivity page = Robolectric.buildActivity(WebJsActivity.class, next).setup().get();
        // The BridgeWebView is the first child of the webView1 container, and its WebView is
        // obtained through getView.
        BridgeWebView bridge = (BridgeWebView) ((ViewGroup) page.findViewById(R.id.webView1)).getChildAt(0);
        String loaded = shadowOf((WebView) bridge.getView()).getLastLoadedUrl();
        // A prefix match is used, since the page may add to the url. The url itself is the failure
        // message.
        assertTrue(loaded, loaded.startsWith(next.getStringExtra("url")));
        // A real HTTP request to the backend shows that the loaded viewer page exists there.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
    }
}
