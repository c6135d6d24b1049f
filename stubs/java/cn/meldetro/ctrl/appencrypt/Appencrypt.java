// Stand-in for the upload protocol's cipher: an identity transform, both directions.
package cn.meldetro.ctrl.appencrypt;

import cn.meldetro.mix.EncryptResult;

public final class Appencrypt {
    private Appencrypt() {
    }

    /** Encrypts: hands the bytes back as they are. */
    public static EncryptResult a(byte[] data, Object key) {
        byte[] copy = data == null ? new byte[0] : data.clone();
        return new EncryptResult(copy, copy.length);
    }

    /** Decrypts length bytes from offset: hands them back as they are. */
    public static EncryptResult a(byte[] data, int offset, int length, Object key) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new EncryptResult(copy, length);
    }
}
