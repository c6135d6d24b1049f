/*
 * Fills the accept-task form through its pickers and follows its fields into the generated
 * document and the save. The plan comes from an alert dialog, while the task, the check person and
 * the template each come from a selector activity handled by pick. Picking the template makes the
 * backend build a PDF, and the id of that build names both the download URL and the downloaded
 * file. The test then checks that the save request carries the form's fields, the same id and the
 * file's bytes in Base64. The project is placed in UssContext before the form starts, and the plan
 * is picked only after the progress list has been requested.
 */
package com.dortalio.manage.proj.acceptTask;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dortalio.manage.proj.ListViews.row;
import static com.dortalio.manage.proj.ListViews.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcceptTaskAddActivityTest extends AppTest {

    /** Starts the screen a picker opens, taps the row showing the text, and hands its answer back. */
    private <T extends Activity> void pick(AcceptTaskAddActivity form, Class<T> screen, String text, int rowId) throws Exception {
        // This consumes the pending start-for-result, so pick must be called once after each click
        // that opens a picker.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // Guards that the click opened the expected selector, before the test drives it.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(screen, asked.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recycler_view_message);
        // The rows come from the backend, so the test waits until one of them shows the text.
        await(() -> shows(rows, text));
        // The clickable view differs per selector, so its id is passed in as rowId.
        row(rows, text).findViewById(rowId).performClick();
        // The picker's result code and intent are handed to the form as if the picker had
        // finished, so the form fills the field from them.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pickersFillTheFormWhoseFieldsReachTheDocumentAndTheSave() throws Exception {
        logOn("zhangsan", "pm2024");
        ProjectDTO p = new ProjectDTO();
        p.setId("P001");
        p.setName("城南安置房项目");
        // The current project is stored before the form is built, so the form starts with P001 as
        // its project.
        UssContext.getInstance(context()).setProject(p);
        AcceptTaskAddActivity form = Robolectric.buildActivity(AcceptTaskAddActivity.class).setup().get();
        // The plan dialog lists the progress plans, so the test waits for the one list request
        // before opening it.
        await(() -> backend.callsTo("ProgressServer/GetProgressList").size() == 1);

        form.findViewById(R.id.pm_acceptTask_plan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first dialog item (position 0) fills the plan field with its name.
        assertEquals("2026年12月施工计划", ((EditText) form.findViewById(R.id.pm_acceptTask_plan)).getText().toString());

        form.findViewById(R.id.pm_acceptTask_task).performClick();
        // Each selector is named with its full package because it is not imported.
        pick(form, com.dortalio.manage.widget.progress_task_selector.TaskSelectorActivity.class, "五层顶板钢筋", R.id.task_selector_layout);
        assertEquals("五层顶板钢筋", ((EditText) form.findViewById(R.id.pm_acceptTask_task)).getText().toString());

        form.findViewById(R.id.pm_acceptTask_psn).performClick();
        pick(form, com.dortalio.manage.widget.user_selector.UserSelectorActivity.class, "李四", R.id.user_selector_layout);
        assertEquals("李四", ((TextView) form.findViewById(R.id.pm_acceptTask_psn)).getText().toString());

        ((EditText) form.findViewById(R.id.pm_acceptTask_branch)).setText("主体结构");
        ((EditText) form.findViewById(R.id.pm_acceptTask_position)).setText("3#楼 五层顶板");
        form.findViewById(R.id.pm_acceptTask_doc).performClick();
        // The template field shows the full document name, which is longer than the text the test
        // searched for in the picker.
        pick(form, com.dortalio.manage.widget.template_selector.TemplateSelectorActivity.class, "钢筋安装检验批", R.id.template_selector_layout);
        assertEquals("钢筋安装检验批质量验收记录", ((TextView) form.findViewById(R.id.pm_acceptTask_doc)).getText().toString());

        // Picking the template is the last action before this wait, so the build request follows
        // from that pick.
        await(() -> backend.callsTo("AcceptTaskServer/BuildAcceptTaskPDF").size() == 1);
        Map<String, Object> built = backend.callsTo("AcceptTaskServer/BuildAcceptTaskPDF").get(0).body;
        // The ids checked here (PL101, T10101, E002 and the template path) are the backend records
        // behind the names picked above.
        assertEquals("PL101", built.get("ProgressPlanId"));
        assertEquals("T10101", built.get("TaskId"));
        assertEquals("E002", ((Map<?, ?>) built.get("CheckPsn")).get("Id"));
        assertEquals("/template/accept/gangjin.docx", built.get("TemplatePath"));
        DownloadManager downloads = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // The expected URL is the backend's base URL, then /pdf/acceptTask/, then the build id and
        // ".pdf".
        String pdf = backend.url() + "/pdf/acceptTask/" + built.get("Id") + ".pdf";
        // Robolectric's DownloadManager shadow records enqueued requests without fetching them, so
        // the test counts and reads the requests.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(pdf, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // the download manager's work: the PDF the stand-in built lands where the screen looks for it
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), built.get("Id") + ".pdf");
        // The single downloaded file is expected in the public Downloads directory, named after
        // the build id.
        assertEquals(Collections.singletonList(file), download());
        byte[] pdfBytes = Files.readAllBytes(file.toPath());
        // Decoding the first four bytes as ISO-8859-1 maps each byte to one character, so "%PDF"
        // is the standard PDF header.
        assertEquals("%PDF", new String(pdfBytes, 0, 4, "ISO-8859-1"));
        shadowOf(form).clickMenuItem(R.id.action_submit);
        // The save request is read only after the form finishes.
        await(form::isFinishing);
        Map<String, Object> saved = backend.callsTo("AcceptTaskServer/SaveAcceptTask").get(0).body;
        // The saved record reuses the id that the build assigned, which ties the record to its
        // PDF.
        assertEquals(built.get("Id"), saved.get("Id"));
        assertEquals("3#楼 五层顶板", saved.get("AcceptPosition"));
        assertEquals("主体结构", saved.get("BranchWorks"));
        // The first document is expected to be the file's bytes encoded with standard padded
        // Base64.
        assertEquals(Base64.getEncoder().encodeToString(pdfBytes), ((List<?>) saved.get("Docs")).get(0));
    }
}
