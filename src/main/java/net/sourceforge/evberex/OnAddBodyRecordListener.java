/*
 * Callback that receives an integer type code and its string data on confirmation.
 */
package net.sourceforge.evberex;

public interface OnAddBodyRecordListener {
    void onConfirm(int type, String data);
}
