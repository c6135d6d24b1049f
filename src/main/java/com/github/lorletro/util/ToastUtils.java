/*
 * Thin static wrappers over the Toasty library that build and immediately show a normal, error,
 * success or warning toast; the two show overloads let String and other CharSequence text both use
 * the normal style.
 */
package com.github.lorletro.util;

import android.content.Context;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toasty
                .normal(context, text)
                .show();
    }

    public static void show(Context context, String text) {
        Toasty
                .normal(context, text)
                .show();
    }

    public static void error(Context context, String text) {
        Toasty
                .error(context, text)
                .show();
    }

    public static void success(Context context, String text) {
        Toasty
                .success(context, text)
                .show();
    }

    public static void warning(Context context, String text) {
        Toasty
                .warning(context, text)
                .show();
    }

}
