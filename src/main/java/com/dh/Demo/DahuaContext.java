/*
 * Keeps one process-wide session with a fixed server through the IDpsdkCore SDK. getInstance
 * creates the SDK instance once and stores its handle in m_ReValue.nReturnValue. login() runs
 * LoginTask on a background thread, and its result sets m_loginHandle to 1 or 0. getDpsdkHandle
 * and logout depend on that flag, so the handle is handed out only after a login has finished
 * successfully.
 */
package com.dh.Demo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;

public class DahuaContext {

    private static DahuaContext dahuaContext;
    private static DahuaContext instance;

    private static final String SERVER_IP = "203.0.113.10";
    private static final String SERVER_PORT = "9000";
    private static final String SERVER_USERNAME = "demo_user";
    private static final String SERVER_PASSWORD = "YOUR_PASSWORD";
    /**
     * m_loginHandle is a flag, not a handle: it is 1 after a successful login and 0 otherwise. The
     * SDK handle itself is m_ReValue.nReturnValue.
     */
    static int m_nLastError = 0;
    static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
    static long m_loginHandle = 0;

    private DahuaContext() { }

    /**
     * Not synchronized. DPSDK_Create runs only when no instance exists, that is on the first call
     * or after destory, and its return code is kept in m_nLastError.
     */
    public static DahuaContext getInstance(Context context){
        if(dahuaContext == null){
            dahuaContext = new DahuaContext();
            m_nLastError = IDpsdkCore.DPSDK_Create(1, m_ReValue);
        }
        return dahuaContext;
    }

    public int getDpsdkHandle(){
        if(m_loginHandle == 1){
            return m_ReValue.nReturnValue;
        }else
            return 0;
    }

    public void login(){
        new LoginTask().execute();
    }

    /**
     * A logout that returns nonzero leaves the flag at 1.
     */
    public void logout(){
        if(m_loginHandle == 0)
            return;

        int nRet = IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 30000);
        if(nRet == 0){
            m_loginHandle = 0;
        }
    }

    /**
     * Clearing the singleton makes the next getInstance create a new SDK instance.
     */
    public void destory(){
        IDpsdkCore.DPSDK_Destroy(m_ReValue.nReturnValue);
        m_loginHandle = 0;
        dahuaContext = null;
    }

    class LoginTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Any earlier session is closed first, and the flag is cleared whatever the logout
            // returns.
            if (m_loginHandle != 0) {
                IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 30000);
                m_loginHandle = 0;
            }
            Login_Info_t stuLong = new Login_Info_t();
            Integer ret = 0;

            stuLong.szIp = SERVER_IP.getBytes();
            stuLong.nPort = Integer.parseInt(SERVER_PORT);
            stuLong.szUsername = SERVER_USERNAME.getBytes();
            stuLong.szPassword = SERVER_PASSWORD.getBytes();
            stuLong.nProtocol = 2;

            ret = IDpsdkCore.DPSDK_Login(m_ReValue.nReturnValue, stuLong, 30000);

            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the UI thread. A return code of 0 means success, and only then is the
            // compress type set and the flag raised.
            if (result == 0) {
                Log.d("DpsdkLogin success:", "" + result);
                IDpsdkCore.DPSDK_SetCompressType(m_ReValue.nReturnValue, 0);
                m_loginHandle = 1;
            } else {
                Log.d("DpsdkLogin failed:", "" + result);
                m_loginHandle = 0;
            }
        }
    }
}
