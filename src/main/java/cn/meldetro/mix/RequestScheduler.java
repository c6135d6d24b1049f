package cn.meldetro.mix;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The running request per id (a CacheEntry), so that one id runs only once at a time. Shared by
 * the caller's thread and the workers.
 */
public final class RequestScheduler {
    public final Map entries = Collections.synchronizedMap(new HashMap());

    public final CacheEntry get(int id) {
        return (CacheEntry) entries.get(id);
    }
}
