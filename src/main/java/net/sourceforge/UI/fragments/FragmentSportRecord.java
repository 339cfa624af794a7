/*
 * Hosts a four-page pager of sport-record pages, one page per time span, under a tab indicator
 * whose titles come from the titles array by the same index. Tapping the toolbar title opens a
 * popup for choosing the sport type, and the chosen type is pushed into every page. The mFragments
 * array is built once per inflate and shared by the pager adapter and changeRecordType.
 * initFragment must run before initRes, because the adapter's getItem reads mFragments as soon as
 * the pager gets its adapter.
 */
package net.sourceforge.UI.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import net.sourceforge.UI.view.ChooseRecordTypePopWindow;
import net.sourceforge.UI.view.ScaleTransitionPagerTitleView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentSportRecord extends FragmentBase {

    public final static String TAG = "FragmentSportRecord";

    /**
     * Kept across onCreateView calls so the same inflated view and its pages can be handed back
     * instead of built again.
     */
    private View curView = null;
    public static FragmentSportRecord newInstance() {
        return new FragmentSportRecord();
    }
    private Unbinder unbinder;

    @BindView(R.id.rl_nav)
    public RelativeLayout rl_nav;

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;

    private CommonNavigator commonNavigator;
    private ViewPager mViewPager;

    private SportRecordAdapter sportRecordAdapter;
    private Fragment[] mFragments;

    /**
     * Index i labels page i, so the order must match the DAY, WEEK, MONNTH, ALL order built in
     * initFragment; both adapters take their count from this array.
     */
    private String titles[] = new String[]{"天","周","月","总"};

    private ChooseRecordTypePopWindow chooseRecordTypePopWindow;

    public enum RecordType{
        WALK,
        RUN,
        BICYLE,
        ALL;
    }

    public enum RecordTimeType{
        DAY,
        WEEK,
        MONNTH,
        ALL;
    }

    /**
     * The sport type currently shown by every page; it starts as WALK and changes only through
     * changeRecordType.
     */
    private RecordType recordType = RecordType.WALK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conatainer, Bundle savedInstanceState) {
        // If the view is still attached, it is detached, bound again and returned, keeping the
        // pages from the first inflate. If it has no parent, a fresh view is inflated and bound
        // again.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                unbinder = ButterKnife.bind(this, curView);
                return curView;
            }
        }

        // Inflated with a null parent, so the view is not attached here and the container attaches
        // it; the reuse path above depends on detaching it from that parent.
        curView = inflater.inflate(R.layout.layout_sport_record, null);
        unbinder = ButterKnife.bind(this,curView);
        // Must come before initRes, since setting the pager adapter makes it ask for pages from
        // mFragments.
        initFragment();
        initRes();

        return curView;
    }

    private void initFragment(){
        // Each page is created with the current recordType; later type changes reach pages only
        // through changeSportType, not by building new pages.
        mFragments = new Fragment[4];
        mFragments[0] = FragmentSportRecordContent.newInstance(recordType,RecordTimeType.DAY);
        mFragments[1] = FragmentSportRecordContent.newInstance(recordType,RecordTimeType.WEEK);
        mFragments[2] = FragmentSportRecordContent.newInstance(recordType,RecordTimeType.MONNTH);
        mFragments[3] = FragmentSportRecordContent.newInstance(recordType,RecordTimeType.ALL);
    }

    private void initRes(){
        mViewPager = curView.findViewById(R.id.view_pager);
        // With four pages a limit of 4 keeps every page alive from any position, so
        // changeRecordType can update the views of all pages, including ones not on screen.
        mViewPager.setOffscreenPageLimit(4);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        sportRecordAdapter = new SportRecordAdapter(getChildFragmentManager());
        mViewPager.setAdapter(sportRecordAdapter);

        MagicIndicator magicIndicator = curView.findViewById(R.id.magic_indicator);

        commonNavigator = new CommonNavigator(mContext);
        // In adjust mode the titles share the bar's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#534362"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setPadding(0,0,0,0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping the third title selects page 2.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than sizing
                // it to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(AppUtils.dp2px(mContext,30));
                indicator.setLineHeight(AppUtils.dp2px(mContext,2));
                indicator.setColors(Color.parseColor("#534362"));
                indicator.setYOffset(UIUtil.dip2px(context, 0.0));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //中间的分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent; overriding its intrinsic width makes
        // the container reserve a 15dp gap between neighbouring titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return  UIUtil.dip2px(mContext,15);
            }
        });

        // The helper animates the indicator toward a selected position with an overshoot over
        // 300ms; only page selections are forwarded to it, not scroll offsets.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    /**
     * Hands back the prebuilt pages instead of creating new ones in getItem.
     */
    private class SportRecordAdapter extends FragmentStatePagerAdapter {
        public SportRecordAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as removed whenever the adapter is notified of
            // a change, so all positions are asked for again through getItem.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields that ButterKnife set in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    @OnClick(R.id.iv_left_image)
    public void OnClickFinish(){
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.toolbar_title)
    public void onClickChooseSportType(){
        // The popup is anchored to the navigation bar rather than to the tapped title.
        chooseRecordTypePopWindow().show(rl_nav);
    }

    /**
     * Creates the popup on first use and reuses it afterwards, so the choice listener is attached
     * only once.
     */
    private ChooseRecordTypePopWindow chooseRecordTypePopWindow(){
        if (chooseRecordTypePopWindow == null){
            chooseRecordTypePopWindow = new ChooseRecordTypePopWindow(mContext);
            chooseRecordTypePopWindow.setOnChooseChange(new ChooseRecordTypePopWindow.onChooseChangeListener() {
                @Override
                public void onChooseChange(int tag) {
                    changeRecordType(tag);
                }
            });
        }
        return chooseRecordTypePopWindow;
    }

    /**
     * Maps popup tags 1, 2 and 3 to WALK, RUN and BICYLE; any other tag leaves the WALK default.
     * For example, tag 3 gives BICYLE, and if BICYLE is already current the method returns before
     * the title changes or any page reloads.
     */
    private void changeRecordType(int tag){
        RecordType currentType = RecordType.WALK;
        switch (tag){
            case 1:
                currentType = RecordType.WALK;
                break;
            case 2:
                currentType = RecordType.RUN;
                break;
            case 3:
                currentType = RecordType.BICYLE;
                break;
            default:
                break;
        }

        if (currentType == recordType){
            return;
        }

        recordType = currentType;
        String recordTypeName = "";
        switch (recordType){
            case WALK:
                recordTypeName = "健走记录";
                break;
            case RUN:
                recordTypeName = "跑步记录";
                break;
            case BICYLE:
                recordTypeName = "骑行记录";
                break;
            default:
                break;
        }
        // For WALK, RUN and BICYLE the toolbar title is set to that type's name.
        toolbar_title.setText(recordTypeName);

        for (int i = 0; i < mFragments.length; i++){
            // The cast holds because initFragment fills every slot with a
            // FragmentSportRecordContent; each page then reloads its own data for the new type.
            FragmentSportRecordContent fragment = (FragmentSportRecordContent)mFragments[i];
            fragment.changeSportType(recordType);
        }
    }
}
