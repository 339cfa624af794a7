// Stand-in for Android-PickerView's OnTimeSelectListener (library not served): receives the date the
// time picker's wheels show when TimePickerView.returnData() runs, and the view given to show(View).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
