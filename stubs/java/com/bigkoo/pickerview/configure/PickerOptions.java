// Stand-in for Android-PickerView's PickerOptions (library not served): the settings the builders
// collect and the picker views read.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public int layoutRes;
    public CustomListener customListener;
    public String titleText;
    public String cancelText;
    public String submitText;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public int[] textXOffsets = {0, 0, 0, 0, 0, 0};
    public boolean centerLabel = true;

    public int contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;
    /**
     * Null means unset in this stub, so the wheels keep their own colors; the library's
     * PickerOptions holds these two as ints with preset colors.
     */
    public Integer dividerColor;
    public Integer textColorCenter;
}
