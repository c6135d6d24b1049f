/*
 * Login screen that signs in to a server typed in by the user. onCreate creates the SDK instance
 * with a status callback, restores the last saved server, port and user from preferences, and
 * wires the button. A click checks the port, shows a progress dialog and runs LoginTask, which
 * drops any earlier session, saves the fields and logs in on a background thread. onPostExecute
 * closes the dialog and, on success, opens GroupListActivity. The handle and login flag are
 * static, so they outlive one activity instance until onDestroy logs out and destroys the SDK
 * instance.
 */
package com.dh.Demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fDPSDKStatusCallback;
import com.dh.groupTree.GroupListActivity;

public class TestDpsdkCoreActivity extends Activity
{
Button m_btLogin;
	static IDpsdkCore dpsdkcore = new IDpsdkCore();
	
	EditText m_serverIp;
	EditText m_serverPort;
	EditText m_serverUserName;
	EditText m_serverPassword;
	
	static int m_nLastError = 0; 
	static Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
	/**
	 * Flag rather than handle: 1 after a successful login, otherwise 0.
	 */
	static long	m_loginHandle = 0;
	protected ProgressDialog mProgressDialog;
	private String isfirstLogin;
	Resources res;
	
     /** Called when the activity is first created. */
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.main);    
         
         Log.d("onCreate:", ""+m_nLastError);
         // Runs on every onCreate; the handle left in m_ReValue.nReturnValue is used by all later
         // calls.
         m_nLastError =  IDpsdkCore.DPSDK_Create(1, m_ReValue);
         
     	// The callback only logs the status value.
     	IDpsdkCore.DPSDK_SetDPSDKStatusCallback(m_ReValue.nReturnValue, new fDPSDKStatusCallback() {
			public void invoke(int nUserID, int nStatus) {
				Log.v("fDPSDKStatusCallback", "nStatus = " + nStatus);
			}
		});
          
         Log.d("DpsdkCreate:", ""+m_nLastError);
         
         m_btLogin= (Button)findViewById(R.id.buttonLogin);
         
         m_serverIp = (EditText)findViewById(R.id.editText_server);
         m_serverPort = (EditText)findViewById(R.id.editText_server_Port);
         m_serverUserName = (EditText)findViewById(R.id.editText_server_user);
         m_serverPassword = (EditText)findViewById(R.id.editText_server_password);
         
         // ISFIRSTLOGIN defaults to empty, so fields are restored only after saveLoginInfo has
         // written "false".
         isfirstLogin = getSharedPreferences("LOGININFO",MODE_PRIVATE).getString("ISFIRSTLOGIN", "");
         if(isfirstLogin.equals("false")){
         setEditTextContent();
         }
         
         m_btLogin.setOnClickListener(new View.OnClickListener(){
         
         	@Override
         	public void onClick(View v) {
         		try {
         			// The port is checked here on the UI thread, so the parse of the same trimmed
         			// text in LoginTask does not throw unless the text changes in between.
         			Integer.parseInt(m_serverPort.getText().toString().trim());
         		} catch (NumberFormatException e) {
         			Toast.makeText(getApplicationContext(), "invalid port", Toast.LENGTH_SHORT).show();
         			return;
         		}
         		showLoadingProgress(R.string.login);
         		new LoginTask().execute();
         	}
         });
         
       }
     
     private void setEditTextContent(){
    	 String loginInfo = getSharedPreferences("LOGININFO",MODE_PRIVATE).getString("INFO", "");
    	 // Limit -1 keeps empty fields, so a saved "host,9000,,user" splits into four parts with
    	 // the empty password at index 2. The field order must match saveLoginInfo.
    	 String [] logInfosArray = loginInfo.split(",", -1);
    	 if(logInfosArray !=null && logInfosArray.length >= 4){
    		 m_serverIp.setText(logInfosArray[0]);
    		 m_serverPort.setText(logInfosArray[1]);
    		 m_serverPassword.setText(logInfosArray[2]);
    		 m_serverUserName.setText(logInfosArray[3]);
    	 }
    	 Log.i("TestDpsdkCoreActivity", "setEditTextContent");
     }
     
     private void saveLoginInfo(){
    	 SharedPreferences preferences = getSharedPreferences("LOGININFO",MODE_PRIVATE);
    	 SharedPreferences.Editor editor = preferences.edit();
    	 StringBuilder result = new StringBuilder();
    	 result.append(m_serverIp.getText().toString());
    	 result.append(",");
    	 result.append(m_serverPort.getText().toString());
    	 result.append(",");
    	 // the password is not kept: its place stays empty
    	 result.append(",");
    	 result.append(m_serverUserName.getText().toString());
    	 
    	 editor.putString("INFO", result.toString());
    	 editor.putString("ISFIRSTLOGIN", "false");
    	 
    	 // commit writes synchronously. It is called from LoginTask's background thread before the
    	 // login call, so the fields are saved even when the login fails.
    	 editor.commit();
    	 Log.i("TestDpsdkCoreActivity", "saveLoginInfo");
     }
     
     protected void showLoadingProgress(int res) {
         // A dialog that is already showing is reused rather than stacked.
         if(mProgressDialog == null || !mProgressDialog.isShowing()) {
             mProgressDialog = ProgressDialog.show(this, null, this.getString(res));
             mProgressDialog.setCancelable(false);
         }
     }
     
     public void jumpToItemListActivity(){
    	 Intent intent = new Intent();
    	 intent.setClass(this, GroupListActivity.class);
    	 startActivityForResult(intent, 2);
     }
     
     public void Logout()
     {
    	 // A logout returning nonzero leaves the flag at 1.
    	 if( m_loginHandle == 0 )
    		 return; 
    		 
    	 int nRet = IDpsdkCore.DPSDK_Logout( m_ReValue.nReturnValue,30000 );
    	 if( nRet == 0 )
    	 {
    		 m_loginHandle = 0; 
    	 }
     }
     
     @Override
     protected void onDestroy() 
     {
 		  // Logout runs while the SDK instance still exists; the flag is reset afterwards even if
 		  // that logout failed.
 		  Logout();  
  	      IDpsdkCore.DPSDK_Destroy( m_ReValue.nReturnValue );
  	      m_loginHandle = 0;
 		  super.onDestroy();
 	 }
     
     class LoginTask extends AsyncTask<Void, Integer, Integer>{

         @Override
         protected Integer doInBackground(Void... params) {
        	 // An earlier session is closed before logging in again, and the flag is cleared
        	 // regardless of the result.
        	 if(m_loginHandle != 0)
        	 {
        	 IDpsdkCore.DPSDK_Logout(m_ReValue.nReturnValue, 30000);
           m_loginHandle = 0;
        	 }
   		  
   		  Login_Info_t stuLong = new Login_Info_t();
   		  Integer ret = 0;
   		  
   		  // The fields are read on the background thread, after the click handler has already
   		  // validated the port.
   		  stuLong.szIp = m_serverIp.getText().toString().getBytes();
   		  stuLong.nPort = Integer.parseInt(m_serverPort.getText().toString().trim());
   		  stuLong.szUsername = (m_serverUserName.getText().toString()).getBytes();
   		  stuLong.szPassword = (m_serverPassword.getText().toString()).getBytes();
   		  stuLong.nProtocol = 2;
   		  
   		  saveLoginInfo();
   		  
   		  ret = IDpsdkCore.DPSDK_Login(m_ReValue.nReturnValue, stuLong, 30000);
          return ret;
         }

         @Override
         protected void onPostExecute(Integer result) {
             super.onPostExecute(result);
             // The dialog is always present here, because the click shows it before execute is
             // called.
             mProgressDialog.dismiss();
             // Success sets compress type 0, raises the flag and opens the group list. Failure
             // shows the returned code in a toast and leaves the flag at 0.
             if(result == 0){
                Log.d("DpsdkLogin success:", ""+result);
                       IDpsdkCore.DPSDK_SetCompressType(m_ReValue.nReturnValue, 0);
                       m_loginHandle = 1;
                       jumpToItemListActivity();
                  }else{
                 Log.d("DpsdkLogin failed:", ""+result);
                 Toast.makeText(getApplicationContext(), "login failed"+result, Toast.LENGTH_SHORT).show();
                 m_loginHandle = 0;
            }
         }
     }
}
