package com.dortalio.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.UssConstant;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.request.X5LoginRequest;
import com.github.lorletro.response.LoginResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.Encrypt;
import com.github.lorletro.util.RestService;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.apkservice.ContextHelper;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.init.FindPassWordActivity;
import com.dortalio.manage.init.HostActivity;
import com.dortalio.manage.init.PasswordActivity;
import com.dortalio.request.UserLoginRequest;
import com.dortalio.response.UssStringResponse;

public class LoginActivity extends BaseActivity{

    EditText userName;
    EditText password;
    Button user_login_button;
    Button user_login_register;
    TextView user_forget_password;
    TextView user_login_host;
    private XProgressDialog dialog;

    @Override
    public void findView() {
        setContentView(R.layout.user_login);
        userName = (EditText) findViewById(R.id.user_login_username);
        password = (EditText) findViewById(R.id.user_login_password);
        user_login_button = (Button) findViewById(R.id.user_login_button);
        user_login_register = (Button) findViewById(R.id.user_login_register);
        user_forget_password = (TextView) findViewById(R.id.user_forget_password);
        user_login_host = (TextView) findViewById(R.id.user_login_host);
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());

        super.findView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView textView = (TextView) findViewById(R.id.user_login_title);
        if(textView != null){
            textView.setText("欢迎来到" + getResources().getString(R.string.app_name));
        }

        if(UssContext.getInstance(this).isSaas()) {
            user_login_host.setVisibility(View.GONE);
            user_login_register.setVisibility(View.VISIBLE);
        }else{
            user_login_host.setVisibility(View.VISIBLE);
            user_login_register.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListenner() {
        user_login_button.setOnClickListener(this);
        user_login_register.setOnClickListener(this);
        user_forget_password.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        userName.setText(UssContext.getInstance(this).getUserName());
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.user_login_button) {
            if(UssContext.getInstance(this).getHost() == null || UssContext.getInstance(this).getHost().length()==0){
                showToast("请设置服务器地址");
                startActivity(new Intent(LoginActivity.this, HostActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            if(UssContext.getInstance(this).isSaas()){
                loginSaas();
            }else{
                login();
            }
        } else if (id == R.id.user_login_register) {
            UssMenu ussMenu = new UssMenu();
            ussMenu.setTarget("h5-vue");
            ussMenu.setUrl("/h5-vue/#/smart/regist");
            RouteUtils.route(this, ussMenu);
        } else if (id == R.id.user_forget_password) {
            if(UssContext.getInstance(this).getHost() == null || UssContext.getInstance(this).getHost().length()==0){
                showToast("请设置服务器地址");
                startActivity(new Intent(LoginActivity.this, HostActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            password.setText("");
            startActivity(new Intent(LoginActivity.this, FindPassWordActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.user_login_host) {
            startActivity(new Intent(LoginActivity.this, HostActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void login() {
        if(dialog == null) {
            dialog = new XProgressDialog(LoginActivity.this);
            dialog.setMessage(getString(com.github.lorletro.R.string.waiting));
        }
        dialog.show();
        final String userNameText = userName.getText().toString();
        final String passwordText = password.getText().toString();
        final X5LoginRequest request = new X5LoginRequest(this, userNameText).setPassword4SourceCode(passwordText);
        RestService.with(this).newCall(request).showProgressDialog(false).execute(LoginResponse.class, new RestService.OnSyncListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                setLoginSuccess(LoginActivity.this, request, response, false);
                LoginActivity.this.updateContext();
            }

            @Override
            public void onFail(LoginResponse response) {
                if(dialog != null){
                    dialog.dismiss();
                }
                if(response != null && response.getMsg() != null && response.getMsg().length() != 0){
                    LoginActivity.this.showToast(response.getMsg());
                }else{

                    LoginActivity.this.showToast("登录失败，请检查网络是否畅通，用户名、密码是否正确");
                }
            }
        });
    }

    private void loginSaas() {
        if(dialog == null) {
            dialog = new XProgressDialog(LoginActivity.this);
            dialog.setMessage(getString(com.github.lorletro.R.string.waiting));
        }
        dialog.show();
        final String userNameText = userName.getText().toString();
        final String passwordText = password.getText().toString();

        final UserLoginRequest request = new UserLoginRequest();
        request.setUserName(userNameText);
        request.setPassWord(Encrypt.MD5(passwordText));
        request.setServerName("user/login");
        ApiService.with(this).newCall(request).showProgressDialog(false).execute(LoginResponse.class, new ApiService.OnSyncListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                setLoginSuccess(LoginActivity.this, request, response, false);
                LoginActivity.this.updateContext();
            }

            @Override
            public void onFail(LoginResponse response) {
                if(dialog != null){
                    dialog.dismiss();
                }
                if(response != null && response.getMsg() != null && response.getMsg().length() != 0){
                    LoginActivity.this.showToast(response.getMsg());
                }else{

                    LoginActivity.this.showToast("登录失败，请检查网络是否畅通，用户名、密码是否正确");
                }
            }
        });
    }

    public static void setLoginSuccess(Context context, UssRequest request, LoginResponse response, boolean demo){
        UssContext ussContext = UssContext.getInstance(context);
        if(request instanceof X5LoginRequest) {
            X5LoginRequest x5LoginRequest = (X5LoginRequest) request;
            //删除工作项信息
            if(!ussContext.getUserName().equals(x5LoginRequest.getUserName())){
                ussContext.setProject(null);
                ussContext.setProjBenchModule("");
            }
            ussContext.setUserName(x5LoginRequest.getUserName());
            ussContext.setAccessKey(x5LoginRequest.getPassWord());
        }

        if(request instanceof UserLoginRequest) {
            UserLoginRequest userLoginRequest = (UserLoginRequest) request;
            //删除工作项信息
            if(!ussContext.getUserName().equals(userLoginRequest.getUserName())){
                ussContext.setProject(null);
                ussContext.setProjBenchModule("");
            }
            ussContext.setUserName(userLoginRequest.getUserName());
            ussContext.setAccessKey(userLoginRequest.getPassWord());
        }
        ussContext.setLogOn(false);
        ussContext.setDemo(demo);
        ussContext.setAccessToken(response.getResult().getAccessToken());
        ussContext.setProjBench(null);
        ussContext.setWorkBench(null);
        ussContext.commit();
    }

    private void updateContext() {
        ContextHelper.getInstance().init(this, dialog, new ContextHelper.Callback() {
            @Override
            public void onSuccess() {
                checkPassword();
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void checkPassword() {
        final String strPassword = password.getText().toString();
        UssRequest request = new UssRequest();
        request.setServerName("user/getPasswordRule");
        ApiService.with(this).newCall(request).showProgressDialog(false).execute(UssStringResponse.class, new ApiService.OnSyncListener<UssStringResponse>() {
            @Override
            public void onSuccess(UssStringResponse response) {
                if(response != null && response.getResult() != null && response.getResult().length()!=0){
                    String[] rulesStr = response.getResult().split(",");

                    for(String rule : rulesStr) {
                        if (rule != null && rule.equals(strPassword)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
                            intent.putExtra("rule", response.getResult());
                            intent.putExtra("old", strPassword);
                            LoginActivity.this.startActivity(intent);
                            LoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            return;
                        }
                    }
                        toMainActivity();
                }else{
                    toMainActivity();
                }

            }

            @Override
            public void onFail(UssStringResponse response) {
                if(dialog != null){
                    dialog.dismiss();
                }
                if(response != null && response.getMsg() != null && response.getMsg().length() != 0){
                    LoginActivity.this.showToast(response.getMsg());
                }else{

                    LoginActivity.this.showToast("获取默认密码失败");
                }
            }
        });
    }

    private void toMainActivity(){
        if(dialog != null){
            dialog.dismiss();
        }
        UssContext.getInstance(this).setLogOn(true);
        UssContext.getInstance(this).commit();

        UssMenu menu = UssContext.getInstance(this).getNext();
        if(menu != null && UssContext.getInstance(this).isPad()) {
            menu.setFullScreen("1");
            RouteUtils.route(this, menu);
        }else {
            UssApplication.getInstance().setInitJky(false);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("Activity", "LoginActivity");
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        LoginActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_address) {
            startActivity(new Intent(LoginActivity.this, HostActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }else if (id == R.id.action_product_info) {
            Intent intent = new Intent(LoginActivity.this, WebJsActivity.class);
            intent.putExtra("title", item.getTitle().toString());
            intent.putExtra("url", UssConstant.getPMProductUrl());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }else if (id == R.id.action_domain_info) {
            Intent intent = new Intent(LoginActivity.this, WebJsActivity.class);
            intent.putExtra("title", item.getTitle().toString());
            intent.putExtra("url", UssConstant.getPMCompanyUrl());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }else if (id == R.id.action_sale_info) {
            Intent intent = new Intent(LoginActivity.this, WebJsActivity.class);
            intent.putExtra("title", item.getTitle().toString());
            intent.putExtra("url", UssConstant.getPMSaleUrl());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
