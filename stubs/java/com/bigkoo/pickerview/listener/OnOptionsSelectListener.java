// Stand-in for Android-PickerView's OnOptionsSelectListener (library not served): receives the indices
// of the options picker's wheels (level 1, 2, 3) when its confirm button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
