package com.dh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dh.Demo.DahuaContext;
import com.dortalio.manage.R;

/**
 * Live screen of one Dahua channel, opened from the Dahua video list with the channel's name
 * ("channelName") and id ("channelId"). It shows the channel and whether the Dahua platform
 * session of DahuaContext is logged in; the stream itself is the platform SDK's to play.
 */
public class RealPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_real_play);

        String channelName = getIntent().getStringExtra("channelName");
        String channelId = getIntent().getStringExtra("channelId");
        setTitle(channelName);

        ((TextView) findViewById(R.id.dh_channel_name)).setText(channelName);
        ((TextView) findViewById(R.id.dh_channel_id)).setText(getString(R.string.dh_channel_id, channelId));

        // A handle of 0 means the platform log-in has not succeeded.
        int handle = DahuaContext.getInstance(this).getDpsdkHandle();
        ((TextView) findViewById(R.id.dh_play_state)).setText(handle != 0 ? R.string.dh_logged_in : R.string.dh_not_logged_in);
    }
}
