package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for ShareSDK's Platform (a social platform to share to through the vendor's service
 * and the platform's app). This stand-in shares nothing outside the app: share() only logs what
 * would have been shared.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        @Override
        public String toString() {
            return "type=" + shareType + " title=" + title + " text=" + text + " url=" + url
                    + (imageData != null ? " image" : "");
        }
    }

    public abstract String getName();

    public void share(ShareParams params) {
        Log.i("ShareSDK", getName() + ": not shared (no sharing service here): " + params);
    }
}
