/*
 * Draws the scan overlay on each onDraw. A centred square is taken as the frame, the area around
 * it is dimmed, and green corners are drawn inside it. While scanning, a two-pixel line moves down
 * one corner thickness per frame. The next draw of the frame area is scheduled every 30 ms.
 * drawViewfinder restarts the line from the top.
 */
package com.callavel.barcode.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's frame over the camera preview: the outside dimmed, green corners, and a line that
 * moves down the frame while scanning.
 */
public class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 30L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies above any frame top, so the next draw places the line at frame.top.
     */
    private int lineTop = -1;
    private boolean scanning = true;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the frame afresh, with the scanning line moving again.
     */
    public void drawViewfinder() {
        scanning = true;
        lineTop = -1;
        invalidate();
    }

    private Rect frame() {
        int width = getWidth();
        int height = getHeight();
        // The frame side is 5/8 of the shorter view side, centred. For example, a 1080×1920 view
        // gives side 675, left (1080-675)/2 = 202 and top (1920-675)/2 = 622.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is 0, and nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = frame();
        paint.setColor(0x60000000);
        // Four bands cover everything outside the frame: above, left, right and below. The +1
        // edges leave the frame's own right and bottom pixel undimmed.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, getWidth(), frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, getWidth(), getHeight(), paint);

        // For a 675 side, the corner arm is 56 pixels and the thickness is max(4, 56/5 = 11) = 11.
        int corner = frame.width() / 12;
        int thick = Math.max(4, corner / 5);
        paint.setColor(0xFF00C853);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (scanning) {
            // Once the line's step would pass the bottom corner band, or the frame has moved above
            // it, the line wraps back to the top.
            if (lineTop < frame.top || lineTop >= frame.bottom - thick) {
                lineTop = frame.top;
            } else {
                lineTop += thick;
            }
            canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + 2, paint);
            // Only the frame rectangle is redrawn, which keeps the loop going while scanning stays
            // true.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
