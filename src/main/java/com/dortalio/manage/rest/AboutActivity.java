/*
 * Shows the app name and a version line formatted from the build's version name, under the about
 * title.
 */
package com.dortalio.manage.rest;

import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.pm.BuildConfig;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void findView() {
        setContentView(R.layout.user_about);
        // Follows setContentView so that toolbar is available for the title set next.
        super.findView();
        toolbar.setTitle(getString(R.string.menu_about));
        ((TextView) findViewById(R.id.about_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
