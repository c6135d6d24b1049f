package com.dh.groupTree;

import android.app.Activity;
import android.os.Bundle;

import com.dortalio.manage.R;

/**
 * The Dahua demo's device group screen, opened by TestDpsdkCoreActivity after its log-in. Nothing
 * in the app starts TestDpsdkCoreActivity, so this screen only shows its title.
 */
public class GroupListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_group_list);
        setTitle(R.string.dh_group_list);
    }
}
