/*
 * Tests the knowledge item screen for item K002, which has no body. It checks that the title shows
 * and that a writer line starts with the department. It then waits for the web view to be added to
 * its frame and checks that the page was loaded with the text 无正文.
 */
package com.dortalio.manage.oa.knowledge;

import android.content.Intent;
import android.view.ViewGroup;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.OaTest;
import com.dortalio.manage.widget.NestedScrollWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailActivityTest extends OaTest {

    /** An item without a body shows its title and writer, and the page says 无正文. */
    @Test
    public void showsTheItemAndNoBodyText() throws Exception {
        logOn("zhangsan", "pm2024");
        Intent intent = new Intent().putExtra("id", "K002").putExtra("title", "文件中心");
        KnowledgeDetailActivity a = Robolectric.buildActivity(KnowledgeDetailActivity.class, intent).setup().get();
        awaitText(a, "钢筋连接技术规程");
        // Only the department and the space after it are checked; the rest of the writer line is
        // left open.
        assertTrue(texts(a).stream().anyMatch(t -> t.startsWith("技术部 ")));
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.webView1);
        // The web view is added to the frame later, so the test waits for the frame's single child
        // before reading it.
        await(() -> frame.getChildCount() == 1);
        NestedScrollWebView web = (NestedScrollWebView) frame.getChildAt(0);
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        // Robolectric's shadow records the last loadDataWithBaseURL call, and its data must be the
        // no-body text.
        assertEquals("无正文", shadowOf(inner).getLastLoadDataWithBaseURL().data);
    }
}
