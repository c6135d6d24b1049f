package com.callavel.barcode.decode;

/**
 * Hears the end of a picture scan: the text found, or that none was.
 */
public interface DecodeCallback {
    void onSuccess(String result);

    void onFail();
}
