/*
 * Base activity that installs a Glide-backed image loader for NineGridView before the parent's
 * findView runs, then binds the app bar.
 */
package com.dortalio.manage.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.lorletro.common.UssActivity;
import com.lzy.ninegrid.NineGridView;
import com.dortalio.manage.R;

/**
 * 基础Activity
 */

public class BaseActivity extends UssActivity {
    @Override
    public void findView() {
        // setImageLoader is called on the class, so this loader applies to every NineGridView and
        // not only to this screen's.
        NineGridView.setImageLoader(new GlideImageLoader());

        super.findView();
        // appBar is looked up after super.findView(), so a subclass whose layout lacks R.id.appbar
        // gets null here.
        appBar = (AppBarLayout) findViewById(R.id.appbar);
    }

    /**
     * 加载图片
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // Shows the default placeholder while loading and caches both the source and the
            // transformed images on disk.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_color)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(url).apply(options).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returning null means this loader never offers a cached bitmap.
            return null;
        }
    }
}
