/*
 * Shows a list of orders split into four tabs. A ViewPager holds one FragmentOrderItem per order
 * type, and a MagicIndicator tab strip is built from the same titles array. The view is inflated
 * once and kept in curView, so initRes runs only on that first inflation. Tapping a title moves
 * the pager, and each page change is passed to a FragmentContainerHelper, which animates the
 * indicator. The starting tab comes from newInstance and is applied as the last step of initRes.
 */
package net.sourceforge.UI.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.sourceforge.UI.view.ScaleTransitionPagerTitleView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentOrder extends FragmentBase {
    public static final String TAG = "FragmentOrder";
    private ViewPager mViewPager;
    private View curView = null;
    private CommonNavigator commonNavigator;
    /**
     * Tab labels. Their length sets the page count for both the indicator adapter and the pager
     * adapter, and each index matches a case in FollowListAdapter.getItem.
     */
    private String[] titles = {"全部","待付款","待服务","退款"};
    private Unbinder unbinder;
    /**
     * Tab selected after setup. It is set only by newInstance as a plain field, not in the
     * arguments bundle, so a fragment recreated from saved state gets the default 0.
     */
    private int currentIndex = 0;
    private FollowListAdapter followListAdapter;

    public static FragmentOrder newInstance(int currentIndex) {
        FragmentOrder fragmentOrder = new FragmentOrder();
        fragmentOrder.currentIndex = currentIndex;
        return fragmentOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is being reused. It must be detached from its old parent, because a view
        // can have only one parent and the framework attaches the returned view again.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_viewpagebase, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }

        return curView;
    }

    private void initRes() {
        mViewPager = curView.findViewById(R.id.view_pager);
        // Keeps up to three pages alive on each side of the current one. With four tabs, every
        // page stays created once it has been built.
        mViewPager.setOffscreenPageLimit(3);
        followListAdapter = new FollowListAdapter(getChildFragmentManager());
        mViewPager.setAdapter(followListAdapter);

        MagicIndicator magicIndicator = curView.findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles over the full width instead of laying them out in a
        // scrolling row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#534362"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setText(titles[index]);
                titleView.setPadding(0, 0, 0, 0);
                // index is final so the listener can capture it. A tap moves the pager to that
                // tab, which then fires onPageSelected below like a swipe does.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set next, not at the width
                // of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(AppUtils.dp2px(mContext, 30));
                indicator.setLineHeight(AppUtils.dp2px(mContext, 2));
                indicator.setColors(Color.parseColor("#534362"));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // This ColorDrawable has no color set, so it adds only 15dp of empty space.
        // SHOW_DIVIDER_MIDDLE places that space between titles, not before the first or after the
        // last.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext, 15);
            }
        });

        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // The helper drives the indicator, so every page selection, from a swipe or a tap, must be
        // forwarded to it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
        // Called after the listener is added so that a non-zero starting tab also moves the
        // indicator. For index 0 the pager is already there and reports no selection.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    /**
     * Builds a new FragmentOrderItem for each position. FragmentStatePagerAdapter saves the state
     * of pages that are dropped and recreates them through getItem.
     */
    private class FollowListAdapter extends FragmentStatePagerAdapter {
        public FollowListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0://全部
                    return FragmentOrderItem.newInstance(FOrderType.ALL);
                case 1://待付款
                    return FragmentOrderItem.newInstance(FOrderType.NEED_PAY);
                case 2://待服务
                    return FragmentOrderItem.newInstance(FOrderType.NEED_SERVICE);
                case 3://退款
                    return FragmentOrderItem.newInstance(FOrderType.REFOUND);
                // While getCount follows titles, positions stay between 0 and 3. Any other
                // position falls back to ALL.
                default:
                    return FragmentOrderItem.newInstance(FOrderType.ALL);
            }
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is called
         * on this adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One value per tab, in the same order as titles, passed to FragmentOrderItem.newInstance by
     * getItem.
     */
    public enum FOrderType {
        ALL,
        NEED_PAY,
        NEED_SERVICE,
        REFOUND
    }
}
