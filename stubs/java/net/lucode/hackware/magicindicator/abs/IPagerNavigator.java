// Stand-in for MagicIndicator's IPagerNavigator (library not served): what a MagicIndicator hosts
// and forwards page events to (CommonNavigator is the one the app uses).
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called by MagicIndicator.setNavigator once the navigator's view has been added. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** Rebuilds the navigator from its adapter. */
    void notifyDataSetChanged();
}
