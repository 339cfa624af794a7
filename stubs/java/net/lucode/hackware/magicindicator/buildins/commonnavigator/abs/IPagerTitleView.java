// Stand-in for MagicIndicator's IPagerTitleView (library not served): one tab title of a
// CommonNavigator. onSelected/onDeselected follow the selected page; onEnter/onLeave report how far
// the indicator has moved onto (enterPercent) or away from (leavePercent) this title, 0..1.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
