package com.dortalio.manage.widget.doc_view;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.bean.DocDTO;
import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.widget.doc_reader.office.DocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        docView.measure(0, 0);
        docView.layout(0, 0, 480, 800);

        docView.getChildAt(0).findViewById(R.id.doc_layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D1", intent.getStringExtra("id"));
        assertEquals("施工方案.pdf", intent.getStringExtra("name"));
        assertEquals(backend.url() + "/docs/sample.pdf", intent.getStringExtra("url"));
    }
}
