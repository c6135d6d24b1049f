package cn.meldetro.ctrl.appencrypt;

import cn.meldetro.mix.EncryptResult;

/**
 * Stand-in for the upload protocol's cipher (vendor code not available). Both directions are the
 * identity transform: the bytes come back unchanged (copied), so the client and the upload-server
 * stand-in speak plain gzip.
 */
public class Appencrypt {

    /** Enciphers all of data. */
    public static EncryptResult a(byte[] data, byte[] key) {
        return a(data, 0, data == null ? 0 : data.length, key);
    }

    /** Deciphers length bytes of data from offset. */
    public static EncryptResult a(byte[] data, int offset, int length, byte[] key) {
        byte[] out = new byte[length];
        if (length > 0) {
            System.arraycopy(data, offset, out, 0, length);
        }
        return new EncryptResult(out, length);
    }
}
