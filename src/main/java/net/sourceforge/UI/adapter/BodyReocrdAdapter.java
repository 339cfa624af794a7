/*
 * Shows six body-measurement cards, each a line chart of one series of dated values, with each
 * value's date under it. The list items only choose the card type. The plotted values all come
 * from the shared bodyRecordData field, which setBodyRecordData replaces before rebinding every
 * row. On each bind, convert styles the chart and installs an x-axis formatter that reads the same
 * series. It then hands that series to setChartData, which either swaps new values into the
 * chart's existing data set or builds a new styled one.
 */
package net.sourceforge.UI.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.jalvovia.model.BodyRecordItem;
import net.sourceforge.jalvovia.model.BodyRecordModel;
import net.sourceforge.utils.AppUtils;

/**
 * Multi-type adapter: each BodyRecordModel's item type picks a layout registered in the
 * constructor, and convert switches on the same number to pick the series; convert does nothing
 * for any type other than 1 to 6.
 */
public class BodyReocrdAdapter extends BaseMultiItemQuickAdapter<BodyRecordModel, BaseViewHolder> {
    /**
     * Holds the six series shared by all rows. The axis formatters read this field when labels are
     * drawn, not when the row is bound, so they see whatever object is stored at draw time.
     */
    private BodyRecordItem.BodyRecordData bodyRecordData = new BodyRecordItem.BodyRecordData();
    /**
     * Numbers 1 to 6 map to the height, weight, fat, bust, wastline and hip layouts. convert uses
     * the same numbers, so a new type needs both a layout here and a case there.
     */
    public BodyReocrdAdapter(List<BodyRecordModel> data) {
        super(data);
        addItemType(1, R.layout.item_body_record_height);
        addItemType(2, R.layout.item_body_record_weight);
        addItemType(3, R.layout.item_body_record_fat);
        addItemType(4, R.layout.item_body_record_bust);
        addItemType(5, R.layout.item_body_record_wastline);
        addItemType(6, R.layout.item_body_record_hip);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BodyRecordModel item) {
        // The six cases repeat the same chart setup. They differ only in the add button they wire,
        // the series they read and, for type 2, the colour pair.
        switch (item.getItemType()) {
            case 1:
                // Registers the add button as a child-view click, so taps reach the adapter's
                // item-child click listener with this row's position instead of the row click
                // listener.
                helper.addOnClickListener(R.id.iv_add_height);
                LineChart chart = helper.getView(R.id.line_chart);
                // Fixed left, top, right and bottom offsets of 30, 0, 25 and 25, each passed
                // through AppUtils.dp2px, leave room for the left axis labels and the bottom date
                // labels. Setting them turns off the chart's own offset calculation.
                chart.setViewPortOffsets(AppUtils.dp2px(chart.getContext(), 30), 0, AppUtils.dp2px(chart.getContext(), 25), AppUtils.dp2px(chart.getContext(), 25));
                // no description text
                chart.setBackgroundColor(Color.WHITE);
                chart.getDescription().setEnabled(false);
                chart.setNoDataText("");
                // disable touch gestures
                chart.setTouchEnabled(false);
                // enable scaling and dragging
                chart.setDragEnabled(true);
                chart.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart.setPinchZoom(false);
                chart.setDrawGridBackground(false);
                chart.setMaxHighlightDistance(300);
                XAxis xAxis = chart.getXAxis();
                xAxis.setTextColor(Color.parseColor("#999999"));
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setAxisLineColor(Color.parseColor("#7E93D4"));
                // A minimum of 0 and a granularity of 1 keep labels on whole-number x values,
                // which are the list positions that setChartData uses as x.
                xAxis.setAxisMinimum(0f);
                xAxis.setGranularity(1);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Maps an x value back to a list item. The cast truncates before the
                        // remainder, so with five height records x = 7.0 gives 7 % 5 = 2, and the
                        // label is item 2's date.
                        int index = (int) value % bodyRecordData.heightArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.heightArray.get(index);
                        // createdat goes through new Date, which counts milliseconds since the
                        // epoch. It is shown as a two-digit month, a slash and a two-digit day, in
                        // the default locale and time zone.
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setTextColor(Color.parseColor("#999999"));
                leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis.setDrawGridLines(false);
                leftAxis.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis = chart.getAxisRight();
                // Only the left axis is drawn, and the legend is hidden because each chart holds a
                // single data set.
                rightAxis.setEnabled(false);
                chart.getLegend().setEnabled(false);
                // Starts a 2000 ms animation on both axes on every bind, including the rebinds
                // that setBodyRecordData triggers.
                chart.animateXY(2000, 2000);
                // The field starts non-null, so this check matters only after a null is passed to
                // setBodyRecordData; in that case the chart keeps whatever data it had.
                if (bodyRecordData != null) {
                    setChartData(chart, bodyRecordData.heightArray, Color.parseColor("#c87E93D4"), Color.parseColor("#7f7E93D4"));
                    chart.invalidate();
                }
                break;
            case 2:
                // Same setup as type 1, wired to the weight add button and the weight series.
                helper.addOnClickListener(R.id.iv_add_weight);
                LineChart chart1 = helper.getView(R.id.line_chart);
                chart1.setViewPortOffsets(AppUtils.dp2px(chart1.getContext(), 30), 0, AppUtils.dp2px(chart1.getContext(), 25), AppUtils.dp2px(chart1.getContext(), 25));
                // no description text
                chart1.setBackgroundColor(Color.WHITE);
                chart1.getDescription().setEnabled(false);
                chart1.setNoDataText("");
                // disable touch gestures
                chart1.setTouchEnabled(false);
                // enable scaling and dragging
                chart1.setDragEnabled(true);
                chart1.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart1.setPinchZoom(false);
                chart1.setDrawGridBackground(false);
                chart1.setMaxHighlightDistance(300);
                XAxis xAxis1 = chart1.getXAxis();
                xAxis1.setTextColor(Color.parseColor("#999999"));
                xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis1.setDrawGridLines(false);
                xAxis1.setAxisLineColor(Color.parseColor("#7E93D4"));
                xAxis1.setAxisMinimum(0f);
                xAxis1.setGranularity(1);
                xAxis1.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Same position wrap as the height formatter, taken over weightArray.
                        int index = (int) value % bodyRecordData.weightArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.weightArray.get(index);
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis1 = chart1.getAxisLeft();
                leftAxis1.setTextColor(Color.parseColor("#999999"));
                leftAxis1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis1.setDrawGridLines(false);
                leftAxis1.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis1.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis1 = chart1.getAxisRight();
                rightAxis1.setEnabled(false);
                chart1.getLegend().setEnabled(false);
                chart1.animateXY(2000, 2000);
                if (bodyRecordData != null) {
                    // Weight is the only series with its own colour pair; the other five share the
                    // height colours.
                    setChartData(chart1, bodyRecordData.weightArray, Color.parseColor("#c825DA80"), Color.parseColor("#7f25DA80"));
                    chart1.invalidate();
                }
                break;
            case 3:
                // Same setup as type 1, for the fat add button and series.
                helper.addOnClickListener(R.id.iv_add_fat);
                LineChart chart2 = helper.getView(R.id.line_chart);
                chart2.setViewPortOffsets(AppUtils.dp2px(chart2.getContext(), 30), 0, AppUtils.dp2px(chart2.getContext(), 25), AppUtils.dp2px(chart2.getContext(), 25));
                // no description text
                chart2.setBackgroundColor(Color.WHITE);
                chart2.getDescription().setEnabled(false);
                chart2.setNoDataText("");
                // disable touch gestures
                chart2.setTouchEnabled(false);
                // enable scaling and dragging
                chart2.setDragEnabled(true);
                chart2.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart2.setPinchZoom(false);
                chart2.setDrawGridBackground(false);
                chart2.setMaxHighlightDistance(300);
                XAxis xAxis2 = chart2.getXAxis();
                xAxis2.setTextColor(Color.parseColor("#999999"));
                xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis2.setDrawGridLines(false);
                xAxis2.setAxisLineColor(Color.parseColor("#7E93D4"));
                xAxis2.setAxisMinimum(0f);
                xAxis2.setGranularity(1);
                xAxis2.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Wraps x over fatArray's size to find the dated record.
                        int index = (int) value % bodyRecordData.fatArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.fatArray.get(index);
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis2 = chart2.getAxisLeft();
                leftAxis2.setTextColor(Color.parseColor("#999999"));
                leftAxis2.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis2.setDrawGridLines(false);
                leftAxis2.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis2.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis2 = chart2.getAxisRight();
                rightAxis2.setEnabled(false);
                chart2.getLegend().setEnabled(false);
                chart2.animateXY(2000, 2000);
                if (bodyRecordData != null) {
                    // Fat uses the same colour pair as height.
                    setChartData(chart2, bodyRecordData.fatArray, Color.parseColor("#c87E93D4"), Color.parseColor("#7f7E93D4"));
                    chart2.invalidate();
                }
                break;
            case 4:
                // Same setup as type 1, for the bust add button and series.
                helper.addOnClickListener(R.id.iv_add_bust);
                LineChart chart3 = helper.getView(R.id.line_chart);
                chart3.setViewPortOffsets(AppUtils.dp2px(chart3.getContext(), 30), 0, AppUtils.dp2px(chart3.getContext(), 25), AppUtils.dp2px(chart3.getContext(), 25));
                // no description text
                chart3.setBackgroundColor(Color.WHITE);
                chart3.getDescription().setEnabled(false);
                chart3.setNoDataText("");
                // disable touch gestures
                chart3.setTouchEnabled(false);
                // enable scaling and dragging
                chart3.setDragEnabled(true);
                chart3.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart3.setPinchZoom(false);
                chart3.setDrawGridBackground(false);
                chart3.setMaxHighlightDistance(300);
                XAxis xAxis3 = chart3.getXAxis();
                xAxis3.setTextColor(Color.parseColor("#999999"));
                xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis3.setDrawGridLines(false);
                xAxis3.setAxisLineColor(Color.parseColor("#7E93D4"));
                xAxis3.setAxisMinimum(0f);
                xAxis3.setGranularity(1);
                xAxis3.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Wraps x over bustArray's size to find the dated record.
                        int index = (int) value % bodyRecordData.bustArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.bustArray.get(index);
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis3 = chart3.getAxisLeft();
                leftAxis3.setTextColor(Color.parseColor("#999999"));
                leftAxis3.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis3.setDrawGridLines(false);
                leftAxis3.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis3.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis3 = chart3.getAxisRight();
                rightAxis3.setEnabled(false);
                chart3.getLegend().setEnabled(false);
                chart3.animateXY(2000, 2000);
                if (bodyRecordData != null) {
                    setChartData(chart3, bodyRecordData.bustArray, Color.parseColor("#c87E93D4"), Color.parseColor("#7f7E93D4"));
                    chart3.invalidate();
                }
                break;
            case 5:
                // Same setup as type 1, for the wastline add button and series.
                helper.addOnClickListener(R.id.iv_add_wastline);
                LineChart chart4 = helper.getView(R.id.line_chart);
                chart4.setViewPortOffsets(AppUtils.dp2px(chart4.getContext(), 30), 0, AppUtils.dp2px(chart4.getContext(), 25), AppUtils.dp2px(chart4.getContext(), 25));
                // no description text
                chart4.setBackgroundColor(Color.WHITE);
                chart4.getDescription().setEnabled(false);
                chart4.setNoDataText("");
                // disable touch gestures
                chart4.setTouchEnabled(false);
                // enable scaling and dragging
                chart4.setDragEnabled(true);
                chart4.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart4.setPinchZoom(false);
                chart4.setDrawGridBackground(false);
                chart4.setMaxHighlightDistance(300);
                XAxis xAxis4 = chart4.getXAxis();
                xAxis4.setTextColor(Color.parseColor("#999999"));
                xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis4.setDrawGridLines(false);
                xAxis4.setAxisLineColor(Color.parseColor("#7E93D4"));
                xAxis4.setAxisMinimum(0f);
                xAxis4.setGranularity(1);
                xAxis4.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Wraps x over wastlineArray's size to find the dated record.
                        int index = (int) value % bodyRecordData.wastlineArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.wastlineArray.get(index);
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis4 = chart4.getAxisLeft();
                leftAxis4.setTextColor(Color.parseColor("#999999"));
                leftAxis4.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis4.setDrawGridLines(false);
                leftAxis4.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis4.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis4 = chart4.getAxisRight();
                rightAxis4.setEnabled(false);
                chart4.getLegend().setEnabled(false);
                chart4.animateXY(2000, 2000);
                if (bodyRecordData != null) {
                    setChartData(chart4, bodyRecordData.wastlineArray, Color.parseColor("#c87E93D4"), Color.parseColor("#7f7E93D4"));
                    chart4.invalidate();
                }
                break;
            case 6:
                // Same setup as type 1, for the hip add button and series.
                helper.addOnClickListener(R.id.iv_add_hip);
                LineChart chart5 = helper.getView(R.id.line_chart);
                chart5.setViewPortOffsets(AppUtils.dp2px(chart5.getContext(), 30), 0, AppUtils.dp2px(chart5.getContext(), 25), AppUtils.dp2px(chart5.getContext(), 25));
                // no description text
                chart5.setBackgroundColor(Color.WHITE);
                chart5.getDescription().setEnabled(false);
                chart5.setNoDataText("");
                // disable touch gestures
                chart5.setTouchEnabled(false);
                // enable scaling and dragging
                chart5.setDragEnabled(true);
                chart5.setScaleEnabled(true);
                // if disabled, scaling can be done on x- and y-axis separately
                chart5.setPinchZoom(false);
                chart5.setDrawGridBackground(false);
                chart5.setMaxHighlightDistance(300);
                XAxis xAxis5 = chart5.getXAxis();
                xAxis5.setTextColor(Color.parseColor("#999999"));
                xAxis5.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis5.setDrawGridLines(false);
                xAxis5.setAxisLineColor(Color.parseColor("#7E93D4"));
                xAxis5.setAxisMinimum(0f);
                xAxis5.setGranularity(1);
                xAxis5.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Wraps x over hipArray's size to find the dated record.
                        int index = (int) value % bodyRecordData.hipArray.size();
                        BodyRecordItem bodyRecordItem = bodyRecordData.hipArray.get(index);
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(new Date(bodyRecordItem.createdat));
                    }
                });
                YAxis leftAxis5 = chart5.getAxisLeft();
                leftAxis5.setTextColor(Color.parseColor("#999999"));
                leftAxis5.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis5.setDrawGridLines(false);
                leftAxis5.setAxisLineColor(Color.parseColor("#7E93D4"));
                leftAxis5.setDrawZeroLine(true);//设置y轴原点显示
                YAxis rightAxis5 = chart5.getAxisRight();
                rightAxis5.setEnabled(false);
                chart5.getLegend().setEnabled(false);
                chart5.animateXY(2000, 2000);
                if (bodyRecordData != null) {
                    // Hip uses the same colour pair as height.
                    setChartData(chart5, bodyRecordData.hipArray, Color.parseColor("#c87E93D4"), Color.parseColor("#7f7E93D4"));
                    chart5.invalidate();
                }
                break;
        }
    }

    /**
     * Replaces the shared series object, then notifyDataSetChanged rebinds every row, so all six
     * charts reload their lists and their formatters read the new object.
     */
    public void setBodyRecordData(BodyRecordItem.BodyRecordData bodyRecordData) {
        this.bodyRecordData = bodyRecordData;
        notifyDataSetChanged();
    }

    private final int[] colors = new int[]{
            ColorTemplate.VORDIPLOM_COLORS[0],
            ColorTemplate.VORDIPLOM_COLORS[1],
            ColorTemplate.VORDIPLOM_COLORS[2]
    };

    /**
     * Plots list item i at x = i, with y parsed from sportsvalue. A value Float.parseFloat cannot
     * read throws out of convert. A null or empty list clears the chart's previous data and
     * returns early.
     */
    private void setChartData(final LineChart chart, List<BodyRecordItem> list, int color, int color2) {
        // Clearing the data means an emptied series does not leave the previous values drawn on
        // the chart.
        if (list == null || list.size() == 0) {
            chart.setData(null);
            return;
        }
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // For example, values "170.5", "171" and "170.8" become entries (0, 170.5), (1, 171)
            // and (2, 170.8). The x value is the list position, not the date.
            float val = Float.parseFloat(list.get(i).sportsvalue);
            values.add(new Entry(i, val));
        }
        // Reuse path: a chart that already has a data set keeps it, along with its earlier colours
        // and style, and only its values are replaced. The color and color2 arguments therefore
        // take effect only when the set is first built.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(values);
            // Both notifications are needed: the data object recalculates its min and max, then
            // the chart recomputes its axis ranges. Without them the axes keep the old range.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            // Cubic Bézier mode with intensity 0.2 draws a smooth curve through the points instead
            // of straight segments.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.parseColor("#EE741B"));
            set1.setHighLightColor(Color.RED);
            set1.setColor(color);
            set1.setFillColor(color2);
            // Fill alpha 30 of 255 keeps the area under the line faint.
            set1.setFillAlpha(30);
            set1.setDrawHorizontalHighlightIndicator(false);
            // Ends the fill at the left axis minimum, so the shaded area reaches the bottom of the
            // visible range even when that minimum is not zero.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTextSize(9f);
            // Each point's value is printed beside it at text size 9.
            data.setDrawValues(true);
            // set data
            chart.setData(data);
        }
    }
}
