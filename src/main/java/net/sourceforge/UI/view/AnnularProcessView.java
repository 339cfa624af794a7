/*
 * Draws a ring of tick marks that fill with colour as a 0 to 100 progress value rises, with fixed
 * caption text. An ObjectAnimator drives the property named progress from 0 to 100 over two
 * seconds by calling setProgress, which redraws the view. onDraw rotates the canvas around the
 * centre to lay out 101 ticks across a 300-degree arc, then restores it before drawing the text.
 */
package net.sourceforge.UI.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.visual.sport.street.R;

/**
 * 圆形进度条
 */
public class AnnularProcessView extends View {

    Paint paint;
    ObjectAnimator animator;

    /**
     * 圆弧半径
     */
    final float radius = dpToPixel(70);
    /**
     * 绘制刻度线的长度
     */
    final float sWith = dpToPixel(10);
    /**
     * 绘制进度条的数量
     */
    final int mCount = 100;
    /**
     * 每个刻度的旋转角度
     */
    float ang = 3.0f;

    /**
     * Current value, expected from 0 to 100; only its integer part decides which ticks are
     * coloured.
     */
    float progress = 0f;

    public AnnularProcessView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The property name must match the getProgress/setProgress pair, which the animator calls
        // by reflection.
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, 100f);
        paint.setTextSize(dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(2000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
    }

    public AnnularProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, 100f);
        paint.setTextSize(dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(2000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
    }

    public AnnularProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, 100f);
        paint.setTextSize(dpToPixel(40));
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(2000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
    }

    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // invalidate makes each animation frame redraw the ring with the new value.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆心坐标
        float x = getWidth() / 2;
        float y = getHeight() / 2;

        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(dpToPixel(2));

        //绕圆心逆时针旋转60度
        canvas.rotate(-60f, x, y);
        canvas.save();
        // Runs mCount + 1 times so both ends of the arc get a tick.
        for (int i = 0; i < mCount + 1; i++) {
            paint.setColor(getResources().getColor(R.color.c_follow_color));
            // Tick i keeps the filled colour while i is at most the integer part of progress. For
            // progress 42.7, ticks 0 to 42 are filled and 43 to 100 are grey.
            if ((int) progress < i) {
                paint.setColor(getResources().getColor(R.color.c_text3));
            }
            //画一根刻度线后绕圆心旋转一个刻度
            canvas.drawLine(x - radius, y, x - radius + sWith, y, paint);
            canvas.rotate(ang, x, y);
        }


        // Undoes the 303 degrees added by the loop, back to the -60 state saved above, and the
        // next rotate returns the canvas to level so the text is drawn upright.
        canvas.restore();
        canvas.rotate(60f, x, y);

        paint.setStrokeWidth(dpToPixel(0.00f));
        paint.setColor(getResources().getColor(R.color.c_text3));
        paint.setTextSize(dpToPixel(14f));
        // Text is centred on x because the paint uses centre alignment; the baseline sits at one
        // third of the height.
        canvas.drawText("CALORLES", x, getHeight() / 3, paint);

        paint.setColor(getResources().getColor(R.color.default_blue_color));
        paint.setTextSize(dpToPixel(40f));
        canvas.drawText("0", x, getHeight() / 2 + dpToPixel(30f), paint);


        /**
         * 改变下 paint 画笔的style
         */
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dpToPixel(10f));
        paint.setColor(getResources().getColor(R.color.c_follow_color));
        paint.setAntiAlias(true);

        canvas.drawText("消耗卡路里", x, getHeight() - dpToPixel(8f), paint);

        RectF rectF = new RectF(x, y, x, 300);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, 20, 15, paint);
    }
}
