// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (library not served): a
// SimplePagerTitleView whose text colour blends between the normal and selected colours as the
// indicator enters or leaves it (the base for the app's ScaleTransitionPagerTitleView).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The colour follows onEnter/onLeave.
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // The colour follows onEnter/onLeave.
    }

    /** ARGB blend from start (fraction 0) to end (fraction 1). */
    static int blend(int start, int end, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = channel(start >>> 24, end >>> 24, f);
        int r = channel((start >> 16) & 0xff, (end >> 16) & 0xff, f);
        int g = channel((start >> 8) & 0xff, (end >> 8) & 0xff, f);
        int b = channel(start & 0xff, end & 0xff, f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
