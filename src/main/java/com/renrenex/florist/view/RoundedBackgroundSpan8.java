/*
 * Span that draws text at 30px in the default typeface and outlines it with a 1px rounded
 * rectangle of radius 25 in the stroke colour. getSize measures a copy of the paint set to those
 * values. draw, by contrast, sizes the outline from the caller's paint before switching it to
 * 30px.
 */
package com.renrenex.florist.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan8 extends ReplacementSpan {
    private static int CORNER_RADIUS = 18;
    private int backgroundColor = 0;
    private int textColor = 0;
    private int strokeColor = 0;

    public RoundedBackgroundSpan8(int backgroundColor,int strokeColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor=strokeColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is measured at the 30px size and default typeface that draw uses for the text.
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(30);
        textPaint.setTypeface(Typeface.DEFAULT);
        return Math.round(textPaint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // Computed before setTextSize(30), so its width and height follow the caller's paint size.
        // The rectangle starts 10px below the line top and ends 30px short of the measured text
        // width.
        RectF rect = new RectF(x, top+10, x + measureText(paint, text, start, end)-30,
                top + (paint.getFontMetrics().bottom - paint.getFontMetrics().top));
        paint.setColor(textColor);
        paint.setTextSize(30);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(text, start, end, x, y + 0, paint);//画字
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);//画空心圆角矩形
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect,25f,25f, paint);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
