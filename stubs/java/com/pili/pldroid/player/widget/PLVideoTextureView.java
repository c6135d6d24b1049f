package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnInfoListener;

/**
 * Stand-in for the Qiniu PLDroidPlayer's video view (the real one decodes and renders streams
 * natively). It keeps the video path and whether it was started; it opens no stream, renders no
 * frame and so reports no player event.
 */
public class PLVideoTextureView extends FrameLayout {
    private String videoPath;
    private boolean playing;
    private PLOnInfoListener onInfoListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.playing = false;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
