package cn.meldetro.uploadSdk;

import java.io.File;

/**
 * Hears MkxServer.getCardImage: the picture's file, or null when it could not be had.
 */
public interface MkxBackPicture {
    void onBack(File file);
}
