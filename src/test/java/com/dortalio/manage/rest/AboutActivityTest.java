/*
 * Builds AboutActivity with no extras and no login, and compares the exact app name and version
 * text it shows, so any change to either string needs this test updated.
 */
package com.dortalio.manage.rest;

import android.widget.TextView;

import com.dortalio.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppNameAndVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("项目管理", ((TextView) a.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("版本 1.8.7", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
    }
}
