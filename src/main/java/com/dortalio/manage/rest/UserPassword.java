/*
 * Change-password screen. initData fetches a comma-separated list of rejected passwords from
 * "user/getPasswordRule" into rule. The submit menu item runs save, which stops at the first empty
 * field or at a mismatch between the new password and its confirmation. It then rejects a new
 * password equal to any entry in rule. If those checks pass, it sends "user/changePassword" with
 * the MD5 digest of the old password and the new password as typed. On success it stores the MD5
 * of the new password as the UssContext access key. If save runs before the rule request returns,
 * rule is still null and the list check is skipped.
 */
package com.dortalio.manage.rest;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.github.lorletro.UssContext;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.Encrypt;
import com.github.lorletro.util.ErrorLog;
import com.github.lorletro.util.ToastUtils;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SavePasswordRequest;
import com.dortalio.response.SaveResponse;
import com.dortalio.response.UssStringResponse;

public class UserPassword extends BaseActivity {

    EditText old, again, newPassword;
    XProgressDialog dialog;
    /**
     * Stays null until getRule succeeds, and stays null if that request fails.
     */
    String rule;

    @Override
    public void findView() {
        setContentView(R.layout.user_motify_password);
        old = (EditText) findViewById(R.id.office_usermotifypassword_old);
        newPassword = (EditText) findViewById(R.id.office_usermotifypassword_new);
        again = (EditText) findViewById(R.id.office_usermotifypassword_again);
        super.findView();
        toolbar.setTitle(getString(R.string.menu_password));
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
        // The rule request runs without a progress dialog, so the form stays usable while it
        // loads.
        getRule();
    }

    /**
     * 提交按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the submit button whose action_submit id onOptionsItemSelected routes to save.
        getMenuInflater().inflate(R.menu.menu_top_one_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 提交点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_submit) {
            save();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 查询密码规则
     */
    private void getRule() {
        UssRequest Request = new UssRequest();
        Request.setServerName("user/getPasswordRule");
        ApiService
                .with(this)
                .newCall(Request)
                .showProgressDialog(false)
                .execute(UssStringResponse.class,
                        new ApiService.OnSyncListener<UssStringResponse>() {
                            @Override
                            public void onSuccess(UssStringResponse response) {
                                rule = response.getResult();
                            }

                            @Override
                            public void onFail(UssStringResponse response) {

                            }
                        });

    }

    /**
     * 上传旧密碼和新密碼
     */
    private void save() {

        // Each check shakes the offending field, shows one message and returns, so only the first
        // problem is reported.
        if (old.getText().toString().equals("")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            old.startAnimation(shake);
            showToast("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801");

            return;
        }
        if (newPassword.getText().toString().equals("")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            newPassword.startAnimation(shake);
            showToast("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");

            return;
        }
        if (again.getText().toString().equals("")) {

            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            again.startAnimation(shake);
            showToast("\u91cd\u590d\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");

            return;
        }
        // On a mismatch both new-password fields shake, sharing one Animation instance.
        if (!again.getText().toString().equals(newPassword.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            again.startAnimation(shake);
            newPassword.startAnimation(shake);
            showToast("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");

            return;
        }
        boolean is = true;
        if (rule != null && rule.length() > 0) {
            String inputPassword = newPassword.getText().toString();
            // Matching is exact on whole entries, with no trimming. Example: with rule
            // "123456,000000" and the new password "000000", the second entry matches, so is
            // becomes false. A rule entry of " 000000" would not match.
            String[] ruleStr = rule.split(",");
            for (String r : ruleStr) {
                if (r != null && r.equals(inputPassword)) {
                    is = false;
                    break;
                }
            }
        }

        if (!is) {
            ToastUtils.show(this, "\u5bc6\u7801\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u4e3a\u9ed8\u8ba4\u5bc6\u7801");
            return;
        }

        try {

            SavePasswordRequest request = new SavePasswordRequest();
            // Only the old password is sent as an MD5 digest; the new one is sent exactly as
            // typed.
            request.setThisCode(Encrypt.MD5(old.getText().toString()));
            // Final so that the success callback can hash the same value after the request
            // returns.
            final String pwd = newPassword.getText().toString();
            request.setNewCode(pwd);
            request.setServerName("user/changePassword");
            ApiService
                    .with(this)
                    .newCall(request)
                    .showProgressDialog(true)
                    .execute(SaveResponse.class,
                            new ApiService.OnSyncListener<SaveResponse>() {
                                @Override
                                public void onSuccess(SaveResponse response) {
                                    // The access key is set to the MD5 of the new password, and
                                    // commit persists it. The form is not cleared and the screen
                                    // stays open.
                                    UssContext.getInstance(UserPassword.this).setAccessKey(Encrypt.MD5(pwd));
                                    UssContext.getInstance(UserPassword.this).commit();
                                    showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f");

                                }

                                @Override
                                public void onFail(SaveResponse response) {

                                }
                            });

        } catch (Exception e) {
            // Any exception thrown while building or starting the request is logged through
            // ErrorLog.save.
            ErrorLog.save("\u4fee\u6539\u5bc6\u7801", e, true);
        }
    }

}
