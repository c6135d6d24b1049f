package cn.meldetro.mix;

/**
 * Hears a FlagGroup when its flags become all true or all false.
 */
public interface FlagGroupListener {
    void onFlagsChanged(boolean allSet);
}
