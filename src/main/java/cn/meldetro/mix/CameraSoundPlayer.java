/*
 * Plays the system focus-complete sound for a shot, ignoring any failure to play it.
 */
package cn.meldetro.mix;

import android.media.MediaActionSound;

/**
 * The short sound played when a shot starts focusing.
 */
public final class CameraSoundPlayer {
    private MediaActionSound sound;

    CameraSoundPlayer(CameraActivity activity) {
    }

    public final void play() {
        try {
            // Made on the first play and reused after that.
            if (sound == null) {
                sound = new MediaActionSound();
            }
            sound.play(MediaActionSound.FOCUS_COMPLETE);
        } catch (Exception e) {
        }
    }
}
