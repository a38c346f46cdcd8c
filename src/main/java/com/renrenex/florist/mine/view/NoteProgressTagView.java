/*
 * Draws a horizontal step-progress bar for a list of customer-service progress records. setData
 * supplies the records and the current step index, then requests a redraw. draw either centres one
 * node on the screen or spreads the nodes evenly. For several nodes it draws every connecting line
 * and label first, then every icon, so the icons sit over the line ends. All drawing shares one
 * Paint, so each step sets its own text size and colour before it draws.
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
import com.renrenex.florist.mine.bean.CustomerServiceProgressBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class NoteProgressTagView extends View {
    private Context ctx;
    int bg_line_color;//进度线背景颜色
    int line_color;//进度线颜色
    /**
     * Icon radius in pixels; nodes are square icons of size diameter, and the line runs at this
     * height within the icon band.
     */
    private int radius = 18;//半径
    private int diameter = radius * 2;//图标直径
    private int progressHeight = 10;//线宽
    /**
     * Replaced in init by one sixth of the screen width; half of it is left as padding before the
     * first icon and after the last.
     */
    private int margin = 180;//左右外边距，用于隐藏两边线条
    private int count = 0;
    int canvasWidth, canvasHeight;//画布宽度高度
    int noteWidth; // 刻度宽度
    /**
     * Steps up to and including this index count as reached; steps after it are drawn in the
     * unselected style.
     */
    int curState_index;//当前状态所在索引
    private int textColor;//底部日期文字颜色
    List<CustomerServiceProgressBean> listBean;
    Paint paint = new Paint();// 画笔

    private float textByProgressRect = 3.5f;//文字和进度条rect的
    private int horizontalSpicing = 0;//上下文字的间距
    private int textSize = 28;//底部文字大小
    private int TopTextSize = 28;//上，头部文字大小
    private int TopSpicing = 0;//头部文字间底部间距
    private int TopTextSizeScale = 26;//头部文字大小-
    private int ScreenWidthCenter = 0;//屏幕宽度一半
    private int TopTextColor;//顶部有效文字颜色，
    private int TopUnSelTextColor;//顶部无效文字颜色
    private int textSigneColor;//底部标记文字颜色


    private Drawable nextIcon;//下一图标
    private Drawable curIcon;//当前图标
    private Drawable SingleIcon;//当状态只有一个
    private Drawable finishIcon;//最后图标

    private List<String> testList;//测试用

    public NoteProgressTagView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public NoteProgressTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        init();
    }

    public NoteProgressTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    private void init() {
        // Sizes follow screen width, so if DensityUtil.getWidth gives 1080 then margin is 180,
        // textSize 30, TopTextSize 36 and ScreenWidthCenter 540.
        margin = (int) (DensityUtil.getWidth(ctx) / 6 + 0.5f);
        textSize = (int) (DensityUtil.getWidth(ctx) / 36 + 0.5f);
        TopTextSize = (int) (DensityUtil.getWidth(ctx) / 30 + 0.5f);
        TopTextSizeScale = TopTextSize - DensityUtil.dip2px(ctx, 2);
        TopSpicing = DensityUtil.dip2px(ctx, 10);
        // The gap between the top text band and the icon row, which is also reused between the
        // icon row and the first date line.
        horizontalSpicing = DensityUtil.dip2px(ctx, 10) + TopSpicing;
        ScreenWidthCenter = (int) (DensityUtil.getWidth(ctx) / 2 + 0.5f);
        nextIcon = ContextCompat.getDrawable(ctx, R.drawable.after_service_next_icon);
        curIcon = ContextCompat.getDrawable(ctx, R.drawable.after_service_cur_icon);
        SingleIcon = ContextCompat.getDrawable(ctx, R.drawable.after_service_cancel_icon);
        finishIcon = ContextCompat.getDrawable(ctx, R.drawable.after_service_finish_icon);
        line_color = ContextCompat.getColor(ctx, R.color.aflter_line_color);
        bg_line_color = ContextCompat.getColor(ctx, R.color.aflter_line_bg_color);
        textColor = ContextCompat.getColor(ctx, R.color.aflter_line_bg_color);
        TopTextColor = ContextCompat.getColor(ctx, R.color.aflter_line_color);
        TopUnSelTextColor = ContextCompat.getColor(ctx, R.color.aflter_line_bg_color);
        textSigneColor = ContextCompat.getColor(ctx, R.color.aflter_signe_bg_color);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        // Usable span between the first and last icon's left edges; with a 1080 canvas and margin
        // 180 this is 1080 - 36 - 180 = 864.
        canvasWidth = canvas.getWidth() - diameter - margin;//画布宽度（按图标计算）
        canvasHeight = canvas.getHeight();
        if (listBean != null) {
            if (listBean.size() == 1) {
                drawSingleProgress(canvas);
            } else {
                // With 4 nodes each step is 864 / 3 = 288 pixels, so node i's icon starts at 288 *
                // i + 90 and the last ends at 990, leaving 90 on the right.
                noteWidth = canvasWidth / (count - 1); // 平分线宽

                // Lines and labels go in a first pass so the icons painted in the second pass
                // cover the ends of the lines.
                for (int i = 0; i < count; i++) {   
                    drawCurProgress(canvas, i);
                }

                for (int i = 0; i < count; i++) {
                    drawCurProgressPoint(canvas, i);
                }
            }
        }
    }

    /**
     * Scratch rectangle reused by the drawing methods; each method assigns it again before use, so
     * nothing carries over between calls.
     */
    int left1 = 0;
    int top1 = 0;
    int right1 = 0;
    int bottom1 = 0;

    int levelCount = 0;

    /**
     * 总数为1画
     *
     * @param canvas
     */
    private void drawSingleProgress(Canvas canvas) {
        // A single node is centred on half the screen width, not the canvas width.
        left1 = ScreenWidthCenter;
        top1 = radius / 2 + 2;
        right1 = noteWidth * levelCount + margin / 2;
        bottom1 = progressHeight;
        int stratIconLeft = ScreenWidthCenter - radius;//图标左左边距
        String pic = listBean.get(0).getState();
        paint.setTextSize(TopTextSize);
        paint.setAntiAlias(true);//消除锯齿
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int textwidth = (int) paint.measureText(pic);//顶部文字总长

        paint.setColor(TopUnSelTextColor);

        int spaceT = TopTextSize + TopSpicing;
        canvas.drawText(pic, left1 - textwidth / 2, spaceT, paint);

        Drawable drawable = SingleIcon;
        // The icon is a 2 * radius square placed horizontally centred on the screen, sitting below
        // the top text band.
        drawable.setBounds(stratIconLeft, TopTextSize + horizontalSpicing, stratIconLeft + 2 * radius, TopTextSize + radius * 2 + horizontalSpicing);
        drawable.draw(canvas);

        String pic1 = listBean.get(0).getTiem1();
        paint.setColor(textSigneColor);
        paint.setTextSize(textSize);
        int textwidth11 = (int) paint.measureText(pic1);
        // Baseline for the first date line: the top band, then the icon height, then two gaps.
        int space = TopTextSize + 2 * radius + 2 * horizontalSpicing;
        canvas.drawText(pic1, left1 - textwidth11 / 2, space, paint);//展示时间1

        String pic2 = listBean.get(0).getTime2();
        int textwidth2 = (int) paint.measureText(pic2);
        paint.setTextSize(textSize);
        paint.setColor(textSigneColor);
        canvas.drawText(pic2, left1 - textwidth2 / 2, TopTextSize + radius * 2 + textSize + horizontalSpicing * 2, paint);//展示时间2

    }


    /**
     * 绘制进度节点图标
     *
     * @param canvas
     * @param level  节点索引
     */
    private void drawCurProgressPoint(Canvas canvas, int level) {


        // The icon's horizontal position comes from noteWidth * level + margin / 2 in the
        // drawCircle calls below.
        left1 = noteWidth * (levelCount - 1) + diameter + margin / 2;
        top1 = radius / 2 + 2;
        right1 = noteWidth * levelCount + margin / 2;
        bottom1 = progressHeight;

        // Reached steps use the current icon, except the last step, which uses the finish icon.
        if (level <= curState_index) {

            if ((listBean.size() - 1) == level) {
                drawCircle(canvas, noteWidth * (level) + margin / 2, 2);
            } else {
                drawCircle(canvas, noteWidth * (level) + margin / 2, 0);
            }
        } else {
            // Unreached steps use the next icon, or the finish icon when the current index is the
            // last step.
            if ((listBean.size() - 1) == curState_index) {
                drawCircle(canvas, noteWidth * (level) + margin / 2, 2);
            } else {
                drawCircle(canvas, noteWidth * (level) + margin / 2, 1);
            }
        }

    }

    /**
     * 绘制进度
     *
     * @param canvas 画布
     * @param level  进度级别
     */

    private void drawCurProgress(Canvas canvas, int level) {

        int i = level + 1;
        // The segment runs from the centre of icon level to the centre of icon level + 1, e.g.
        // from 108 to 396 for level 0 with noteWidth 288.
        left1 = noteWidth * (i - 1) + radius + margin / 2;
        // The bar is progressHeight / 2 thick, centred on the icon's mid-height once it is shifted
        // down by the top band.
        top1 = radius - progressHeight / 4;
        right1 = noteWidth * (i) + margin / 2 + radius;
        bottom1 = radius + progressHeight / 4;

        String pic = listBean.get(level).getState();
        paint.setTextSize(TopTextSize);
        paint.setAntiAlias(true);//消除锯齿
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int textwidth = (int) paint.measureText(pic);//顶部文字总长
        int spaceT = TopTextSize + TopSpicing;

        if (level > curState_index) {
            paint.setTextSize(TopTextSize);
            paint.setColor(TopUnSelTextColor);

        } else {
            paint.setTextSize(TopTextSize);
            paint.setColor(TopTextColor);
        }
        // Labels are centred on left1, the icon centre.
        canvas.drawText(pic, left1 - textwidth / 2, spaceT, paint);

        // The last node has no following segment. A segment always gets the background colour and
        // is overpainted in line_color only when both of its ends are reached.
        if (level < listBean.size() - 1) {

            paint.setColor(bg_line_color);
            canvas.drawRect(left1, top1 + TopTextSize + horizontalSpicing, right1, bottom1 + TopTextSize + horizontalSpicing, paint);
            if (level < curState_index) {
                paint.setColor(line_color);
                canvas.drawRect(left1, top1 + TopTextSize + horizontalSpicing, right1, bottom1 + TopTextSize + horizontalSpicing, paint);
            }
        }

        paint.setColor(textColor);
        String pic1 = listBean.get(level).getTiem1();
        paint.setTextSize(textSize);
        int textwidth11 = (int) paint.measureText(pic1);
        int space = TopTextSize + 2 * radius + 2 * horizontalSpicing;
        canvas.drawText(pic1, left1 - textwidth11 / 2, space, paint);//展示时间1

        String pic2 = listBean.get(level).getTime2();
        int textwidth2 = (int) paint.measureText(pic2);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawText(pic2, left1 - textwidth2 / 2, TopTextSize + radius * 2 + textSize + horizontalSpicing * 2, paint);//展示时间2
    }


    /**
     * 绘制圆形
     */
    private void drawCircle(Canvas canvas, int left, int types) {
        Drawable drawable = curIcon;
        if (types == 0) {
            drawable = curIcon;
        } else if (types == 1) {
            drawable = nextIcon;
        } else if (types == 2) {
            drawable = finishIcon;
        }
        // Each icon is a square of side 2 * radius. Any type other than 1 or 2 falls back to
        // curIcon.
        drawable.setBounds(left + 0, TopTextSize + 0 + horizontalSpicing, left + radius * 2, TopTextSize + radius * 2 + horizontalSpicing);
        drawable.draw(canvas);
    }


    /**
     * 进度条初始化参数
     *
     * @param listStatus 状态列表
     * @param position   当前状态位置
     */
    public void setData(List<CustomerServiceProgressBean> listStatus, int position) {
        listBean = listStatus;
        count = listStatus.size();
        System.out.println(" ------------------- count = " + listStatus.size());
        curState_index = position;
        // Asks for a redraw so the new list and index show; until this has been called listBean is
        // null and draw paints only the base view.
        invalidate();
    }
}
