// Stand-in for MPAndroidChart's LineChart (library not served; a chart renderer is not rebuilt):
// a plain View that keeps its data, axes and settings and draws each data set as a line (straight
// or cubic) scaled to the view, with its fill, circles, values, the left axis and the x labels
// from the axis value formatter. animateXY reveals the line over the given durations.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

public class LineChart extends View implements LineDataProvider {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis gets its range computed in notifyDataSetChanged but is never drawn.
     * MPAndroidChart draws a right axis by default.
     */
    private final YAxis mAxisRight = new YAxis();
    /**
     * Description and Legend are kept only for their settings and are never drawn here, whether
     * enabled or not. MPAndroidChart draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;

    private boolean mCustomOffsets = false;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("0.0");

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return mData;
    }

    /** Keeps the data and computes the axes from it; does not redraw by itself. */
    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Recomputes the axis ranges from the data's current minimum and maximum. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Offsets in pixels between the view's edges and the plotting area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = true;
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * This setter and the next three ignore their argument. The stub has no touch handling, so
     * there is no dragging, scaling, pinch zoom or highlighting, all of which the library
     * supports.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** In dp. */
    public void setMaxHighlightDistance(float distance) {
    }

    /** Replays the reveal: along x over durationX ms and up from the bottom over durationY ms. */
    public void animateXY(int durationX, int durationY) {
        cancelAnimations();
        mPhaseX = 0f;
        mPhaseY = 0f;
        mAnimatorX = phaseAnimator(durationX, true);
        mAnimatorY = phaseAnimator(durationY, false);
        mAnimatorX.start();
        mAnimatorY.start();
    }

    private ValueAnimator phaseAnimator(int duration, final boolean xAxis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (xAxis) {
                    mPhaseX = value;
                } else {
                    mPhaseY = value;
                }
                invalidate();
            }
        });
        return animator;
    }

    private void cancelAnimations() {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mPhaseX = 1f;
        mPhaseY = 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(sp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, width / 2f, height / 2f, mPaint);
            }
            return;
        }
        // Without custom offsets the plot margins are fixed dp values. The library computes them
        // from the sizes of the axis labels and the legend.
        RectF content = mCustomOffsets
                ? new RectF(mOffsetLeft, mOffsetTop, width - mOffsetRight, height - mOffsetBottom)
                : new RectF(dp(30), dp(10), width - dp(10), height - dp(25));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawXAxis(canvas, content);
        drawYAxis(canvas, content);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, content, set);
        }
    }

    private float toPixelX(RectF content, float x) {
        float min = mXAxis.getAxisMinimum();
        float range = mXAxis.getAxisMaximum() - min;
        if (range == 0f) {
            return content.centerX();
        }
        return content.left + (x - min) / range * content.width();
    }

    /**
     * Every data set is scaled on the left axis here. The library scales each set on the axis
     * named by that set's axis dependency.
     */
    private float toPixelY(RectF content, float y) {
        float min = mAxisLeft.getAxisMinimum();
        float range = mAxisLeft.getAxisMaximum() - min;
        if (range == 0f) {
            return content.centerY();
        }
        return content.bottom - (y - min) / range * content.height();
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum();
        float granularity = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        // At most about six labels: the step is a whole number of granularity steps.
        float step = granularity * (float) Math.max(1, Math.ceil((max - min) / granularity / 6f));
        float first = (float) Math.ceil(min / step) * step;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(sp(10));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float value = first; value <= max + step * 0.001f; value += step) {
            float px = toPixelX(content, value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(dp(1));
                canvas.drawLine(px, content.top, px, content.bottom, mPaint);
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            mPaint.setColor(mXAxis.getTextColor());
            float textY = bottom ? axisY + dp(4) + sp(10) : axisY - dp(4);
            canvas.drawText(label == null ? "" : label, px, textY, mPaint);
        }
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(content.left, axisY, content.right, axisY, mPaint);
    }

    private void drawYAxis(Canvas canvas, RectF content) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        float min = mAxisLeft.getAxisMinimum();
        float max = mAxisLeft.getAxisMaximum();
        // The stub always draws six labels at exact fifths of the range: for example, min 0 and
        // max 11 give 0, 2.2, 4.4, 6.6, 8.8 and 11. The library rounds the label interval to a
        // readable number instead.
        int labels = 5;
        boolean outside = mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(sp(10));
        mPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= labels; i++) {
            float value = min + (max - min) * i / labels;
            float py = toPixelY(content, value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(dp(1));
                canvas.drawLine(content.left, py, content.right, py, mPaint);
            }
            String label = mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft);
            mPaint.setColor(mAxisLeft.getTextColor());
            float textX = outside ? content.left - dp(4) : content.left + dp(4);
            canvas.drawText(label == null ? "" : label, textX, py + sp(10) / 3f, mPaint);
        }
        if (mAxisLeft.isDrawZeroLineEnabled() && min <= 0f && max >= 0f) {
            float py = toPixelY(content, 0f);
            mPaint.setColor(mAxisLeft.getZeroLineColor());
            mPaint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, py, content.right, py, mPaint);
        }
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
    }

    private void drawDataSet(Canvas canvas, RectF content, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        // The x phase limits how many points are shown, the y phase lifts them from the bottom.
        int shown = Math.max(1, Math.min(count, (int) Math.ceil(count * mPhaseX)));
        float base = mAxisLeft.getAxisMinimum();
        float[] xs = new float[shown];
        float[] ys = new float[shown];
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = toPixelX(content, e.getX());
            ys[i] = toPixelY(content, base + (e.getY() - base) * mPhaseY);
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
            float k = set.getCubicIntensity();
            for (int i = 1; i < shown; i++) {
                int before = Math.max(0, i - 2);
                int after = Math.min(shown - 1, i + 1);
                float c1x = xs[i - 1] + (xs[i] - xs[before]) * k;
                float c1y = ys[i - 1] + (ys[i] - ys[before]) * k;
                float c2x = xs[i] - (xs[after] - xs[i - 1]) * k;
                float c2y = ys[i] - (ys[after] - ys[i - 1]) * k;
                line.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
            }
        } else {
            for (int i = 1; i < shown; i++) {
                line.lineTo(xs[i], ys[i]);
            }
        }
        canvas.save();
        canvas.clipRect(content);
        if (set.isDrawFilledEnabled() && shown > 1) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this)
                    : base;
            float fillY = toPixelY(content, fillValue);
            Path fill = new Path(line);
            fill.lineTo(xs[shown - 1], fillY);
            fill.lineTo(xs[0], fillY);
            fill.close();
            int color = set.getFillColor();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);
        canvas.restore();
        // Circles are drawn solid. By default the library also draws a hole in each circle.
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < shown; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mPaint);
            }
        }
        // Values are always written with one decimal and in dark grey. The library uses the set's
        // own value formatter and value text colour.
        if (mData.isDrawValuesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(sp(mData.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(3);
            for (int i = 0; i < shown; i++) {
                canvas.drawText(mValueFormat.format(set.getEntryForIndex(i).getY()), xs[i], ys[i] - lift, mPaint);
            }
        }
    }
}
