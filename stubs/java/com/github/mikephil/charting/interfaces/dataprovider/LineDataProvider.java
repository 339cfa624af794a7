// Stand-in for MPAndroidChart's LineDataProvider (library not served): what a fill formatter
// is given of the chart.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
