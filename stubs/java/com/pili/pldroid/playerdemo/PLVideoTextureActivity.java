package com.pili.pldroid.playerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Stand-in for the Qiniu player demo's full-screen video screen. This plain screen shows the name
 * and the video path it was given and hands the path to the (stand-in) video view, which plays
 * nothing.
 */
public class PLVideoTextureActivity extends Activity {
    private PLVideoTextureView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        String videoPath = getIntent().getStringExtra("videoPath");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name);
        layout.addView(title);
        TextView path = new TextView(this);
        path.setText(videoPath);
        layout.addView(path);
        videoView = new PLVideoTextureView(this);
        layout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        if (name != null) {
            setTitle(name);
        }

        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
