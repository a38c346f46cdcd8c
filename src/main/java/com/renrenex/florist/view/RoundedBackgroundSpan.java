/*
 * Span that draws its text in a fixed text colour and then outlines it with a 2px rounded
 * rectangle in the stroke colour. The reported width is the text's own width, so the outline hugs
 * the text and adds no spacing.
 */
package com.renrenex.florist.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private static int CORNER_RADIUS = 4;
    private int backgroundColor = 0;
    private int textColor = 0;
    private int strokeColor = 0;

    public RoundedBackgroundSpan(int backgroundColor,int strokeColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor=strokeColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change the line height.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // The rectangle covers the text width and the full font height, bottom metric minus top
        // metric, starting at the line top.
        RectF rect = new RectF(x, top, x + measureText(paint, text, start, end),
                top + (paint.getFontMetrics().bottom - paint.getFontMetrics().top));
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y + 0, paint);//画字
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);//画空心圆角矩形
        paint.setColor(strokeColor);
        // Drawn after the text, so the outline is painted over it.
        canvas.drawRoundRect(rect, 2f, 2f, paint);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
