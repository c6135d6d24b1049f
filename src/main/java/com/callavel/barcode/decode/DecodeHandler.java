package com.callavel.barcode.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Reads bar codes and QR codes with the ZBar scanner, from a picture or from a camera preview
 * frame (grey Y800 bytes, as the preview's NV21 frames begin).
 */
public class DecodeHandler {
    /** Bar codes (one-dimensional). */
    public static final int BARCODE_MODE = 0x100;
    /** QR codes. */
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * Scans a picture and tells the callback the text found (the last symbol's, when there are
     * several) or that none was. Runs on the caller's thread.
     */
    public static void ScanBarCode(Bitmap bitmap, DecodeCallback callback) {
        String result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] grey = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                grey[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
            result = decode(grey, width, height, ALL_MODE);
        }
        if (callback != null) {
            if (TextUtils.isEmpty(result)) {
                callback.onFail();
            } else {
                callback.onSuccess(result);
            }
        }
    }

    /**
     * Scans grey bytes (one per pixel, row by row; a preview frame's luminance plane) for the
     * kinds of code the mode names: the text of the last symbol found, or null.
     */
    public static String decode(byte[] grey, int width, int height, int mode) {
        Image image = new Image(width, height, "Y800");
        image.setData(grey);
        ImageScanner scanner = new ImageScanner();
        if ((mode & BARCODE_MODE) == 0) {
            scanner.setConfig(0, Config.ENABLE, 0);
            scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        } else if ((mode & QRCODE_MODE) == 0) {
            scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 0);
        }
        String result = null;
        if (scanner.scanImage(image) != 0) {
            SymbolSet symbols = scanner.getResults();
            for (Symbol symbol : symbols) {
                result = symbol.getData();
            }
        }
        return result;
    }
}
