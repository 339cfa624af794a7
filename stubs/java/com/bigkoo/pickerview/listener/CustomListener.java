// Stand-in for Android-PickerView's CustomListener (library not served): handed the app's own picker
// layout (inflated from setLayoutRes) so the app can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
