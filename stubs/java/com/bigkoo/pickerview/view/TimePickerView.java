// Stand-in for Android-PickerView's TimePickerView (library not served): a dialog with six linked
// number wheels (year, month, day, hour, minute, second; the ones setType hides still hold their
// value). Each wheel offers only the values inside the range (when a range was kept) given the wheels
// before it. returnData() hands the shown date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final PickerOptions options;
    private final WheelView[] wheels = new WheelView[6];
    /** Selected year, month (1-12), day, hour, minute, second. */
    private final int[] selected = new int[6];
    private final int[] low = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        initHeader(options.layoutRes, options.customListener,
                options.titleText, options.cancelText, options.submitText);
        for (int i = 0; i < 6; i++) {
            final int unit = i;
            WheelView wheel = addWheel();
            wheel.setTextSize(options.contentTextSize);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setLabel(options.labels[i]);
            wheel.isCenterLabel(options.centerLabel);
            wheel.setTextXOffset(options.textXOffsets[i]);
            if (options.dividerColor != null) {
                wheel.setDividerColor(options.dividerColor);
            }
            if (options.textColorCenter != null) {
                wheel.setTextColorCenter(options.textColorCenter);
            }
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    selected[unit] = low[unit] + index;
                    refreshWheels();
                }
            });
            wheels[i] = wheel;
        }
        // Unlike the library, which falls back to the start date when both bounds are set and the
        // date is missing or outside them, and otherwise to whichever single bound is set, this
        // stub starts from the given date or the current time and lets refreshWheels clamp field
        // by field: start 2020-05-10 with date 2019-12-31 gives 2020-12-31, not 2020-05-10.
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            selected[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        refreshWheels();
    }

    private static int component(Calendar c, int unit) {
        return c.get(FIELDS[unit]) + (unit == 1 ? 1 : 0);
    }

    /** True when every unit before {@code unit} equals the bound's value. */
    private boolean onBound(Calendar bound, int unit) {
        if (bound == null) {
            return false;
        }
        for (int i = 0; i < unit; i++) {
            if (selected[i] != component(bound, i)) {
                return false;
            }
        }
        return true;
    }

    private int naturalMax(int unit) {
        switch (unit) {
            case 0:
                return MAX_YEAR;
            case 1:
                return 12;
            case 2: {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(selected[0], selected[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private int naturalMin(int unit) {
        if (unit == 0) {
            return MIN_YEAR;
        }
        return unit == 1 || unit == 2 ? 1 : 0;
    }

    /** Recomputes each wheel's values from the ones before it and the range, clamping the selection. */
    private void refreshWheels() {
        for (int unit = 0; unit < 6; unit++) {
            int lo = naturalMin(unit);
            int hi = naturalMax(unit);
            if (onBound(options.startDate, unit)) {
                lo = Math.max(lo, component(options.startDate, unit));
            }
            if (onBound(options.endDate, unit)) {
                hi = Math.min(hi, component(options.endDate, unit));
            }
            if (hi < lo) {
                hi = lo;
            }
            selected[unit] = Math.max(lo, Math.min(hi, selected[unit]));
            low[unit] = lo;
            wheels[unit].setAdapter(new NumberAdapter(lo, hi));
            wheels[unit].setCurrentItem(selected[unit] - lo);
        }
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected[0], selected[1] - 1, selected[2], selected[3], selected[4], selected[5]);
        options.timeSelectListener.onTimeSelect(c.getTime(), clickView);
    }

    private static final class NumberAdapter implements WheelAdapter<Integer> {
        private final int lo;
        private final int hi;

        NumberAdapter(int lo, int hi) {
            this.lo = lo;
            this.hi = hi;
        }

        @Override
        public int getItemsCount() {
            return hi - lo + 1;
        }

        @Override
        public Integer getItem(int index) {
            return index >= 0 && index <= hi - lo ? lo + index : 0;
        }
    }
}
