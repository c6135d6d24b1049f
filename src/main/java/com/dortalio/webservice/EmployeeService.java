/*
 * Synchronous calls about employees, made through one shared instance. getInstance creates it
 * once, on the application context, and requestSMSCode builds a request naming the server and
 * method and hands it to RestService.
 */
package com.dortalio.webservice;

import android.content.Context;

import com.github.lorletro.util.RestService;
import com.dortalio.request.ResetPassWordRequest;
import com.dortalio.response.SaveResponse;

/**
 * 员工相关的同步调用（在后台线程中执行）。
 */
public class EmployeeService {
    private static EmployeeService instance;
    private final Context context;

    private EmployeeService(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads asking at the same time cannot each build an instance; only
     * the application context is kept, not the activity passed in.
     */
    public static synchronized EmployeeService getInstance(Context context) {
        if (instance == null) {
            instance = new EmployeeService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 请求服务器向手机号发送短信验证码（UserServer/RequestSMSCode）。网络不通时返回 status -404。
     */
    public SaveResponse requestSMSCode(String tel) {
        ResetPassWordRequest request = new ResetPassWordRequest();
        request.setServerName("UserServer");
        request.setMethorName("RequestSMSCode");
        // The phone number goes in the userName field; no other field of the request is set here.
        request.setUserName(tel);
        return RestService.with(context).getResponse(request, SaveResponse.class);
    }
}
