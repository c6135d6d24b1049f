package cn.trinea.android.common.entity;

import java.io.Serializable;

/**
 * Stand-in for the Trinea android-common cache entry: the cached data, when it entered the cache
 * and how often it has been used, which the removal rules compare.
 */
public class CacheObject<V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private V data;
    private long enterTime;
    private int usedCount;

    public CacheObject(V data) {
        this.data = data;
        this.enterTime = System.currentTimeMillis();
    }

    public V getData() {
        return data;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }
}
