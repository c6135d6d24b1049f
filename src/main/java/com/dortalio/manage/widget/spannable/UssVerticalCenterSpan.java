/*
 * Redraws a text range at a fixed sp size, measuring and drawing with a copy of the line's paint
 * so the original paint is left unchanged. It shifts the baseline so the glyphs' vertical center
 * sits on the center of the row. getSize and draw both go through getCustomTextPaint, so the
 * measured width and the drawn text use the same size.
 */
package com.dortalio.manage.widget.spannable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class UssVerticalCenterSpan extends ReplacementSpan {

    private Context context;
    private int fontSizeSp;

    public UssVerticalCenterSpan(Context context, int fontSizeSp) {
        this.context = context;
        this.fontSizeSp = fontSizeSp;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence spanText = text.subSequence(start, end);
        Paint textPaint = getCustomTextPaint(paint);
        int width = (int) textPaint.measureText(spanText.toString());
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence spanText = text.subSequence(start, end);
        Paint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Both centers use integer division. With y 45, ascent -28, descent 8, top 0 and bottom
        // 60, the span center is 35 and the row center 30, so the text is drawn at baseline 40.
        float spanCenter = (y + y + metricsInt.ascent + metricsInt.descent) / 2;
        float rowCenter = (top + bottom) / 2;
        canvas.drawText(spanText.toString(), x, y - (spanCenter - rowCenter), textPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint){
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setTextSize(sp2px(fontSizeSp));
        return textPaint;
    }

    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        int sign = dpValue >= 0 ? 1 : -1;
        return (int) ((scale * dpValue) + sign * 0.5f);
    }

    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }
}
