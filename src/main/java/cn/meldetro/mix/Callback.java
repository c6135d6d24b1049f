package cn.meldetro.mix;

import java.lang.reflect.Field;

/**
 * A result handed back from a worker (a download's Boolean), or a field visited by
 * DataCache.visitFields.
 */
public interface Callback {
    void onResult(Object result);

    /**
     * Only DataCache.visitFields calls this; result callbacks leave it as is.
     */
    default void visit(Field field) {
    }
}
