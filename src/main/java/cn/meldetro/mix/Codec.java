package cn.meldetro.mix;

/**
 * Held by DataCache for HttpTask; the text coding itself is TextCodec's.
 */
public final class Codec {
}
