/*
 * Decides whether to alert for an incoming chat message by checking in order that the message is
 * present, that its conversation isn't the one on screen, and that the ringer isn't silent. If all
 * three pass, it vibrates and then, in normal mode only, plays the default notification sound.
 */
package com.hyphenate.chatui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.ui.ChatActivity;

/**
 * 新消息提醒：振动并播放系统通知音（静音模式不提醒，振动模式只振动）
 */
public class EaseNotifier {
    /**
     * Android reads these as milliseconds, alternating wait and vibrate: start at once, buzz 180,
     * pause 80, buzz 120.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};
    private final Context appContext;

    public EaseNotifier(Context context) {
        // Keeps the application context, so no activity is held beyond its life.
        this.appContext = context.getApplicationContext();
    }

    public void vibrateAndPlayTone(EMMessage message) {
        if (message == null) {
            return;
        }
        // 正在与发送者聊天时，消息直接显示在聊天界面，不提醒
        Activity top = EaseHelper.getInstance().getTopActivity();
        if (top instanceof ChatActivity && ((ChatActivity) top).isShowing(message.conversationId())) {
            return;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as normal mode, so both vibration and sound still go
        // ahead.
        int mode = audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Repeat index -1 plays the pattern once instead of looping.
            vibrator.vibrate(VIBRATION_PATTERN, -1);
        }
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
