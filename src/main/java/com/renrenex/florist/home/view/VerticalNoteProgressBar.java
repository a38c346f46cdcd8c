/*
 * Draws a vertical progress marker with up to three parts: a black bar from the top down to
 * firstHeight, a gold round drawable directly under it, and a yellow bar from the drawable's
 * bottom down to three times firstHeight. draw chooses which parts to paint from state, which
 * starts as STATE_NOMAL, so all three are painted from top to bottom. The bars and the drawable
 * share one x range centred on radius. Both bar methods write their rectangle into the shared
 * left1 to bottom1 fields just before drawing.
 */
package com.renrenex.florist.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

/**
 * 垂直流程控件
 */
public class VerticalNoteProgressBar extends View {

    /* 当前处于进行点的下方 */
    private static final int STATE_CUR = 1;
    /* 正常状态 */
    private static final int STATE_NOMAL = 2;
    /* 当前流程点为最后一点 */
    private static final int STATE_LAST = 3;

    /**
     * Selects which parts draw paints: STATE_CUR leaves out the upper black bar, and STATE_LAST
     * leaves out the lower yellow bar.
     */
    private int state = STATE_NOMAL;

    private int radius = 16;
    /**
     * Set once during field initialisation from radius, which is declared above it, so it is 32;
     * changing radius later does not update it.
     */
    private int diameter= radius*2;
    private int firstHeight = 0;

    /**
     * Bar width in pixels; with radius 16, both bars span x 13 to 19, centred on the drawable's
     * middle at x 16.
     */
    private int lineWidth = 6;

    private Context ctx;
    Paint paint = new Paint();
    int levelCount = 0;
    int canvasWidth;
    int canvasHeight;

    int left1 = 0;
    int top1 = 0;
    int right1 = 0;
    int bottom1 = 0;

    public VerticalNoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    public VerticalNoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public VerticalNoteProgressBar(Context context) {
        super(context);
        this.ctx = context;
        init();
    }


    private void init() {
        // Vertical offset of the drawable, taken from DensityUtil.dip2px applied to radius + 10 =
        // 26, while radius and lineWidth stay raw pixel values.
        firstHeight = DensityUtil.dip2px(ctx,radius+10);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        if (state == STATE_CUR) {
            //绘制进度点

            drawPointCircle(canvas,state);

            //绘制剩余进度条
            drawSecondProgress(canvas);

        } else if (state == STATE_NOMAL) {
            //绘制过去的进度条
            drawProgress(canvas);

            //绘制当前进度点
            drawPointCircle(canvas,state);

            //绘制剩余进度条
            drawSecondProgress(canvas);

        } else if (state == STATE_LAST) {
            //绘制过去的进度条
            drawProgress(canvas);

            //绘制当前进度点
            drawPointCircle(canvas,state);
        }

    }

    private void drawSecondProgress(Canvas canvas) {
        left1 = radius-lineWidth/2;
        // The yellow bar starts right below the drawable and ends at firstHeight * 3; for a
        // firstHeight of 52, it spans y 84 to 156.
        top1 = firstHeight+diameter;
        right1 = radius+lineWidth/2;
        bottom1 = firstHeight*3;

        int color = ctx.getResources().getColor(R.color.yellow_txt_color_all);
        paint.setColor(color);

        canvas.drawRect(left1,top1,right1,bottom1,paint);
    }

    /**
     * 绘制当前进度点
     * @param canvas
     */
    private void drawPointCircle(Canvas canvas,int state) {
        if (state == STATE_CUR) {
            Drawable mDrawable = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_gold);
            // The bounds form a 32-by-32 square starting at x 0 with its top at firstHeight, so
            // the drawable begins exactly where the black bar ends.
            mDrawable.setBounds(0,firstHeight,radius*2,radius*2+firstHeight);
            mDrawable.draw(canvas);
        } else if (state == STATE_NOMAL || state == STATE_LAST) {
            Drawable mDrawable = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_gold);
            mDrawable.setBounds(0,firstHeight,radius*2,radius*2+firstHeight);
            mDrawable.draw(canvas);
        }

    }

    /**
     * 绘制当前经过的进度，竖线
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        left1 = radius-lineWidth/2;
        top1 = 0;
        right1 = radius+lineWidth/2;
        // Ends at the drawable's top edge, so the bar and the drawable meet without overlapping.
        bottom1 = firstHeight;

        int color = ctx.getResources().getColor(R.color.black);
        paint.setColor(color);

        canvas.drawRect(left1,top1,right1,bottom1,paint);
    }

    private void drawCircle(Canvas canvas, int state) {
        if (state == STATE_CUR) {

        } else if (state == STATE_NOMAL) {

        } else if (state == STATE_LAST) {

        }
    }

    private void drawCurProgressPoint(Canvas canvas,int state) {
        if (state == STATE_CUR) {

        } else if (state == STATE_NOMAL) {

        } else if (state == STATE_LAST) {

        }
    }


}
