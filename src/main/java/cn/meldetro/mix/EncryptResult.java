package cn.meldetro.mix;

/**
 * The output of the protocol cipher: the first length bytes of data are the result.
 */
public final class EncryptResult {
    public byte[] data;
    public int length;

    public EncryptResult(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
