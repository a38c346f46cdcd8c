/*
 * Draws a level track whose number of points comes from the list given to setData: a circle per
 * level, bars between neighbouring circles, and each level's name under it. setData stores the
 * list and reached level, sets count to the list size, picks the colour theme for the reached
 * level and asks for a redraw. draw spreads count points across the canvas width, painting bars
 * and names first and circles over them. Reached circles and bars all take the current level's
 * theme; the rest use the unchecked drawable and colour. The track is not drawn before a list is
 * set.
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
import com.renrenex.florist.mine.bean.MemberBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class NoteProgressBar extends View {
    private Context ctx;
    List<MemberBean.DataBean.MemberListBean> nameList;
    private boolean isShowText;
    /**
     * 1.进展条显示哪个级别进度
     */
    private int curLevel;

    /**
     * Levels 1 to 6; each selects one bar colour in drawCurProgress and one circle drawable in
     * drawCircle.
     */
    private final static int NOMAL_LEVLE = 1;
    private final static int BRONZE_LEVLE = 2;
    private final static int SILEVR_LEVLE = 3;
    private final static int GOLD_LEVLE = 4;
    private final static int DIAMOND_LEVLE = 5;
    private final static int KING_LEVLE = 6;
    /**
     * Each instance of the view keeps its own value. setData changes it
     * only for levels 1–6.
     */
    private int CUR_LEVLE = NOMAL_LEVLE;

    /**
     * Loaded once in init and shared by every circle of the same kind; drawCircle re-bounds the
     * chosen one before each draw.
     */
    private Drawable drawable_UnCheck;
    private Drawable drawable_Nomal;
    private Drawable drawable_Bronze;
    private Drawable drawable_Silver;
    private Drawable drawable_Gold;
    private Drawable drawable_Diamond;
    private Drawable drawable_King;
    int color_uncheck;
    int color_nomal;
    int color_bronze;
    int color_silver;
    int color_gold;
    int color_diamond;
    int color_king;


    private int MODEL_POINT = 1;
    private int MODEL_IMAGE = 2;
    /**
     * 1.设置园和进度条的半径
     */
    private int radius = 16;
    /**
     * Circles are diameter by diameter squares at the top of the view; bars and names are placed
     * relative to radius and diameter.
     */
    private int diameter = radius * 2;

    /**
     * 2.进度条高度（和上述容器相关）
     */
    private int progressHeight = 20;
    int canvasWidth, canvasHeight, noteWidth;
    private int margin = 180;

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
    private float textByProgressRect = 2.8f;
    private int textColor;

    /**
     * 文字大小
     */
    private int textSize = 28;

    int levelCount = 0;
    private List<String> testList;
    int left1 = 0, top1 = 0, right1 = 0, bottom1 = 0;

    public NoteProgressBar(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public NoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public NoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    private void init() {
        // Example on a 1080-wide screen: margin 180 and textSize 28.
        this.margin = (int) (0.5f + DensityUtil.getWidth(ctx) / 6);
        this.textSize = (int) (0.5f + DensityUtil.getWidth(ctx) / 38);
        drawable_UnCheck = ContextCompat.getDrawable(ctx, R.drawable.fake_bg_circle);
        drawable_Nomal = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_nomal);
        drawable_Bronze = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_bronze);
        drawable_Silver = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_silverl);
        drawable_Gold = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_gold);
        drawable_Diamond = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_diamond);
        drawable_King = ContextCompat.getDrawable(ctx, R.drawable.fake_progress_king);

        color_uncheck = ContextCompat.getColor(ctx, R.color.progress_uncheck);
        color_nomal = ContextCompat.getColor(ctx, R.color.progress_numal);
        color_bronze = ContextCompat.getColor(ctx, R.color.progress_bronze);
        color_silver = ContextCompat.getColor(ctx, R.color.progress_silver);
        color_gold = ContextCompat.getColor(ctx, R.color.progress_gold);
        color_diamond = ContextCompat.getColor(ctx, R.color.progress_diamond);
        color_king = ContextCompat.getColor(ctx, R.color.progress_king);

        textColor = ContextCompat.getColor(ctx, R.color.white);
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super.draw puts the track above the background and everything else the
        // view renders.
        super.draw(canvas);

        paint.setTextSize(textSize); //字符大小
        paint.setFakeBoldText(true);    //加粗

        // 可以绘制的Canvas实际宽高
        this.canvasWidth = canvas.getWidth() - this.diameter - this.margin;
        this.canvasHeight = canvas.getHeight();

        // 计算每等分的宽
        this.noteWidth = canvasWidth / (this.count - 1);

        // noteWidth is the spacing between circle left edges. With a 1080-wide canvas, canvasWidth
        // = 1080 - 32 - 180 = 868, and for six levels noteWidth = 868 / 5 = 173. Because setData
        // sets count to the list size, the list needs at least two entries or count - 1 is zero
        // here.
        if (nameList != null) {
            // This loop draws bars and names; circles come in the second loop so they cover the
            // bar ends.
            for (int index = 0; index < count; index++) {
                drawCurProgress(canvas, index);
            }
            for (int index = 0; index < count; index++) {
                drawCurProgressPoint(canvas, index);
            }
        }
    }

    /**
     * 绘制进展条上的点<业余爱好者><图腾>
     *
     * @param canvas
     * @param index
     */
    private void drawCurProgressPoint(Canvas canvas, int index) {
        left1 = noteWidth * (levelCount - 1) + this.diameter + this.margin / 2;
        top1 = radius / 2 + 2;
        int width = noteWidth * levelCount + this.margin / 2;
        right1 = width;
        bottom1 = progressHeight;
        // Every reached circle, meaning any index below curLevel, uses the current level's
        // drawable rather than its own level's, so with curLevel 3 circles 0 to 2 all show the
        // silver one.
        if (index < curLevel) {
            // With noteWidth 173 and margin 180, circle 2 spans x 436 to 468.
            drawCircle(canvas, noteWidth * index + this.margin / 2, CUR_LEVLE);
        } else {
            drawCircle(canvas, noteWidth * index + this.margin / 2, 0);
        }
    }

    /**
     * 绘制进展条
     *
     * @param canvas
     * @param index
     */
    private void drawCurProgress(Canvas canvas, int index) {
        int cellIndex = index + 1;
        // The bar runs from the centre of circle index to the centre of circle index + 1, so bar 0
        // spans 106 to 279 with the numbers above; vertically it covers radius / 2 + 2 = 10 down
        // to progressHeight 20.
        left1 = noteWidth * (cellIndex - 1) + this.radius + this.margin / 2;
        top1 = radius / 2 + 2;
        int width = noteWidth * cellIndex + this.margin / 2 + this.radius;
        right1 = width;
        bottom1 = progressHeight;
        // A bar counts as reached when both its ends are reached circles, and it takes the current
        // level's colour.
        if (index < curLevel - 1) {
            if (CUR_LEVLE == NOMAL_LEVLE) {
                paint.setColor(color_nomal);
            } else if (CUR_LEVLE == BRONZE_LEVLE) {
                paint.setColor(color_bronze);
            } else if (CUR_LEVLE == SILEVR_LEVLE) {
                paint.setColor(color_silver);
            } else if (CUR_LEVLE == GOLD_LEVLE) {
                paint.setColor(color_gold);
            } else if (CUR_LEVLE == DIAMOND_LEVLE) {
                paint.setColor(color_diamond);
            } else if (CUR_LEVLE == KING_LEVLE) {
                paint.setColor(color_king);
            }
            // index runs up to count - 1, but the last point has no neighbour, so its bar is
            // skipped while its name is still drawn.
            if (index < nameList.size() - 1)
                canvas.drawRect(left1, top1,
                        right1, bottom1, paint);
        } else {
            if (index < nameList.size() - 1) {
                paint.setColor(color_uncheck);
                canvas.drawRect(left1, top1,
                        right1, bottom1, paint);
            }
        }

        // Reset because the paint still holds the bar colour.
        paint.setColor(textColor);
        String txt = nameList.get(index).getName();
        float txtNameWidth = paint.measureText(txt);
        // The name is centred on the circle centre x, noteWidth * index + margin / 2 + radius, and
        // its baseline sits diameter * 2.8 = 89.6 below the top.
        float nameX = noteWidth * index + this.margin / 2 + this.radius - txtNameWidth / 2;
        canvas.drawText(txt, nameX, diameter * textByProgressRect, paint);
    }

    /**
     * 显示点<所有等级的都显示>
     *
     * @param canvas
     * @param x
     * @param level
     */
    private void drawCircle(Canvas canvas, int x, int level) {
        // The default covers levels outside 0 to 6, which then show the normal drawable; 0 means
        // unreached.
        Drawable drawable = drawable_Nomal;
        if (level == 0) drawable = drawable_UnCheck;
        else if (level == 1) drawable = drawable_Nomal;
        else if (level == 2) drawable = drawable_Bronze;
        else if (level == 3) drawable = drawable_Silver;
        else if (level == 4) drawable = drawable_Gold;
        else if (level == 5) drawable = drawable_Diamond;
        else if (level == 6) drawable = drawable_King;
        // 设置图片的绘制区域
        drawable.setBounds(x, 0, this.radius * 2 + x, this.radius * 2);
        // One drawable instance serves several circles, so its bounds were just reset to this x
        // before drawing.
        drawable.draw(canvas);
    }

    /**
     * name must not be null and needs at least two entries, because count takes its size and draw
     * divides by count - 1. A curLevel outside 1 to 6 leaves CUR_LEVLE at its previous value,
     * while curLevel still decides which circles and bars count as reached.
     */
    public void setData(List<MemberBean.DataBean.MemberListBean> name, int curLevel) {
        this.nameList = name;
        this.curLevel = curLevel;
        this.count = name.size();
        if (this.curLevel == NOMAL_LEVLE) {
            CUR_LEVLE = NOMAL_LEVLE;
        } else if (this.curLevel == BRONZE_LEVLE) {
            CUR_LEVLE = BRONZE_LEVLE;
        } else if (this.curLevel == SILEVR_LEVLE) {
            CUR_LEVLE = SILEVR_LEVLE;
        } else if (this.curLevel == GOLD_LEVLE) {
            CUR_LEVLE = GOLD_LEVLE;
        } else if (this.curLevel == DIAMOND_LEVLE) {
            CUR_LEVLE = DIAMOND_LEVLE;
        } else if (this.curLevel == KING_LEVLE) {
            CUR_LEVLE = KING_LEVLE;
        }
        invalidate();
    }

}
