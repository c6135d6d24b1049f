package cn.meldetro.mix;

import android.app.Activity;
import android.os.Bundle;

import cn.meldetro.uploadSdk.MkxServer;

/**
 * Base of the library's screens: hApp is the process-wide DataCache of MkxServer.
 */
public class BaseActivity2 extends Activity {
    public DataCache hApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hApp = MkxServer.getServer(getApplication()).getApp();
    }
}
