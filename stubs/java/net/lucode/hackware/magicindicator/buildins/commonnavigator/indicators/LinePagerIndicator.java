// Stand-in for MagicIndicator's LinePagerIndicator (library not served): a straight line at the
// bottom of the navigator under the selected title. MODE_MATCH_EDGE spans the title's width,
// MODE_EXACTLY draws lineWidth px centred on the title. Between pages the line is interpolated
// (and extrapolated when an overshoot interpolator passes the target).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The library also defines MODE_WRAP_CONTENT (1), which sizes the line to the title's content.
     * This stub has no such mode, and setMode(1) throws.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float yOffset;
    private List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    /** Interpolates a title coordinate at a (possibly fractional, possibly out-of-range) page. */
    private float at(float page, int which) {
        int n = positions.size();
        if (n == 1) {
            return value(positions.get(0), which);
        }
        int i = Math.max(0, Math.min(n - 2, (int) Math.floor(page)));
        float t = page - i;
        float a = value(positions.get(i), which);
        float b = value(positions.get(i + 1), which);
        return a + (b - a) * t;
    }

    private static float value(PositionData data, int which) {
        switch (which) {
            case 0:
                return data.mLeft;
            case 1:
                return data.mRight;
            default:
                return data.horizontalCenter();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        float page = position + positionOffset;
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float center = at(page, 2);
            left = center - lineWidth / 2f;
            right = center + lineWidth / 2f;
        } else {
            left = at(page, 0);
            right = at(page, 1);
        }
        // Here the colour jumps to the nearest page's colour. The library's indicator blends the
        // colours of the current and next page by the scroll offset.
        if (!colors.isEmpty()) {
            int index = Math.max(0, Math.min(positions.size() - 1, Math.round(page)));
            paint.setColor(colors.get(index % colors.size()));
        }
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
