/*
 * Tests three approval decisions against check records kept by the backend. Passing a
 * rectification review finishes check C002. Passing a delay copies the requested FinishDate of the
 * first review into the check's RectifyDate and keeps the check waiting for rectification. A
 * refusal without text sends no request, and after a reason is entered it sends the check back.
 * Each decision is made by tapping pass or refuse and then submit.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.widget.EditText;

import com.dortalio.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckApproveActivityTest extends CheckTest {

    /**
     * reviewId names the reply being decided on. kind is "review" or "delay" in these tests.
     */
    private CheckApproveActivity open(String reviewId, String kind) {
        // As the approve button of a reply sends it.
        Intent intent = new Intent(context(), CheckApproveActivity.class)
                .putExtra("id", reviewId).putExtra("kind", kind);
        return Robolectric.buildActivity(CheckApproveActivity.class, intent).setup().get();
    }

    @Test
    public void passingARectificationFinishesTheCheck() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckApproveActivity screen = open("R001", "review");
        screen.findViewById(R.id.pm_check_approve_pass).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        // The decision is made on reply R001, but the state is read from check C002, which that
        // reply belongs to.
        assertEquals("finishRectify", check("C002").get("StateCode"));
    }

    @Test
    public void grantingADelayMovesTheRectifyDate() throws Exception {
        logOn("zhangsan", "pm2024");
        // The requested date is read from the data before approving, so the test compares against
        // whatever the record holds and not against a fixed date.
        String asked = (String) ((List<Map<String, Object>>) check("C010").get("Review")).get(0).get("FinishDate");
        CheckApproveActivity screen = open("R006", "delay");
        screen.findViewById(R.id.pm_check_approve_pass).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        assertEquals(asked, check("C010").get("RectifyDate"));
        assertEquals("waitRectify", check("C010").get("StateCode"));
    }

    @Test
    public void aRefusalNeedsAReasonAndSendsTheCheckBack() throws Exception {
        logOn("zhangsan", "pm2024");
        // The call count taken before the refusal makes the later equality prove that the first
        // submit sent nothing, regardless of earlier calls.
        int calls = backend.callsTo("CheckServer/SaveCheckApprove").size();
        CheckApproveActivity screen = open("R007", "review");
        screen.findViewById(R.id.pm_check_approve_refuse).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        // This is checked straight after the click with no wait: a refusal without content must
        // not reach the backend.
        assertEquals(calls, backend.callsTo("CheckServer/SaveCheckApprove").size());
        ((EditText) screen.findViewById(R.id.pm_check_approve_content)).setText("仍有露筋");
        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        // After a reason is entered, the second submit finishes the screen and sets the check to
        // refuseRectify.
        assertEquals("refuseRectify", check("C011").get("StateCode"));
    }
}
