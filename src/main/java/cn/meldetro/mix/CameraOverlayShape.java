/*
 * Draws the camera viewfinder overlay. A 5:3 frame is centred inside an even padding, in the area
 * left of a right-hand side margin. The area around the frame is covered by a translucent mask,
 * and the frame gets a 1-pixel dark border.
 */
package cn.meldetro.mix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public final class CameraOverlayShape extends Shape {

    private View view;
    private int sideMarginPx; // = 60dp;
    private int paddingPx; // = 20dp;
    static final double ASPECT_RATIO = 5.0 / 3.0;            // 取景框宽高比

    public CameraOverlayShape(View v) {
        this.view = v;

        float density = v.getResources().getDisplayMetrics().density;
        sideMarginPx = DataCache.scaleDimension(60, density);
        paddingPx = DataCache.scaleDimension(20, density);
    }

    @Override
    public final void draw(Canvas c, Paint p) {
        // If the margin works out to 60 px and the padding to 20 px on a 1000x600 view, w is 900
        // and h is 560. 900/560 is about 1.61, not above 5/3, so the frame is 900x540, moved down
        // a further 10 px to (20,30)-(920,570).
        int w = view.getWidth() - sideMarginPx - 2 * paddingPx;
        int h = view.getHeight() - 2 * paddingPx;
        Rect r;

        // 各边留空20dp,计算剩余空间是否超出宽高比
        if (w / (double) h > ASPECT_RATIO) {
            // 宽边大,则缩短
            int newW = (int) (h * ASPECT_RATIO + 0.5);
            int offX = (w - newW) / 2;
            r = new Rect(0, 0, newW, h);
            r.offset(paddingPx + offX, paddingPx);
        } else {    // 高边大,则缩短
            int newH = (int) (w / ASPECT_RATIO + 0.5);
            int offY = (h - newH) / 2;
            r = new Rect(0, 0, w, newH);
            r.offset(paddingPx, paddingPx + offY);
        }

        int histogramWidth = view.getWidth();
        int histogramHeight = view.getHeight();

        // 取景框右边还要留空60dp
        Rect or = new Rect(0, 0, histogramWidth - sideMarginPx, histogramHeight);
        // rt is r grown by 1 pixel on every side, so the second call paints only a 1-pixel ring.
        // It runs after the mask, so the ring is drawn over it.
        Rect rt = new Rect(r);
        rt.inset(-1, -1);

        drawDimmedArea(c, or, r, 0x77777777);       // 取景框外的遮罩
        drawDimmedArea(c, rt, r, 0xFF333333);       // 取景框边线,宽1像素
    }

    /**
     * Fills the four bands of or that lie outside r. The strips above and below r span the full
     * width; the side strips run only between r.top and r.bottom, so the corners are not painted
     * twice.
     */
    private static void drawDimmedArea(Canvas c, Rect or, Rect r, int color) {
        Paint p = new Paint();
        p.setColor(color);

        Rect t = new Rect(or.left, or.top, or.right, r.top);
        c.drawRect(t, p);

        Rect b = new Rect(or.left, r.bottom, or.right, or.bottom);
        c.drawRect(b, p);

        Rect l = new Rect(or.left, r.top, r.left, r.bottom);
        c.drawRect(l, p);

        Rect ri = new Rect(r.right, r.top, or.right, r.bottom);
        c.drawRect(ri, p);
    }
}
