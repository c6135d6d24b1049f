/*
 * Runs on the UI thread and resizes the camera SurfaceView so a preview with the picture's aspect
 * ratio fills the space left of the side strip. It overflows the longer axis equally on both sides
 * through negative margins.
 */
package cn.meldetro.mix;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class PreviewLayoutAdjuster implements Runnable {
    private PreviewSizeSelector owner;
    private final int pictureWidth;
    private final int pictureHeight;

    PreviewLayoutAdjuster(PreviewSizeSelector selector, int pw, int ph) {
        this.owner = selector;
        this.pictureWidth = pw;
        this.pictureHeight = ph;
    }

    @Override
    public final void run() {
        int m = owner.activity.drWindow.getSideMarginPx();

        // 计算出的最佳尺寸 在屏幕上回显
        DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pw = metrics.widthPixels - m;   // 右边还要留空60dp
        int ph = metrics.heightPixels;
        double ar0 = pictureWidth / (double) pictureHeight;
        double ar1 = pw / (double) ph;

        int ml = 0;
        int mr = m;
        int mt = 0;
        int mb = 0;

        // 判断显示的尺寸是沿左右还是上下填充
        if (ar0 > ar1) {
            // 左右填充，上下缩放适应
            int hh = (int) (ph * ar0 + 0.5);
            ml = -(hh - pw) / 2;
            mr = m - (hh - pw) / 2;
        } else {
            // 上下填充，左右缩放适应
            int ww = (int) (pw / ar0 + 0.5);
            mt = -(ww - ph) / 2;
            mb = -(ww - ph) / 2;
        }

        View s = owner.surfaceView;

        ViewGroup.LayoutParams l = s.getLayoutParams();
        // Margins are applied only when the surface's parent uses RelativeLayout params; otherwise
        // the layout is left unchanged.
        if (l instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) l).setMargins(ml, mt, mr, mb);
            s.setLayoutParams(l);
        }
    }
}
