package com.dortalio.cordova.plugin.wellsign;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.test.AppTest;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The signing screens, started with the request their callers send: the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest extends AppTest {

    private static Intent request(Class<?> screen, String flag) {
        WellSignPlugin.WellSignRequestBean model = new WellSignPlugin.WellSignRequestBean();
        model.setFlag(flag);
        model.setName("张三");
        model.setUrl("file:///sdcard/manage/meet/a.pdf");
        model.setPdfUrl("/sdcard/manage/meet/a.pdf");
        return new Intent(context(), screen).putExtra("model", JsonUtils.toJson(model));
    }

    @Test
    public void theSignScreensStopAtTheRefusedLicence() {
        // a meeting note: nothing is opened and no answer is set
        WsSignActivity note = Robolectric.buildActivity(WsSignActivity.class, request(WsSignActivity.class, "meetNote")).setup().get();
        assertFalse(note.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(note).getResultCode());

        // a signature: the request is read only after a granted licence, so the screen cannot show it
        NullPointerException unread = assertThrows(NullPointerException.class, () ->
                Robolectric.buildActivity(WsUserSelfActivity.class, request(WsUserSelfActivity.class, "sign")).setup());
        assertEquals("findView", unread.getStackTrace()[0].getMethodName());
    }
}
