package cn.meldetro.mix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * The background of the control strip on the right of the camera screen: dark, with a 1px line
 * on its left edge.
 */
final class ControlBarShape extends Shape {
    private final View view;

    ControlBarShape(View view) {
        this.view = view;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        Paint p = new Paint();
        p.setColor(0xCC000000);
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), p);
        p.setColor(0xFF333333);
        canvas.drawRect(0, 0, 1, view.getHeight(), p);
    }
}
