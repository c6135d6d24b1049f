package cn.meldetro.mix;

/**
 * One step of the path JsonParser.parse rebuilds: one per open container plus one for the
 * returned node. Callers only count them.
 */
public final class JsonToken {
}
