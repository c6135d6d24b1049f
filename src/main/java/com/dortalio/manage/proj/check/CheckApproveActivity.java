/*
 * Builds a SaveCheckApproveRequest from a pass-or-refuse choice and a note, then sends it.
 * findView reads the answer's id and kind and relabels the screen for that kind. save checks that
 * a choice was made, and that a refusal carries text, before any request goes out.
 */
package com.dortalio.manage.proj.check;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SaveCheckApproveRequest;
import com.dortalio.response.SaveResponse;

/**
 * Decides on an answer to a check (extras id = the answer's id, kind "review" or "delay"): pass
 * or refuse, with a note. Saved through CheckServer/SaveCheckApprove; the check's screen below
 * reloads when this closes.
 */
public class CheckApproveActivity extends BaseActivity {

    private String id;
    private String kind;

    protected RadioButton pm_check_approve_pass;
    protected RadioButton pm_check_approve_refuse;
    protected EditText pm_check_approve_content;

    @Override
    public void findView() {
        setContentView(R.layout.pm_check_approve);
        pm_check_approve_pass = (RadioButton) findViewById(R.id.pm_check_approve_pass);
        pm_check_approve_refuse = (RadioButton) findViewById(R.id.pm_check_approve_refuse);
        pm_check_approve_content = (EditText) findViewById(R.id.pm_check_approve_content);
        super.findView();

        id = getIntent().getStringExtra("id");
        kind = getIntent().getStringExtra("kind");
        // Only the exact string "delay" counts; a null or unknown kind gets the review wording.
        boolean delay = "delay".equals(kind);
        toolbar.setTitle(getString(delay ? R.string.pm_check_delay_approve : R.string.pm_check_approve));
        pm_check_approve_pass.setText(getString(delay ? R.string.pm_check_approve_agree : R.string.pm_check_approve_pass));
        pm_check_approve_refuse.setText(getString(delay ? R.string.pm_check_approve_disagree : R.string.pm_check_approve_refuse));
    }

    @Override
    public void setListenner() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            save();
        }
    }

    private void save() {
        // If neither button is checked, nothing is sent.
        if (!pm_check_approve_pass.isChecked() && !pm_check_approve_refuse.isChecked()) {
            showToast("请选择审核结果");
            return;
        }
        String content = pm_check_approve_content.getText().toString();
        // A refusal says why.
        if (pm_check_approve_refuse.isChecked() && content.length() == 0) {
            showToast("请填写审核意见");
            return;
        }
        SaveCheckApproveRequest request = new SaveCheckApproveRequest();
        request.setId(id);
        request.setKind(kind);
        // The decision is sent as "1" for pass and "0" for refuse, and the kind is passed through
        // unchanged.
        request.setApprove(pm_check_approve_pass.isChecked() ? "1" : "0");
        // A pass may carry an empty note.
        request.setContent(content);
        request.setServerName("CheckServer");
        request.setMethorName("SaveCheckApprove");
        RestService.with(this).newCall(request).showProgressDialog(true).execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
            @Override
            public void onSuccess(SaveResponse result) {
                showToast("提交成功");
                // Success returns RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(SaveResponse result) {
                // Only a null result shows a toast here.
                if (result == null)
                    showToast("提交失败，请稍后重试");
            }
        });
    }
}
