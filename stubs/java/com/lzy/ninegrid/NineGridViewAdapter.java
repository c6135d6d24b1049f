package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for NineGridView's adapter (com.lzy.widget:ninegridview, not served by any registry):
 * holds the images of one grid, makes the image views and is told when one is tapped.
 */
public class NineGridViewAdapter {
    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
