/*
 * Button that first measures normally and then keeps the measured width. It turns that width into
 * an EXACTLY spec and sets the height from that spec value scaled by 12/10.
 */
package com.dortalio.cordova.plugin.wellsign.nine_menu.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 高度为宽度1.2倍的长方形按钮
 *
 */
public class RectangleButton extends AppCompatButton {
    public RectangleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleButton(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度按宽度的1.2倍设置
        int width = getMeasuredWidth();

        int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        setMeasuredDimension(measureSpecWidth, measureSpecWidth * 12 / 10);
    }
}
