// Stand-in for Android-PickerView's OnItemSelectedListener (library not served): told the wheel's
// index once a scroll or tap gesture on the WheelView has settled.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
