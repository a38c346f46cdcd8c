/*
 * Rounded progress bar drawn from a maximum and a current value. setCurrentCount stores the value
 * and triggers a redraw. onDraw then paints three nested rounded rectangles: an outer one, one
 * inset by 2px, and a fill inset by 3px whose right edge scales with currentCount divided by
 * maxCount. onMeasure sets mWidth and mHeight, which onDraw uses as the bar's bounds.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.LogUtil;

public class ProgressViewTest extends View{
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float maxCount;
    private float currentCount;
    public ProgressViewTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressViewTest(Context context) {
        super(context);
    }

    /**
     * Does not invalidate, so a new maximum appears only on the next redraw, such as the one
     * setCurrentCount triggers.
     */
    public void setMaxCount(float max){
        maxCount=max;
    }
    public double getMaxCount(){
        return maxCount;
    }
    public void setCurrentCount(float current){
        LogUtil.i("currentCount=="+current);
        currentCount=current;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(getResources().getColor(R.color.transparent));
        RectF round=new RectF(0,0,mWidth,mHeight);
        // The corner radius is mHeight/2 in integer division, so the ends are rounded to half the
        // height; a 41px bar gets radius 20.
        canvas.drawRoundRect(round,mHeight/2,mHeight/2,mPaint);

        mPaint.setColor(getResources().getColor(R.color.transparent_bg));
        RectF round2=new RectF(2,2,mWidth-2,mHeight-2);
        canvas.drawRoundRect(round2,mHeight/2,mHeight/2,mPaint);
        float section=currentCount/maxCount;
        // The right edge is (mWidth-3)*section rather than an offset from the left inset. With
        // mWidth 200 and a value of 50 out of 100, section is 0.5 and the fill runs from x 3 to
        // 98.5.
        RectF round1=new RectF(3,3,(mWidth-3)*section,mHeight-3);
        LogUtil.i("section==="+section+"===="+currentCount+"/"+maxCount);
        // A zero fraction draws the fill in a transparent colour, so an empty bar shows no fill at
        // all.
        if(section!=0){
            mPaint.setColor(getResources().getColor(R.color.main_color));
        }else {
            mPaint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRoundRect(round1,mHeight/2,mHeight/2,mPaint);

    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, which rounds to the nearest pixel. For example,
        // 20dp at density 1.5 gives 30.5, which the cast turns into 30.
        return (int)(dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //设置默认的宽度
        if (widthMode == MeasureSpec.EXACTLY||widthMode==MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        }else {
            mWidth =0;
        }
        // The offered height is used only under EXACTLY; AT_MOST and UNSPECIFIED both fall back to
        // 20dp.
        if (heightMode!= MeasureSpec.AT_MOST&&heightMode!=MeasureSpec.UNSPECIFIED) {
            mHeight = heightSize;
        }else {
            mHeight = dipToPx(20);
        }
        setMeasuredDimension(mWidth,mHeight);
    }
}
