// Stand-in for MPAndroidChart's YAxis (library not served): adds the label position, the zero
// line and 10% head room above and below the data.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    /**
     * Only OUTSIDE_CHART exists in this stub. MPAndroidChart's enum also has INSIDE_CHART.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = 2f;
        }
        float newMin = mCustomAxisMin ? mAxisMinimum : min - range * 0.1f;
        float newMax = mCustomAxisMax ? mAxisMaximum : max + range * 0.1f;
        mAxisMinimum = newMin;
        mAxisMaximum = Math.max(newMax, newMin);
    }
}
