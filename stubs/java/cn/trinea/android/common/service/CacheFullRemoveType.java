package cn.trinea.android.common.service;

import java.io.Serializable;

import cn.trinea.android.common.entity.CacheObject;

/**
 * Stand-in for the Trinea android-common cache's removal rule: when a full cache must drop an
 * entry, the one that compares first (lowest) goes.
 */
public interface CacheFullRemoveType<V> extends Serializable {
    int compare(CacheObject<V> obj1, CacheObject<V> obj2);
}
