/*
 * Covers the document list and the reader. The first test fills a DocView with a single DocAdapter
 * row, lays it out by hand and clicks the row. It then checks the DocActivity intent, whose
 * relative URL is prefixed with the backend's URL. The other two open DocActivity directly. A
 * remote URL queues a download that AppTest.download performs, after which the reader shows the
 * file and the download button hides. A file already under external storage's manage/Download
 * folder is shown without a download.
 */
package com.dortalio.manage.widget.doc_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortalio.bean.DocDTO;
import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.widget.doc_reader.office.DocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocViewTest extends AppTest {

    @Test
    public void aRowOpensItsDocument() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocView docView = new DocView(host);
        host.setContentView(docView);
        DocDTO.Office doc = new DocDTO.Office();
        doc.setId("D1");
        doc.setName("施工方案.pdf");
        doc.setUrl("/docs/sample.pdf");
        doc.setSize("1KB");
        docView.setAdapter(new DocAdapter(host, Collections.singletonList(doc)));
        // The view is measured and laid out by hand so the row at index 0 exists when getChildAt
        // reads it.
        docView.measure(0, 0);
        docView.layout(0, 0, 480, 800);

        docView.getChildAt(0).findViewById(R.id.doc_layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D1", intent.getStringExtra("id"));
        assertEquals("施工方案.pdf", intent.getStringExtra("name"));
        // The row's relative URL arrives prefixed with the backend's URL.
        assertEquals(backend.url() + "/docs/sample.pdf", intent.getStringExtra("url"));
    }

    @Test
    public void aRemoteDocumentIsDownloadedThenShownInTheReader() throws Exception {
        Intent intent = new Intent(context(), DocActivity.class)
                .putExtra("id", "D2").putExtra("name", "方案.pdf").putExtra("url", backend.url() + "/docs/sample.pdf");
        DocActivity screen = Robolectric.buildActivity(DocActivity.class, intent).setup().get();
        // The button shows while the remote file is not on disk yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_download).getVisibility());
        // Exactly one request is queued; download fetches it, marks it successful and notifies the
        // app.
        assertEquals(1, download().size());
        ViewGroup reader = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.rl_root)).getChildAt(0);
        // The expected size comes from the served file on disk, and the label is the id plus the
        // name's extension, not the display name.
        long size = new File("stubs/server/pages/docs/sample.pdf").length();
        assertEquals("D2.pdf  (" + size + " B)", ((TextView) reader.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void aDownloadedDocumentIsShownInTheReader() throws Exception {
        // The file is named from the id and extension in the folder under external storage that
        // AppTest.asDevice set up; its four bytes give the expected "4 B".
        File file = new File(Environment.getExternalStorageDirectory(), "manage/Download/D1.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        Intent intent = new Intent(context(), DocActivity.class)
                .putExtra("id", "D1").putExtra("name", "施工方案.pdf").putExtra("url", file.getPath());
        DocActivity screen = Robolectric.buildActivity(DocActivity.class, intent).setup().get();
        ViewGroup reader = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.rl_root)).getChildAt(0);
        assertEquals("D1.pdf  (4 B)", ((TextView) reader.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_download).getVisibility());
    }
}
