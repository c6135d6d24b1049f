/*
 * Picks the camera's picture and preview sizes from the supported lists and writes them into the
 * given Camera.Parameters. It then posts PreviewLayoutAdjuster to the UI thread so the preview
 * surface matches the chosen picture's shape. The picture size is chosen first, and the preview
 * size is matched to its ratio.
 */
package cn.meldetro.mix;

import android.hardware.Camera;
import android.view.SurfaceView;

import cn.meldetro.uploadSdk.MkxActivityCamera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PreviewSizeSelector {

    MkxActivityCamera activity;
    SurfaceView surfaceView;

    private Camera.Size pictureSize;       // 最终采用的 照片 尺寸
    private Camera.Size previewSize;       // 最终采用的 预览 尺寸

    public PreviewSizeSelector(MkxActivityCamera act) {
        this.activity = act;
        this.surfaceView = act.drWindow.getSurfaceView();
    }

    public final void chooseSizes(Camera.Parameters p, int w, int h) {
        // 设置照片和预览的尺寸
        List<Camera.Size> sp = p.getSupportedPictureSizes();
        List<Camera.Size> so = p.getSupportedPreviewSizes();

        // 丢弃超出给定宽高的预览尺寸
        for (Iterator<Camera.Size> i = so.iterator(); i.hasNext(); ) {
            Camera.Size s = i.next();
            if (s.width > w || s.height > h) {
                i.remove();
            }
        }

        // 发现匹配的 照片尺寸 和 预览尺寸（最佳大小的）
        ArrayList<AspectRatio> ar1 = new ArrayList<AspectRatio>();
        ar1.add(new AspectRatio(16f / 9, 0));
        ar1.add(new AspectRatio(16f / 9, 0.13f));
        ar1.add(new AspectRatio(4f / 3, 0));
        ar1.add(new AspectRatio(4f / 3, 0.13f));
        pictureSize = findBestSize(sp, ar1);

        float pp = (float) pictureSize.width / pictureSize.height;

        // The preview must equal the picture's ratio exactly, or else lie within 0.1 of it.
        ArrayList<AspectRatio> ar2 = new ArrayList<AspectRatio>();
        ar2.add(new AspectRatio(pp, 0));
        ar2.add(new AspectRatio(pp, 0.1f));
        previewSize = findBestSize(so, ar2);

        if (pictureSize != null && previewSize != null) {
            // 设置最佳尺寸到库里
            p.setPictureSize(pictureSize.width, pictureSize.height);
            p.setPreviewSize(previewSize.width, previewSize.height);

            // 刷新在屏幕上
            int pw = pictureSize.width;
            int ph = pictureSize.height;
            Runnable runnable = new PreviewLayoutAdjuster(this, pw, ph);
            // The adjuster changes view layout, so it is posted to the UI thread rather than run
            // on the caller's thread.
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * For each ratio in turn, resets the best index and scans every size, keeping the largest
     * width+height that matches; it stops at the first ratio with a match. For sizes 1920x1080,
     * 1280x720 and 1600x1200 with exact 16:9, scores 3000 and 2000 qualify, so 1920x1080 is
     * returned. With no match the first size is returned, and an empty list gives null.
     */
    private static Camera.Size findBestSize(List slist, ArrayList ratios) {
        int bci = -1;
        Iterator i = ratios.iterator();
        do {
            if (!i.hasNext()) break;
            AspectRatio ar = (AspectRatio) i.next();
            float t = ar.ratio;
            float tp = ar.tolerance;
            int mx = 0;
            bci = -1;
            for (int j = 0; j < slist.size(); j++) {
                Camera.Size s = (Camera.Size) slist.get(j);
                // 宽高比符合时，取宽高之和最大的
                int score = s.width + s.height;
                boolean ratioApproved = Math.abs((float) s.width / s.height - t) <= tp;
                if (ratioApproved && score > mx) {
                    bci = j;
                    mx = score;
                }
            }
        } while (bci < 0);

        Camera.Size size = null;
        if (bci >= 0) {
            size = (Camera.Size) slist.get(bci);
        } else if (slist.size() > 0) {
            // 都不符合，取列表第一个
            size = (Camera.Size) slist.get(0);
        }
        return size;
    }

}
