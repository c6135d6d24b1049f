/*
 * Lets a signed-in user set a new password, checking it against a list of default passwords before
 * sending it. findView reads two intent extras, a comma-separated "rule" list and the current
 * password "old", which save() uses later. save() runs local checks, then sends a ChangePassword
 * request to "userserver" through RestService. On success it stores the MD5 of the new password as
 * the access key and hands off to toMainActivity(), which marks the user logged on and opens
 * MainActivity.
 */
package com.dortalio.manage.init;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.Encrypt;
import com.github.lorletro.util.ErrorLog;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SavePasswordRequest;
import com.dortalio.response.SaveResponse;

public class PasswordActivity extends BaseActivity {

    EditText newPassword;
    EditText again;
    Button submit;
    String rule;
    String old;

    @Override
    public void findView() {
        setContentView(R.layout.user_password);
        newPassword = (EditText)findViewById(R.id.password_new);
        again = (EditText)findViewById(R.id.password_again);
        submit = (Button)findViewById(R.id.submit);
        super.findView();

        // Both extras come from the launching intent, and save() reads both without checking them.
        rule = getIntent().getStringExtra("rule");
        old = getIntent().getStringExtra("old");

        toolbar.setTitle("修改密码");
    }

    @Override
    public void setListenner() {
        super.setListenner();
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.submit){
            save();
        }
    }

    /**
     * The checks run in order and the first one that fails stops the method, so at most one toast
     * appears per tap.
     */
    private void save(){
        if(newPassword.getText().toString().equals("")){
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            newPassword.startAnimation(shake);
            showToast("新密码不能为空");
            return;
        }

        if(again.getText().toString().equals("")){
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            again.startAnimation(shake);
            showToast("重复密码不能为空");
            return;
        }

        // On a mismatch both fields shake, because either one may hold the typo.
        if(!again.getText().toString().equals(newPassword.getText().toString())){
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            again.startAnimation(shake);
            newPassword.startAnimation(shake);
            showToast("两次密码不一致");
            return;
        }

        String pwd = newPassword.getText().toString();
        // the new password must not be one of the default passwords
        String[] rules = rule.split(",");
        // Example: rule "123456,888888" splits into two entries, and a pwd of "888888" matches the
        // second one, shows the toast and returns. The match is exact, so spaces around the commas
        // are kept and " 888888" would not match.
        for(String r : rules){
            if(r != null){
                if(r.equals(pwd)){
                    ToastUtils.show(this, "密码校验失败，请检查是否为默认密码");
                    return;
                }
            }
        }

        try {
            SavePasswordRequest request = new SavePasswordRequest();
            // The current password is sent as its MD5 hash, while the new one is sent as typed.
            request.setThisCode(Encrypt.MD5(old));
            request.setNewCode(pwd);

            request.setServerName("userserver");
            request.setMethorName("ChangePassword");

            RestService.with(this)
                    .newCall(request)
                    .showProgressDialog(true)
                    .execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
                        @Override
                        public void onSuccess(SaveResponse response) {
                            // On success the MD5 of the new password becomes the stored access
                            // key.
                            UssContext.getInstance(PasswordActivity.this).setAccessKey(Encrypt.MD5(pwd));
                            showToast("密码修改成功");
                            toMainActivity();
                        }

                        @Override
                        public void onFail(SaveResponse result) {
                            // A toast appears only when there is no response at all; a non-null
                            // failure shows nothing here.
                            if (result == null)
                                showToast("密码修改失败");
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending the request is passed to ErrorLog.save and
            // no toast is shown.
            ErrorLog.save("修改密码", e, true);
        }
    }

    /**
     * The logged-on flag is committed before MainActivity starts, and finish() removes this page
     * from the back stack.
     */
    private void toMainActivity(){
        UssContext.getInstance(this).setLogOn(true);
        UssContext.getInstance(this).commit();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Activity", "LoginActivity");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
