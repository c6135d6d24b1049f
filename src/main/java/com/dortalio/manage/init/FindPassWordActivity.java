/*
 * Password-reset screen: the user asks for an SMS code, then submits the phone number, the code
 * and a repeated new password. The code request runs on an AsyncTask through EmployeeService. On
 * success it starts SMSService and a one-second Timer that counts timeLength down from 60 and
 * posts to handler, which redraws the request label on the main thread. The label text doubles as
 * state, because a request click is ignored unless the label shows the send-code string. onPause
 * cancels the timer and onResume rebuilds it, so the countdown only advances while the screen is
 * visible.
 */
package com.dortalio.manage.init;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.util.RestService;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.service.SMSService;
import com.dortalio.request.ResetPassWordRequest;
import com.dortalio.response.SaveResponse;
import com.dortalio.webservice.EmployeeService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */

public class FindPassWordActivity extends BaseActivity {

    EditText tel;//手机号
    EditText code;//验证码
    EditText password1;
    EditText password2;
    TextView textView;//请求验证码按钮
    Button button;//找回密码按钮
    XProgressDialog dialog;
    /**
     * Read by the dialog_checkupdate_ok branch of onClick to fill the code field.
     */
    SaveResponse response;

    //重设密码相关
    TextView title;
    //重设密码相关

    int timeLength = 0;
    /**
     * This is replaced after each cancel rather than reused, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    Timer timer;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch
     * textView, while the timer thread only sends empty messages. It reads timeLength when it
     * runs: a value of 60 shows as 60 plus the seconds suffix, and 0 restores the send-code text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeLength > 0) {
                textView.setText(timeLength + getResources().getString(R.string.second));
            } else {
                textView.setText(getResources().getString(R.string.user_send_check_code));
            }
        }
    };

    @Override
    public void findView() {
        // Views are bound before super.findView(), and toolbar is used only after that base call
        // has run.
        setContentView(R.layout.user_findpassword);
        tel = (EditText) findViewById(R.id.activity_find_tel);
        code = (EditText) findViewById(R.id.activity_find_code);
        textView = (TextView) findViewById(R.id.find_requestCode);

        //重设密码相关
        title = (TextView) findViewById(R.id.unvisit_top_title);
        //重设密码相关

        button = (Button) findViewById(R.id.activity_find_findpassword);
        password1 = (EditText) findViewById(R.id.find_password1);
        password2 = (EditText) findViewById(R.id.find_password2);
        password1.setTypeface(Typeface.DEFAULT);
        password1.setTransformationMethod(new PasswordTransformationMethod());
        password2.setTypeface(Typeface.DEFAULT);
        password2.setTransformationMethod(new PasswordTransformationMethod());

        super.findView();

        toolbar.setTitle(getResources().getString(R.string.user_reset_password));
    }

    @Override
    public void setListenner() {
        // Both clicks go to this activity's onClick, which tells them apart by view id.
        button.setOnClickListener(this);
        textView.setOnClickListener(this);

        super.setListenner();

        //手机号监听
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.find_requestCode://点击请求短信验证码部分
                // While the countdown runs, the label shows a seconds value, so this text
                // comparison ignores clicks until the handler restores the send-code string at
                // zero.
                if (!textView.getText().toString().equals(getResources().getString(R.string.user_send_check_code))) {
                    //判断是否是请求验证码按钮，而不是点击发送60秒
                    break;
                }

                // The phone number is read once on the main thread and captured as final, because
                // doInBackground must not touch views.
                final String telStr = tel.getText().toString();
                //请求网络，获取验证码
                new AsyncTask<String, Void, SaveResponse>() {

                    @Override
                    protected SaveResponse doInBackground(String... strings) {
                        // This runs off the main thread, and a null result is treated below as no
                        // network.
                        SaveResponse response = EmployeeService.getInstance(FindPassWordActivity.this).requestSMSCode(telStr);
                        return response;
                    }

                    @Override
                    protected void onPostExecute(SaveResponse response) {
                        super.onPostExecute(response);
                        // onPreExecute always runs before this and creates the dialog if needed,
                        // so dialog is non-null here.
                        dialog.dismiss();
                        if (response == null) {
                            showToast(getString(R.string.network_unavailable));
                            return;
                        }

                        // Status "-1" is the only failure code checked; any other status is taken
                        // as a sent code.
                        if (response.getStatus().equals("-1")) {
                            //各种失败
                            showToast(response.getMsg());
                        } else {
                            //成功
                            showToast(String.format(getResources().getString(R.string.success), getResources().getString(R.string.user_send_check_code)));
                            //启动监听短信服务
                            timeLength = 60;
                            // The label is set at once so the guard above blocks a second request
                            // before the first tick arrives.
                            textView.setText("60秒");
                            Intent intent = new Intent(FindPassWordActivity.this, SMSService.class);
                            startService(intent);

                            // Each tick posts first and then decrements. Starting at 60, the 60th
                            // tick (at 59 s) brings timeLength to 0 and cancels the timer, and the
                            // handler, reading 0, restores the send-code text.
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                    timeLength--;
                                    if (timeLength <= 0) {
                                        timer.cancel();
                                    }
                                }
                            };
                            timer = new Timer();
                            // With a delay of 0 and a period of 1000 ms, the first tick runs
                            // immediately.
                            timer.schedule(timerTask, 0, 1000);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog is created once and reused by later requests.
                        if (dialog == null) {
                            dialog = new XProgressDialog(FindPassWordActivity.this);
                            dialog.setMessage(getResources().getString(R.string.waiting));
                        }
                        dialog.show();
                    }
                }.execute();
                break;
            case R.id.activity_find_findpassword:
                //点击重设密码部分
                if (tel.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    tel.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_username)));
                    return;
                }
                if (password1.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password1.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_password)));
                    return;
                }
                if (password2.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password2.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_repeat_password)));
                    return;
                }
                // On a mismatch, the repeat field is the one that shakes.
                if (!password1.getText().toString().equals(password2.getText().toString())) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password2.startAnimation(shake);
                    showToast(getResources().getString(R.string.user_repeat_not_ok));
                    return;
                }

                if (code.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    code.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_check_code)));
                    return;
                }

                ResetPassWordRequest resetPassWordRequest = new ResetPassWordRequest();
                // The phone number is sent as the user name, with the SMS code as the verification
                // value.
                resetPassWordRequest.setMethorName("ResetPassword");
                resetPassWordRequest.setServerName("UserServer");
                resetPassWordRequest.setUserName(tel.getText().toString());
                resetPassWordRequest.setVerification(code.getText().toString());
                resetPassWordRequest.setPassWord(password1.getText().toString());

                // RestService shows its own progress dialog. On success the screen closes with a
                // toast; on failure this listener does nothing.
                RestService.with(this).newCall(resetPassWordRequest).showProgressDialog(true).execute(SaveResponse.class,
                        new RestService.OnSyncListener<SaveResponse>() {
                            @Override
                            public void onSuccess(SaveResponse response) {
                                showToast(String.format(getResources().getString(R.string.success), getResources().getString(R.string.user_reset_password)));
                                finish();
                            }

                            @Override
                            public void onFail(SaveResponse response) {

                            }
                        });
                break;
            case R.id.dialog_checkupdate_ok://填入验证码
                code.setText(response.getResult());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes a countdown that onPause cut off; timeLength kept its value while paused,
        // so the count picks up where it stopped.
        if (timeLength > 0) {
            //返回的时候，继续计时
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    timeLength--;
                    if (timeLength <= 0) {
                        timer.cancel();
                    }
                }
            };
            //可能timer已经被destory掉了
            if (timer != null) {
                // The timer was already cancelled in onPause, so cancelling it again is harmless,
                // and a new Timer is needed to take the task. If timer is null, the countdown does
                // not restart.
                timer.cancel();
                timer = new Timer();
                timer.schedule(timerTask, 0, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here means the countdown pauses while the screen is hidden instead of ticking
        // in the background.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the package's versionName, or a fixed fallback string if the package lookup throws.
     */
    public String getVersion() {
        String version;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            //应该不会出现
            version = "2.9";
        }

        return version;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the event is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
