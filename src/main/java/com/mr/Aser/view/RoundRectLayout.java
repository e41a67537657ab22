/*
 * Paints the layout's canvas white and then outlines a fixed blue rounded rectangle from (10,200)
 * to (70,230), 3 pixels wide with 15-pixel corner radii, after the normal LinearLayout drawing.
 */
package com.mr.Aser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundRectLayout extends LinearLayout {

	public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filling with white after super.onDraw covers whatever that call drew.
        canvas.drawColor(Color.WHITE);
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setColor(Color.BLUE);
        pt.setStyle(Paint.Style.STROKE); //设置空心
        pt.setStrokeWidth(3); //设置画笔的宽度
        RectF face = new RectF(10,200,70,230);
        canvas.drawRoundRect(face,15,15, pt); //绘制圆角矩形
    }
}
