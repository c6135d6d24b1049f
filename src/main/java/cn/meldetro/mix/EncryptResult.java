package cn.meldetro.mix;

/**
 * The result of the upload protocol's cipher (Appencrypt): the first {@code length} bytes of
 * {@code data}.
 */
public class EncryptResult {
    public byte[] data;
    public int length;

    public EncryptResult(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
