/*
 * Checks the check list screen against the backend's checks table. The list is opened as the
 * quality route opens it, with a JSON FindCheckListRequest in the "filter" extra. Its rows are
 * read back through the CheckListItem that each row view carries as its R.id.app_tag tag. The
 * first test compares the shown ids with the matching table rows and then opens one row. The
 * second test adds enough rows to need a second page, makes that page fail, and checks that the
 * next idle scroll asks for page 2 again.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.request.FindCheckListRequest;
import com.dortalio.response.FindCheckListResponse;
import com.github.lorletro.UssContext;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest extends CheckTest {

    /** The list as the route "quality.list" opens it for a project. */
    static CheckListActivity open(String docType, String projectId) {
        FindCheckListRequest filter = new FindCheckListRequest();
        filter.setDocType(docType);
        filter.setProjectId(projectId);
        filter.setProject("城南安置房项目");
        Intent intent = new Intent(context(), CheckListActivity.class).putExtra("title", "质量检查")
                .putExtra("filter", JsonUtils.toJson(filter));
        // setup() runs create, start and resume, so the first page has already been requested when
        // this returns.
        return Robolectric.buildActivity(CheckListActivity.class, intent).setup().get();
    }

    /** The ids of the checks the list shows, top down. */
    static List<String> shown(CheckListActivity list) {
        // Only laid-out rows exist as children, so the list is laid out on a tall area first. Any
        // child whose tag is not a CheckListItem is skipped.
        RecyclerView view = layout((RecyclerView) list.findViewById(R.id.recycler_view_message));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            Object row = view.getChildAt(i).getTag(R.id.app_tag);
            if (row instanceof FindCheckListResponse.CheckListItem)
                ids.add(((FindCheckListResponse.CheckListItem) row).getId());
        }
        return ids;
    }

    @Test
    public void showsTheChecksOfTheFilterAndOpensOne() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckListActivity list = open("quality", "P001");
        await(() -> shown(list).size() > 0);
        // The expected ids come from the table using the same project and doc type the list was
        // opened with.
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> c : backend.table("checks"))
            if ("P001".equals(c.get("ProjectId")) && "quality".equals(c.get("DocType")))
                expected.add((String) c.get("Id"));
        List<String> ids = shown(list);
        assertEquals(expected.size(), ids.size());
        // Equal sizes plus containsAll amount to an order-free equality check, as long as the
        // shown ids hold no duplicates.
        assertEquals(true, ids.containsAll(expected));

        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_view_message);
        View first = row(view, R.id.blog_list_content, "一般钢筋间距偏差");
        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C003", next.getStringExtra("id"));
        assertEquals("首检合格", ((TextView) first.findViewById(R.id.blog_list_status)).getText().toString());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        logOn("zhangsan", "pm2024");
        // Twenty-five copies of C003, with ids CX0 to CX24, give the project's quality checks a
        // second page to load.
        for (int i = 0; i < 25; i++) {
            // The copy goes into a new map, so giving it a new Id leaves C003's record as it was.
            Map<String, Object> c = new LinkedHashMap<>(check("C003"));
            c.put("Id", "CX" + i);
            backend.table("checks").add(c);
        }
        try {
            CheckListActivity list = open("quality", "P001");
            await(() -> shown(list).size() > 0);
            RecyclerView view = layout((RecyclerView) list.findViewById(R.id.recycler_view_message));
            String host = UssContext.getInstance(context()).getHost();
            UssContext.getInstance(context()).setHost("http://127.0.0.1:9"); // nothing answers: the second page fails
            // The toast record is cleared so the wait below sees only the toast from the failed
            // load.
            ShadowToast.reset();
            // An idle scroll state with the list laid out to its end makes the list ask for its
            // next page.
            view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            await(() -> ShadowToast.getLatestToast() != null);
            UssContext.getInstance(context()).setHost(host);
            // Recorded calls are cleared so the check below counts only the retry.
            backend.calls.clear();
            layout(view).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            await(() -> backend.callsTo("CheckServer/GetCheckList").size() == 1);
            // pageIndex 2 shows that the failed page was not counted as loaded. Had it been
            // counted, the retry would ask for 3.
            assertEquals("2", backend.callsTo("CheckServer/GetCheckList").get(0).str("pageIndex"));
        } finally {
            // The CX rows are removed in finally, so later tests see the table as before even when
            // an assertion fails.
            backend.table("checks").removeIf(c -> ((String) c.get("Id")).startsWith("CX"));
        }
    }
}
