/*
 * Saves and checks a gesture pattern as a digest in one file in the app's files directory. hash
 * turns the ordered cell indices into bytes and digests them; saved reads the file back; checking
 * compares the two byte arrays.
 */
package com.dortalio.widget.gesture;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码的保存与校验：只保存图案的 SHA-1 摘要，存于应用私有目录。
 */
public class LockPatternUtils {
    private static final String LOCK_FILE = "gesture.key";
    private final File file;

    public LockPatternUtils(Context context) {
        file = new File(context.getFilesDir(), LOCK_FILE);
    }

    /**
     * Each cell becomes its 0 to 8 index, in drawing order, so (0,0),(1,1),(2,2) gives bytes
     * {0,4,8}; the same cells in another order give a different digest.
     */
    private static byte[] hash(List<LockPatternView.Cell> pattern) {
        if (pattern == null)
            return null;
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) pattern.get(i).getIndex();
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (Exception e) {
            return bytes;
        }
    }

    /**
     * Returns null when no file exists, when reading fails, or when one read did not fill the
     * whole buffer, so a partial read is treated as nothing saved.
     */
    private byte[] saved() {
        if (!file.exists())
            return null;
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            in.close();
            return n == buf.length ? buf : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** 是否已设置手势密码 */
    public boolean savedPatternExists() {
        byte[] s = saved();
        return s != null && s.length > 0;
    }

    /** 图案与已保存的是否相同 */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        byte[] s = saved();
        // An empty or missing saved value never matches, even if the pattern passed in is empty.
        return s != null && s.length > 0 && Arrays.equals(s, hash(pattern));
    }

    /** 保存新的手势密码 */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        try {
            // FileOutputStream truncates the file, so a new pattern replaces the old digest.
            FileOutputStream out = new FileOutputStream(file);
            out.write(hash(pattern));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 清除手势密码 */
    public void clearLock() {
        file.delete();
    }
}
