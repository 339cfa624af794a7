// Stand-in for Android-PickerView's IPickerViewData (library not served): an item that gives the
// text a wheel shows for it (the app's JsonBean implements it for the province wheel).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
