// Stand-in for MPAndroidChart's ILineDataSet (library not served): what the chart reads of a
// line data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    boolean isDrawFilledEnabled();

    boolean isDrawCirclesEnabled();

    float getLineWidth();

    float getCircleRadius();

    int getCircleColor();

    int getColor();

    int getFillColor();

    int getFillAlpha();

    IFillFormatter getFillFormatter();
}
