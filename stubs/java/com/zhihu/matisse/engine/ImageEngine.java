package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for Matisse's image engine (com.zhihu.android:matisse, not served by any registry):
 * how a picked image is drawn into an image view.
 */
public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
