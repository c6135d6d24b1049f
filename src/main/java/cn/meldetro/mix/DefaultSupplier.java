package cn.meldetro.mix;

/**
 * Gives DataCache.deserialize the node to use for a member the JSON object lacks.
 */
public interface DefaultSupplier {
    JsonNode get();
}
