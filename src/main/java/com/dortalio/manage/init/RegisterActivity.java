/*
 * Collects company registration fields, requests an SMS verification code, and runs a 60-second
 * countdown on the code button before another code can be sent. Tapping the code button calls
 * EmployeeService on a background thread behind a progress dialog. On success it starts SMSService
 * and a Timer that lowers timeLength once a second and posts to handler, which rewrites the button
 * label from the main thread. onPause stops the Timer and onResume restarts the count from the
 * seconds left. The register button checks each field in order and then reads their values.
 */
package com.dortalio.manage.init;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.service.SMSService;
import com.dortalio.response.SaveResponse;
import com.dortalio.webservice.EmployeeService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 企业注册。没有界面启动本页：本版本（非 SaaS）登录页的注册按钮是隐藏的，SaaS 版的注册按钮打开
 * h5-vue 的 /smart/regist 页面，且本页提交注册时不发出任何请求。
 */
public class RegisterActivity extends BaseActivity {

    TextView title;
    TextView requestCode;
    EditText orgName;   //公司名称
    EditText linkPerson;    //联系人
    EditText telNum;    //手机号码
    EditText code;  //验证码
    EditText password1; //密码1
    EditText password2; //密码2
    Button ok;  //提交注册

    /**
     * Seconds left before another code may be requested, where zero means the label shows the send
     * prompt. Timer tasks lower it on the Timer thread, while handler and onResume read it on the
     * main thread.
     */
    int timeLength = 0;
    /**
     * Replaced each time a countdown starts. It is cancelled by onPause, or by its own task when
     * timeLength reaches zero.
     */
    Timer timer;
    /**
     * Created on the first code request and reused by later ones.
     */
    XProgressDialog dialog;
    String edialogType = "";
    String corpBiz;
    String syncHui = "0";



    /**
     * The password fields get the default typeface and a PasswordTransformationMethod, so input is
     * masked but still drawn in the normal font.
     */
    @Override
    public void findView() {
        setContentView(R.layout.user_register);
        requestCode = (TextView)findViewById(R.id.egistration_requestCode);
        title = (TextView)findViewById(R.id.unvisit_top_title);
        orgName = (EditText)findViewById(R.id.activity_egistration_orgname);
        linkPerson = (EditText)findViewById(R.id.activity_egistration_linkperson);
        telNum = (EditText)findViewById(R.id.activity_egistration_tel);
        code = (EditText)findViewById(R.id.activity_egistration_code);
        password1 = (EditText)findViewById(R.id.activity_egistration_password1);
        password2 = (EditText)findViewById(R.id.activity_egistration_password2);
        ok = (Button)findViewById(R.id.activity_egistration_egistration);
        password1.setTypeface(Typeface.DEFAULT);
        password1.setTransformationMethod(new PasswordTransformationMethod());
        password2.setTypeface(Typeface.DEFAULT);
        password2.setTransformationMethod(new PasswordTransformationMethod());
        super.findView();

        toolbar.setTitle(getResources().getString(R.string.user_register));
    }

    /**
     * Both buttons send their clicks to onClick, which dispatches on the view id.
     */
    @Override
    public void setListenner() {
        requestCode.setOnClickListener(this);
        ok.setOnClickListener(this);
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The Timer thread cannot touch views, so each tick posts an empty message here. The handler
     * is built while the activity is constructed on the main thread, so this code runs there. For
     * example, timeLength 42 gives "42" followed by the second string, and 0 restores the send
     * prompt, which lets the code button work again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(timeLength > 0){
                requestCode.setText(timeLength+getResources().getString(R.string.second));
            }else{
                requestCode.setText(getResources().getString(R.string.user_send_check_code));
            }
        }
    };

    /**
     * A countdown resumes only when seconds remain and a timer was created earlier. A cancelled
     * java.util.Timer cannot schedule new tasks, so a fresh Timer replaces it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (timeLength > 0) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The first run has zero delay, so the count drops by one as soon as the page
                    // resumes.
                    timeLength--;
                    handler.sendEmptyMessage(0);
                    // The task stops its own timer at zero so it does not keep ticking below zero.
                    if (timeLength <= 0) {
                        timer.cancel();
                    }
                }
            };
            if (timer != null) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(task, 0, 1000);
            }
        }
    }

    /**
     * Ticking stops while the page is hidden, but timeLength keeps its value, so onResume
     * continues from where the count stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.egistration_requestCode:  //发送验证码
                // The label doubles as the guard: during a countdown it shows seconds rather than
                // the send prompt, so taps are ignored.
                if(requestCode.getText().toString().equals(getResources().getString(R.string.user_send_check_code))){
                    // The number is read on the main thread, and the value is final so the
                    // anonymous task can use it.
                    final String telStr = telNum.getText().toString();
                    new AsyncTask<String,Void,SaveResponse>(){
                        @Override
                        protected SaveResponse doInBackground(String... params) {
                            return EmployeeService.getInstance(RegisterActivity.this).requestSMSCode(telStr);
                        }

                        @Override
                        protected void onPostExecute(SaveResponse saveResponse) {
                            super.onPostExecute(saveResponse);
                            // onPreExecute always showed the dialog before this point, so it is
                            // non-null here.
                            dialog.dismiss();
                            // A null response is reported as the network being unavailable.
                            if (saveResponse == null){
                                showToast(getString(R.string.network_unavailable));
                                return;
                            }else{
                                // A status of "-1" is treated as a refusal, and the server's own
                                // message is shown.
                                if (saveResponse.getStatus().equals("-1")){
                                    showToast(saveResponse.getMsg());
                                    return;
                                }else{
                                    showToast(getResources().getString(R.string.user_send_success));
                                    // Setting 60 and the label at once makes the label stop
                                    // matching the send prompt, which blocks repeat requests right
                                    // away.
                                    timeLength = 60;
                                    requestCode.setText(60+getResources().getString(R.string.second));
                                    Intent intent = new Intent(RegisterActivity.this,SMSService.class);
                                    startService(intent);
                                    final TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            timeLength--;
                                            handler.sendEmptyMessage(0);
                                            if (timeLength <= 0) {
                                                timer.cancel();
                                            }
                                        }
                                    };
                                    // The first tick runs with no delay, so the label moves to 59
                                    // at once and then drops by one each second.
                                    timer = new Timer();
                                    timer.schedule(task, 0, 1000);
                                }
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The dialog is made non-cancelable so it stays up until onPostExecute
                            // dismisses it.
                            if (dialog == null){
                                dialog = new XProgressDialog(RegisterActivity.this);
                                dialog.setMessage(getResources().getString(R.string.waiting));
                            }
                            dialog.show();
                            dialog.setCancelable(false);
                        }
                    }.execute();
                }
                break;
            case R.id.activity_egistration_egistration: //注册
                // The fields are checked top to bottom. The first empty one shakes and shows the
                // not_null text filled with that field's name, and the later ones are not checked.
                if (orgName.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    orgName.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_corp_name)));
                    return;
                }else if (linkPerson.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    linkPerson.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_link)));
                    return;
                }else if (telNum.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    telNum.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_username)));
                    return;
                }else if (code.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    code.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_check_code)));
                    return;
                }else if (password1.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password1.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_password)));
                    return;
                }else if (password2.getText().toString().equals("")){
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password2.startAnimation(shake);
                    showToast(String.format(getResources().getString(R.string.not_null), getResources().getString(R.string.user_repeat_password)));
                    return;
                }else if (!password1.getText().toString().equals(password2.getText().toString())){
                    // Only the repeat field shakes on a mismatch, since the first entry is taken
                    // as the intended password.
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    password2.startAnimation(shake);
                    showToast(getResources().getString(R.string.user_repeat_not_ok));
                    return;
                }else{
                    corpBiz = "FMCG";      //快速消费品
                    String compamyName = orgName.getText().toString();
                    String linkPersonStr = linkPerson.getText().toString();
                    String telStr = telNum.getText().toString();
                    String codeStr = code.getText().toString();
                    String pass1 = password1.getText().toString();
                }
                break;
            case R.id.dialog_checkupdate_ok:
                if(edialogType.equals("find")){
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
