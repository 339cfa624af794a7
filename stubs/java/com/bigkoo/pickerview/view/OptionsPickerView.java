// Stand-in for Android-PickerView's OptionsPickerView (library not served): a dialog with one wheel
// (setPicker(List)) or three linked wheels (level 2 lists the entries of the chosen level-1 item,
// level 3 those of the chosen level-2 item, e.g. province/city/area). Its confirm button hands the
// wheels' indices to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final PickerOptions options;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        // This stub always builds the default header and ignores any custom layout and
        // CustomListener in the options, whereas the library inflates the setLayoutRes layout and
        // passes it to customLayout.
        initHeader(0, null, options.titleText, options.cancelText, options.submitText);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wheel2.setCurrentItem(0);
                wheel3.setCurrentItem(0);
                linkWheels();
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wheel3.setCurrentItem(0);
                linkWheels();
            }
        });
    }

    private WheelView newWheel() {
        WheelView wheel = addWheel();
        wheel.setTextSize(options.contentTextSize);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        if (options.dividerColor != null) {
            wheel.setDividerColor(options.dividerColor);
        }
        if (options.textColorCenter != null) {
            wheel.setTextColorCenter(options.textColorCenter);
        }
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<T>(items1));
        // Every wheel restarts at index 0 in this stub, whereas the library's setPicker reapplies
        // the indices given with setSelectOptions.
        wheel1.setCurrentItem(0);
        wheel2.setCurrentItem(0);
        wheel3.setCurrentItem(0);
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        linkWheels();
    }

    private static <E> List<E> child(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    /** Fills levels 2 and 3 with the children of the current level-1 and level-2 selections. */
    private void linkWheels() {
        if (items2 != null) {
            int keep = wheel2.getCurrentItem();
            wheel2.setAdapter(new ArrayWheelAdapter<T>(child(items2, wheel1.getCurrentItem())));
            wheel2.setCurrentItem(keep);
        }
        if (items3 != null) {
            int keep = wheel3.getCurrentItem();
            List<List<T>> level2 = child(items3, wheel1.getCurrentItem());
            wheel3.setAdapter(new ArrayWheelAdapter<T>(child(level2, wheel2.getCurrentItem())));
            wheel3.setCurrentItem(keep);
        }
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    items2 == null ? 0 : wheel2.getCurrentItem(),
                    items3 == null ? 0 : wheel3.getCurrentItem(), clickView);
        }
    }
}
