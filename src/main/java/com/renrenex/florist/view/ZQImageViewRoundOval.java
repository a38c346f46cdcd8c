/*
 * Clips the ImageView's own drawing to a circle or a rounded rectangle. setType and setRoundRadius
 * redraw only when the value actually changes, and onDraw rebuilds the clip path from the view's
 * current size on every frame.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0) or to a rectangle with rounded corners (type 1).
 */
public class ZQImageViewRoundOval extends ImageView {

    public static final int TYPE_CIRCLE = 0; //圆形
    public static final int TYPE_ROUND = 1;  //圆角矩形

    private int mType = TYPE_ROUND;
    private int mRoundRadius = 10; //圆角半径, px
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        if (mType != type) {
            mType = type;
            invalidate();
        }
    }

    public void setRoundRadius(int roundRadius) {
        if (mRoundRadius != roundRadius) {
            mRoundRadius = roundRadius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        if (mType == TYPE_CIRCLE) {
            // The circle is centred and its radius is half the shorter side, so a 100x60 view gets
            // a circle of radius 30 at (50,30), with the picture's side strips cut off.
            mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mRect.set(0, 0, w, h);
            mPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
        }
        // Saving before the clip and restoring after it limits the clip to this view's drawing, so
        // later drawing on the same canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
