// Stand-in for MagicIndicator's PositionData (library not served): where one title sits inside the
// navigator, handed to the indicator so it can draw under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }

    public float horizontalCenter() {
        return mLeft + width() / 2f;
    }
}
