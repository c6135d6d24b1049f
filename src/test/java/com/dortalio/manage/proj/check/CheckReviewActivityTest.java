/*
 * Opens the check review screen for a check id in one of two kinds, review or delay, then enters
 * text, submits and reads the backend's check record to see what the submit changed. Submitting is
 * asynchronous and finishes the screen, so each test waits on isFinishing before reading the
 * record.
 */
package com.dortalio.manage.proj.check;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortalio.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckReviewActivityTest extends CheckTest {

    /** As the check's fix button (kind review) or delay menu (kind delay) opens it. */
    private CheckReviewActivity open(String id, String kind) {
        Intent intent = new Intent(context(), CheckReviewActivity.class).putExtra("id", id)
                .putExtra("kind", kind).putExtra("projectId", "P002");
        return Robolectric.buildActivity(CheckReviewActivity.class, intent).setup().get();
    }

    @Test
    public void aReportedRectificationWaitsForReviewAndTheCheckShowsAgain() throws Exception {
        logOn("lisi", "123456");
        CheckReviewActivity review = open("C012", "review");
        ((EditText) review.findViewById(R.id.pm_check_review_content)).setText("箍筋已按图加密");
        review.findViewById(R.id.btn_submit).performClick();
        await(review::isFinishing);
        // A review submit moves the check to this state code and stores the entered text as its
        // rectification content.
        assertEquals("tesReplying", check("C012").get("StateCode"));
        assertEquals("箍筋已按图加密", check("C012").get("RectifyContent"));
        // After submitting, the screen starts the check's detail for the same id. Joining class
        // and id into one string reports both on failure.
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(CheckDetailActivity.class.getName() + " C012", next.getComponent().getClassName() + " " + next.getStringExtra("id"));
    }

    @Test
    public void aDelayAsksForTheDatePickedWithAReason() throws Exception {
        logOn("lisi", "123456");
        CheckReviewActivity delay = open("C001", "delay");
        delay.findViewById(R.id.pm_check_review_date).performClick();
        // Ten days after today keeps the picked date in the future. The expected FinishDate is
        // formatted from this same Calendar with %tF, which gives yyyy-MM-dd.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the pending main-looper tasks lets the picked date reach the screen before
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) delay.findViewById(R.id.pm_check_review_content)).setText("模板未到");
        delay.findViewById(R.id.btn_submit).performClick();
        await(delay::isFinishing);

        List<Map<String, Object>> replies = (List<Map<String, Object>>) check("C001").get("Review");
        // The newest reply is the last entry in the Review list.
        Map<String, Object> asked = replies.get(replies.size() - 1);
        assertEquals("delay " + String.format("%tF", later) + " 模板未到",
                asked.get("KindCode") + " " + asked.get("FinishDate") + " " + asked.get("Content"));
        // After the delay request is recorded as a reply, the check's state code reads
        // waitRectify.
        assertEquals("waitRectify", check("C001").get("StateCode"));
    }
}
