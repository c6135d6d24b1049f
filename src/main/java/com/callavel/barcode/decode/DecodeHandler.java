package com.callavel.barcode.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Reads bar codes and QR codes with the ZBar scanner, from a picture or from a camera preview
 * frame (grey Y800 bytes, as the preview's NV21 frames begin).
 */
public class DecodeHandler {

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
            result = decode(grey, width, height);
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
     * Scans grey bytes (one per pixel, row by row; a preview frame's luminance plane): the text
     * of the last symbol found, or null.
     */
    public static String decode(byte[] grey, int width, int height) {
        Image image = new Image(width, height, "Y800");
        image.setData(grey);
        ImageScanner scanner = new ImageScanner();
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
