/*
 * Replaces a text range with a rounded-rectangle badge. getSize reserves the text width at
 * mTextSize plus horizontal padding and a fixed margin, and draw paints the background rectangle
 * and then the text inside it. Both methods set mTextSize on the paint they receive, so that paint
 * keeps the badge size afterwards.
 */
package com.dortalio.manage.widget.spannable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class UssRadiusSpan extends ReplacementSpan {

    private Context context;
    private int mBgColor;
    private int mTextColor;
    private int mRadius;
    private int mOriginalTextSize;
    private int mTextSize;
    private int mMarginLeft;
    private int mMarginRight;
    private int mPaddingHorizontal;

    public UssRadiusSpan(Context context, int bgColor, int textColor, int radius, int originalTextSize, int textSize, int paddingHorizontal) {
        this.context = context;
        mBgColor = bgColor;
        mRadius = radius;
        mTextColor = textColor;
        mOriginalTextSize = originalTextSize;
        mTextSize = textSize;
        // Padding arrives in dp and is stored in pixels; the margins are fixed at 0dp left and 4dp
        // right.
        mPaddingHorizontal = dp2px(paddingHorizontal);
        mMarginLeft = dp2px(0);
        mMarginRight = dp2px(4);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        return (int) paint.measureText(text, start, end) + mPaddingHorizontal * 2 + mMarginLeft + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int adjustTop = -dp2px(1);
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);
        RectF rectF = new RectF();
        rectF.left = (int) x + mMarginLeft;


        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Splits the leftover row height evenly above and below the font's top-to-descent span; a
        // 60px row with top -40 and descent 8 gives (60-8-40)/2 = 6px.
        int marginTopBottom = (bottom - top - metricsInt.descent + metricsInt.top) / 2;
        // adjustTop is negative, so subtracting it moves the rectangle's top down by one dp while
        // the bottom stays marginTopBottom above the row bottom.
        rectF.top = top + marginTopBottom - adjustTop;

        rectF.bottom = bottom - marginTopBottom;

        rectF.right = rectF.left + (int) paint.measureText(text, start, end) + mPaddingHorizontal * 2;

        paint.setColor(mBgColor);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        //文字基准线,不包括descent
        float originX = x + mPaddingHorizontal + mMarginLeft;
        int centerLine = (metricsInt.descent - metricsInt.ascent) / 2 + metricsInt.ascent;
        // Both halves use integer division: with ascent -30, descent 10 and adjustTop -2 (density
        // 2), centerLine is -10 and baseline is -5 - (-1) = -4.
        float baseline = centerLine / 2 - adjustTop / 2;
        //字号不一致使用基准线设定文字在背景上的位置
        if (mOriginalTextSize == mTextSize) {
            // Continuing that example, equal sizes draw at y + (-4 + 2 + 1) = y - 1, while
            // differing sizes draw at y - 4.
            canvas.drawText(text, start, end, originX, y + (baseline - adjustTop - adjustTop / 2), paint);
        } else {
            float originY = y + baseline;
            canvas.drawText(text, start, end, originX, originY, paint);
        }

    }

    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        int sign = dpValue >= 0 ? 1 : -1;
        // Rounds half away from zero: 4dp at density 2 gives (int)(8 + 0.5) = 8, and -1dp at
        // density 1.5 gives (int)(-1.5 - 0.5) = -2.
        return (int) (scale * dpValue + sign * 0.5f);
    }

    /**
     * sp转换成px
     */
    public static int sp2px(Context context, float spValue) {
        // Unlike dp2px, this truncates instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }
}
