// Stand-in for Matisse's OnCheckedListener (library not served): the "original image" switch listener.
// This stand-in has no such switch, so it is kept but never called.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
