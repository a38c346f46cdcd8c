/*
 * Draws a horizontal member-level track: six level icons in a row, bars linking neighbouring
 * icons, and under each icon a label plus that level's growth-point value. setTestList stores the
 * reached level and the level list and asks for a redraw. draw derives every position from the
 * canvas width and the sizes set once in init, painting the bars first and the icons and texts
 * over them. Icons and bars up to the reached level use the lit drawables and yellow colour, the
 * rest the unlit ones. The track is not drawn until a list is set.
 */
package com.renrenex.florist.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.MemberRuteBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class ImageNoteProgressBar extends View {
    private Context ctx;
    /**
     * Once set, this must hold at least count (six) entries, since each icon index from 0 to 5
     * reads its getIntegral value.
     */
    private List<MemberRuteBean.DataBean.MemberListBean> strList;
    /**
     * 1.进展条显示哪个级别进度
     */
    private int curLevel;

    /**
     * 2.画布宽高及每等分宽度
     */
    int canvasWidth, canvasHeight, baseNoteWidth, noteWidth;
    /**
     * Replaced in init; half of it is the left inset of the first icon.
     */
    private int margin = 120;

    /**
     * 3.有几等分母
     */
    private int count = 6;
    /**
     * 画笔
     */
    Paint paint = new Paint();

    /**
     * 第一个字符距离进度条的高度
     */
    private float textByProgressRect = 1.4f;
    private int textColor;

    /**
     * 文字大小
     */
    private int textSize = 28;

    private int text_Y_off = 35;

    /**
     * 图片宽高
     */
    private int imageWidth = 60;
    private int imageHeight = 78;
    /**
     * 图片在原来基础上长宽放大多少倍
     */
    private float imageRate = 1.5f;

    /**
     * 进度条上下偏移值
     */
    private int top_off = 0;
    private int bottom_off = 0;

    /**
     * Nominal bar height; top_off and bottom_off turn it into the bar's vertical span.
     */
    private int ImageProgressHeight = 26;

    int levelCount = 0;
    int left1 = 0, top1 = 0, right1 = 0, bottom1 = 0;

    public ImageNoteProgressBar(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public ImageNoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public ImageNoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    private void init() {
        // Sizes scale with the screen. Example for 1080 by 1920: margin 120, textSize 28,
        // imageWidth 60, imageHeight 83 before the rate below.
        this.margin = (int) (0.5f + DensityUtil.getWidth(ctx) / 9);
        this.textSize = (int) (0.5f + DensityUtil.getWidth(ctx) / 38);
        this.imageWidth = (int) ((0.5f + DensityUtil.getWidth(ctx) / 18));
        this.imageHeight = (int) (0.5f + DensityUtil.getHeight(ctx) / 23);

        LogUtil.i(" ------------- DensityUtil.getHeight(ctx) = " + DensityUtil.getHeight(ctx));
        LogUtil.i(" ------------- DensityUtil.getWidth(ctx) = " + DensityUtil.getWidth(ctx));

        // Compound assignment truncates back to int: 60 becomes 90 and 83 becomes 124 (124.5 cut
        // down).
        this.imageWidth *= imageRate;
        this.imageHeight *= imageRate;

        textColor = ContextCompat.getColor(ctx, R.color.white);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overriding draw rather than onDraw places this painting after everything super.draw
        // renders, including the background.
        super.draw(canvas);

        paint.setTextSize(textSize); //字符大小
        paint.setFakeBoldText(true);    //加粗

        // 可以绘制的Canvas实际宽高
        this.canvasWidth = canvas.getWidth() - this.imageWidth - this.margin;
        this.canvasHeight = canvas.getHeight();

        // With imageHeight 124 and bar height 26, top_off = 62 - 13 + 2 = 51 and bottom_off = 51 +
        // 13 + 2 = 66, so the 15-pixel bar crosses the icons' vertical middle at 62.
        top_off = imageHeight / 2 - ImageProgressHeight / 2 + 2;
        bottom_off = top_off + ImageProgressHeight / 2 + 2;

        // 计算每等分的宽
        this.baseNoteWidth = canvasWidth / (this.count - 1) - this.imageWidth;
        // Example with a 1080-wide canvas: canvasWidth = 1080 - 90 - 120 = 870 and noteWidth = 870
        // / 5 = 174, the distance between neighbouring icon left edges. count is fixed at 6 in
        // this class, so the divisor is never zero.
        this.noteWidth = canvasWidth / (this.count - 1);

        if (strList != null) {
            // count - 1 bars join count icons; bars go first so the icons painted in the next loop
            // cover their ends.
            for (int index = 0; index < count - 1; index++) {
                drawCurProgress(canvas, index);
            }
            for (int index = 0; index < count; index++) {
                drawCurProgressPoint(canvas, index);
            }
        }
    }

    /**
     * 绘制进展条
     *
     * @param canvas
     * @param index
     */
    private void drawCurProgress(Canvas canvas, int index) {
        // The bar runs from the centre of icon index to the centre of icon index + 1: with
        // noteWidth 174, imageWidth 90 and margin 120, bar 0 spans 105 to 279.
        left1 = noteWidth * index + this.imageWidth / 2 + this.margin / 2;
        top1 = top_off;
        int width = noteWidth * (index + 1) + this.imageWidth / 2 + this.margin / 2;
        right1 = width;
        bottom1 = bottom_off;
        // A bar is yellow only when both its ends are reached icons: with curLevel 3, bars 0 and 1
        // are filled (linking icons 0, 1 and 2) and bars 2 to 4 use the unchecked colour.
        if (index < curLevel - 1) {
            int color = ContextCompat.getColor(ctx, R.color.yellow_txt_color_all);
            paint.setColor(color);
            canvas.drawRect(left1, top1,
                    right1, bottom1, paint);
        } else {
            int color = ContextCompat.getColor(ctx, R.color.progress_uncheck);
            paint.setColor(color);
            canvas.drawRect(left1, top1,
                    right1, bottom1, paint);
        }
    }

    /**
     * 绘制进展条上的点<业余爱好者><图腾>
     *
     * @param canvas
     * @param index
     */
    private void drawCurProgressPoint(Canvas canvas, int index) {
        // Icon index spans imageWidth from noteWidth * index + margin / 2, and from the top of the
        // view down to imageHeight.
        int left = noteWidth * index + this.margin / 2;
        int top = 0;
        int right = noteWidth * index + this.margin / 2 + this.imageWidth;
        int bottom = this.imageHeight;
        // Icons with index below curLevel are lit, so curLevel counts reached levels starting from
        // 1.
        if (index < curLevel) {
            drawImage(canvas, left, top, right, bottom, index, true);
        } else {
            drawImage(canvas, left, top, right, bottom, index, false);
        }

        // The shared paint still carries the last bar colour, so it is reset before the texts.
        paint.setColor(textColor);
        String txt = strList.get(index).getIntegral() + "点";
        // Both lines start at the same x, worked out from the label width so the label is centred
        // under the icon; the points line is left-aligned with it, not centred by its own width.
        float txtIntegralWidth = paint.measureText("成长值满");
        float integralX = 0;
        integralX = noteWidth * index + this.margin / 2 + this.imageWidth / 2;
        canvas.drawText("成长值满", integralX - txtIntegralWidth / 2, this.imageHeight * textByProgressRect, paint);
        // The second line sits 1.5 text sizes below the first: with imageHeight 124 and textSize
        // 28 the baselines are at 173.6 and 215.6.
        canvas.drawText(txt, noteWidth * index + this.margin / 2 + this.imageWidth / 2 - txtIntegralWidth / 2, this.imageHeight * textByProgressRect + (int) (textSize * 1.5), paint);
    }

    /**
     * 显示点<所有等级的都显示>
     *
     * @param canvas
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param level
     * @param isBrighten
     */
    private void drawImage(Canvas canvas, int left, int top, int right, int bottom, int level, boolean isBrighten) {
        // level is the icon index 0 to 5; lit icons have a drawable for each index, unlit ones for
        // 1 to 5, and any other combination leaves drawable null so nothing is drawn.
        Drawable drawable = null;
        if (isBrighten) {
            if (level == 0) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_1);
            } else if (level == 1) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_2);
            } else if (level == 2) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_3);
            } else if (level == 3) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_4);
            } else if (level == 4) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_5);
            } else if (level == 5) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_6);
            }
        } else {
            if (level == 1) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_un_2);
            } else if (level == 2) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_un_3);
            } else if (level == 3) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_un_4);
            } else if (level == 4) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_un_5);
            } else if (level == 5) {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.member_rute_un_6);
            }
        }
        // 设置图片的绘制区域
        if (drawable != null) {
            // Bounds decide where the drawable paints, so they are set right before each draw.
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    /**
     * curLevel is the number of reached levels; the list is kept by reference, and invalidate
     * schedules a redraw with the new values.
     */
    public void setTestList(int curLevel, List<MemberRuteBean.DataBean.MemberListBean> name) {
        this.curLevel = curLevel;
        this.strList = name;
        invalidate();
    }

}
