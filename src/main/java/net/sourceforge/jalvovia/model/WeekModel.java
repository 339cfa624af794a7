/*
 * Selectable weekday item that pairs a weekday enum value with two display strings and a mutable
 * selection flag.
 */
package net.sourceforge.jalvovia.model;

public class WeekModel {

    public boolean isSelected = false;
    public WeekModelType weekType;
    public String weekEn;
    public String weekNu;

    public WeekModel(WeekModelType weekType, boolean isSelected, String weekEn, String weekNu) {
        this.weekType = weekType;
        this.isSelected = isSelected;
        this.weekEn = weekEn;
        this.weekNu = weekNu;
    }

    /**
     * The constants run from Monday to Sunday, so ordinal 0 is MON and ordinal 6 is SUN.
     */
    public enum WeekModelType {
        MON,
        TUE,
        WED,
        THU,
        FRI,
        SAT,
        SUN
    }

}
