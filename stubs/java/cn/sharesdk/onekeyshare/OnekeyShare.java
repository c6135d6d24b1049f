package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's one-key share panel (the real one shows the platforms and shares through
 * them). This stand-in shows no panel and shares nothing outside the app: show() only logs what
 * would have been shared.
 */
public class OnekeyShare {
    private String imagePath;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "not shared (no sharing service here): image " + imagePath);
    }
}
