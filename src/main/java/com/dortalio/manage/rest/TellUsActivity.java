/*
 * Feedback screen: a text field plus a submit action in the toolbar menu. Choosing the submit item
 * sends the typed text as a SaveTellUsRequest to server "userserver", method "LogIdea", while a
 * progress dialog is shown. On success the screen shows a toast and closes.
 */
package com.dortalio.manage.rest;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.github.lorletro.util.RestService;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SaveTellUsRequest;
import com.dortalio.response.SaveResponse;

public class TellUsActivity extends BaseActivity {

    EditText description;
    XProgressDialog dialog;

    @Override
    public void findView() {
        setContentView(R.layout.user_tellus);
        description = (EditText) findViewById(R.id.tellus_edit);
        super.findView();
        toolbar.setTitle(getResources().getString(R.string.menu_idea));
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu provides the action_submit item handled below.
        getMenuInflater().inflate(R.menu.menu_top_one_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            save();
            // Returning true marks the submit selection as handled, so the base handler does not
            // see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void save() {
        SaveTellUsRequest request = new SaveTellUsRequest();
        request.setServerName("userserver");
        request.setMethorName("LogIdea");
        // The text is sent exactly as typed, without trimming or a length check.
        request.setMessage(description.getText().toString());
        RestService.with(this).newCall(request).showProgressDialog(true).execute(SaveResponse.class, new RestService.OnSyncListener() {
            @Override
            public void onSuccess(Object result) {
                showToast("成功");
                // The screen closes only after the server reports success.
                finish();
            }

            // On failure the screen stays open with the typed text, and no message is shown.
            @Override
            public void onFail(Object result) {

            }
        });
    }
}
