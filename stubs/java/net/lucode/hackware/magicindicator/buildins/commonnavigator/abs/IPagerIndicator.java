// Stand-in for MagicIndicator's IPagerIndicator (library not served): the mark a CommonNavigator
// draws under its titles, moved by page scroll offsets.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The titles' positions, in title order, after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
