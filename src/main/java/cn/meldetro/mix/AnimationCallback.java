package cn.meldetro.mix;

/**
 * Hears an AnimationGroup when the last of its animations has ended.
 */
public interface AnimationCallback {
    void onFinished();
}
