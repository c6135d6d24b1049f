package cn.meldetro.mix;

import java.lang.reflect.Modifier;

/**
 * Decides which fields DataCache.serialize writes. The default accepts the plain public fields
 * that FieldInfo.getPublicFields finds and drops anything static or final handed in otherwise.
 */
public class FieldFilter {
    public boolean accept(FieldInfo info) {
        return info != null && info.field != null && info.field.getModifiers() == Modifier.PUBLIC;
    }
}
