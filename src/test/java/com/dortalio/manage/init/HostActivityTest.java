package com.dortalio.manage.init;

import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest extends AppTest {

    @Test
    public void confirmTestsTheTypedAddressAndSavesIt() throws Exception {
        // The stored host answers nothing: the test call must go to the typed address.
        UssContext.getInstance(context()).setHost("http://localhost:9");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.findViewById(R.id.user_host_confirm).performClick();
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) host.findViewById(R.id.user_host_new_address)).setText(backend.url());
        host.findViewById(R.id.user_host_confirm).performClick();
        await(host::isFinishing);
        assertEquals(1, backend.callsTo("AppServer/Test").size());
        UssContext.clear();
        assertEquals(backend.url(), UssContext.getInstance(context()).getHost());
        assertEquals(backend.url(), UssContext.getInstance(context()).getHostList());
    }

    @Test
    public void aPickedSavedAddressIsKept() throws Exception {
        UssContext.getInstance(context()).setHostList("http://a.example:8080,http://b.example:8080");
        UssContext.getInstance(context()).commit();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertEquals("http://b.example:8080", ((TextView) host.findViewById(R.id.user_host2_address)).getText().toString());
        host.findViewById(R.id.user_host2_layout).performClick();
        assertTrue(host.isFinishing());
        UssContext.clear();
        assertEquals("http://b.example:8080", UssContext.getInstance(context()).getHost());
    }
}
