/*
 * Shows a three-tab screen of followed users, venues and coaches: a ViewPager whose pages come
 * from the inner FollowListAdapter, with a MagicIndicator title strip above it. Both the pager
 * adapter and the navigator adapter take their count from titles, so titles[i] labels the page
 * that getItem(i) builds. onCreate reads uid from the arguments before any page exists, and every
 * page is built with that uid. A title click moves the pager. A page selection moves the indicator
 * through FragmentContainerHelper.
 */
package net.sourceforge.UI.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class FragmentFollowList extends FragmentBase {
    /**
     * Filled in onCreate from the "uid" argument and handed to each page built by getItem.
     */
    private String uid;
    public final static String TAG = FragmentFollowList.class.getSimpleName();
    /**
     * Kept across onCreateView calls so the same view tree can be handed back instead of inflated
     * again.
     */
    private View curView = null;
    private Unbinder unbinder;
    /**
     * Order is significant: index 0, 1 and 2 must match the cases in getItem, and the array length
     * is the tab count for both adapters.
     */
    private String[] titles = {"用户", "场馆","教练"};
    private ViewPager mViewPager;
    private FollowListAdapter followListAdapter;
    private CommonNavigator commonNavigator;

    /**
     * uid is kept in the arguments and handed to every child page when the pager creates it.
     */
    public static FragmentFollowList newInstance(String uid) {
        FragmentFollowList fragment = new FragmentFollowList();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to have been set, as newInstance does.
        uid = getArguments().getString("uid");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view that is still attached to an old parent is detached and returned without
        // binding or initialising it again. Otherwise, including a cached view with no parent, a
        // new view is inflated, bound and set up.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
        } else {
            // Inflated with no parent so that the returned view can be attached to whichever
            // container the fragment manager uses.
            curView = inflater.inflate(R.layout.layout_viewpagebase, null);
            unbinder=ButterKnife.bind(this,curView);
            initRes();
        }
        return curView;
    }

    private void initRes( ) {
        mViewPager=curView.findViewById(R.id.view_pager);
        // There are only three pages, so they are never more than two positions apart. A limit of
        // 3 therefore keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager, so the pages belong to this fragment and not to the
        // activity.
        followListAdapter=new FollowListAdapter(getChildFragmentManager());
        mViewPager.setAdapter(followListAdapter);
        MagicIndicator magicIndicator=curView.findViewById(R.id.magic_indicator);
         commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles==null?0:titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#534362"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // index comes from the navigator and runs from 0 to getCount() - 1, so it stays
                // inside titles.
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setPadding(0,0,0,0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final so each title switches to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set next, not at the width
                // of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(AppUtils.dp2px(mContext,30));
                indicator.setLineHeight(AppUtils.dp2px(mContext,2));
                indicator.setColors(Color.parseColor("#534362"));
                // A zero offset puts the line against the bottom edge of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers shown only between titles, each as wide as the drawable below reports, give a
        // 15dp gap between adjacent tabs and none at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext, 15);
            }
        });

        // The navigator is not attached to the pager directly. The indicator moves only when this
        // helper is told a page was selected, and it animates with an overshoot over 300 ms
        // instead of tracking the swipe.
        final FragmentContainerHelper  fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made when the view was first inflated.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            SWLog.d(TAG,"call onHiddenChanged():"+hidden);
        }
    }

    /**
     * A state adapter builds pages on demand and saves the state of pages it drops. All pages are
     * built by getItem with the uid of the enclosing fragment.
     */
    private class FollowListAdapter extends FragmentStatePagerAdapter{
        public FollowListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return FragmentFollowListForUer.newInstance(uid);
                case 1:
                    return FragmentFollowListForVenue.newInstance(uid);
                case 2:
                    return FragmentFollowListForCoach.newInstance(uid);
                default:
                    // Positions beyond 2 get a FragmentSample page.
                    return FragmentSample.newInstance();
            }
        }

        @Override
        public int getCount() {
            return titles==null?0:titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed when
            // notifyDataSetChanged is called, so the pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }
}
