package cn.meldetro.mix;

/**
 * Marks a request id as running in RequestScheduler.
 */
public final class CacheEntry {
    public int state;
}
