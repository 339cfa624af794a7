/*
 * Builds an explore screen with a banner carousel, a horizontal list of sport types, and a
 * two-page pager of recommendation fragments under a tab indicator. Sort, filter, time-range and
 * sport-type choices all go through currentPageIndex to the fragment on the visible page, using
 * its refreshBySidx, refreshByFilter, refreshByTime or refreshBySportType method. The banner is
 * always drawn from a list kept in preferences. A fresh view shows whatever is already stored, and
 * a successful ad request stores a new list and redraws. Sport types are requested on resume and
 * on unhide until a non-empty list has arrived. The time range is picked in two steps: the start
 * picker records startTime and opens the end picker, which checks the order before applying the
 * range.
 */
package net.sourceforge.UI.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stx.xhb.xbanner.XBanner;
import com.visual.sport.street.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.SportTypeAdapter;
import net.sourceforge.UI.view.ChooseCoachVenueFilterPopWindow;
import net.sourceforge.UI.view.ChooseCoachVenueSortPopWindow;
import net.sourceforge.UI.view.ScaleTransitionPagerTitleView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.SportBannerModel;
import net.sourceforge.jalvovia.model.SportTypeModel;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.PreferenceHelper;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment whose layout, once inflated, is cached in curView and reused across onCreateView calls
 * while it is still attached to a parent.
 */
public class FragmentExplore extends FragmentBase {
    public static final String TAG = "FragmentExplore";
    /**
     * Root view kept between onCreateView calls so the screen can be handed back instead of
     * rebuilt.
     */
    private View curView = null;
    private Unbinder unbinder;
    @BindView(R.id.mAppBarLayout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.xbanner)
    public XBanner xbanner;
    @BindView(R.id.rl_sport_type)
    public RecyclerView rl_sport_type;
    @BindView(R.id.ll_sort)
    public LinearLayout ll_sort;
    @BindView(R.id.tv_sort)
    public TextView tv_sort;
    @BindView(R.id.ll_filter)
    public LinearLayout ll_filter;
    @BindView(R.id.tv_filter)
    public TextView tv_filter;
    @BindView(R.id.ll_choose_time)
    public LinearLayout ll_choose_time;
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;
    @BindView(R.id.ll_choose_time_default)
    public LinearLayout ll_choose_time_default;
    @BindView(R.id.ll_choose_time_real)
    public LinearLayout ll_choose_time_real;

    /**
     * Tab titles. Their length sets both the navigator's title count and the pager's page count,
     * so it must match the length of recommandFragments.
     */
    private String[] mDataList;
    private ViewPager mViewPager;
    private SportTypeAdapter sportTypeAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Page fragments, indexed by the pager position and by currentPageIndex. Slot 0 matches the
     * first title and slot 1 the second.
     */
    private FragmentBase[] recommandFragments;
    private ExplorAdapter explorAdapter;
    private ChooseCoachVenueFilterPopWindow chooseCoachVenueFilterPopWindow;
    private ChooseCoachVenueSortPopWindow chooseCoachVenueSortPopWindow;
    private TimePickerView pvStartTimeView;
    private TimePickerView pvEndTimeView;
    /**
     * Picked start and end as epoch milliseconds. Both stay 0 until the pickers have returned a
     * value.
     */
    private long startTime;
    private long endTime;

    /**
     * Visible page. It changes only in onPageSelected and starts at 0, the pager's first page.
     */
    private int currentPageIndex = 0;
    /**
     * Loaded sport types. While this is null or empty, loadSportTypeList sends another request.
     */
    private List<SportTypeModel> sportTypeModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: if the cached view still has a parent, it is detached and returned without
        // re-binding or reloading. A cached view with no parent falls through and a new one is
        // inflated.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_explore, null);
        // Binding has to come before initRes, which uses the bound xbanner, rl_sport_type and time
        // labels straight away.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        // Fills the array that ExplorAdapter.getItem and the refresh helpers read from.
        initRecommendFragments();
        // Requests banner ads each time a new view is built. The response goes through preferences
        // and then into setADData.
        loadExploreADs();
        return curView;
    }

    private void initRes() {
        mDataList = new String[]{"推荐教练", "推荐场馆"};
        mViewPager = curView.findViewById(R.id.view_pager);
        // With only two pages, a limit of 2 keeps both recommendation fragments alive when the
        // user switches between them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(explorAdapter = new ExplorAdapter(getChildFragmentManager()));
        MagicIndicator magicIndicator = curView.findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode shares the indicator width equally between the titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#534362"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                simplePagerTitleView.setText(mDataList[index]);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching the page here triggers onPageSelected, which updates
                        // currentPageIndex and refreshes that page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18dp width rather than the width of the
                // title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(AppUtils.dp2px(mContext, 18));
                indicator.setLineHeight(AppUtils.dp2px(mContext, 2));
                indicator.setColors(Color.parseColor("#534362"));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Middle dividers are turned on, but this drawable reports a width of 0, so no gap is
        // added between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext,0);
            }
        });

        // The helper moves the indicator when handlePageSelected is called, with a 300 ms
        // overshoot animation (tension 2.0).
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index is recorded first, so later sort, filter, time and sport-type actions
                // reach this page's fragment.
                currentPageIndex = position;
                fragmentContainerHelper.handlePageSelected(position);
                if(recommandFragments != null && recommandFragments.length > 0){
                    FragmentBase baseFragment = recommandFragments[position];
                    baseFragment.refreshData();
                }
            }
        });

        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each model is an element of the list given to setBannerData in renderBanner. Its
                // image_url is loaded into the slide's ImageView.
                SportBannerModel sportBannerModel = (SportBannerModel) model;
                AppImageLoader.getInstance().displayImage(sportBannerModel.image_url, (ImageView) view);
            }
        });
        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                SportBannerModel sportBannerModel = (SportBannerModel) model;
                // Only media_type 1 opens anything. It joins the link with the URL prefix stored
                // under the init parameter "newsDetail". Taps on other types do nothing.
                switch (sportBannerModel.media_type) {
                    case 1:
                        String newsDetailUrlPrefix = InitParamManager.getInstance().getParamValueByKey("newsDetail");
                        JumpMethod.jumpToNewsDetail(mContext, "新闻详情", ActivityDetail.PAGE_NEWS_DETAIL, sportBannerModel.link, newsDetailUrlPrefix, true);
                        break;
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_sport_type.setLayoutManager(linearLayoutManager);
        sportTypeAdapter = new SportTypeAdapter();
        rl_sport_type.setAdapter(sportTypeAdapter);
        sportTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The tapped item is marked checked before the filter is sent.
                sportTypeAdapter.checkItem(i);
                // Item 0 sends an empty sport type instead of its typename. Every other item sends
                // its own typename.
                if (i == 0) {
                    prepareSportType("");
                } else {
                    prepareSportType(sportTypeAdapter.getItem(i).typename);
                }
            }
        });
        // Draws the stored banners at once, so slides appear before loadExploreADs returns.
        setADData();
        initTimePicker();
        initEndTimePicker();
        // Default labels cover today, from the day of the month at 00:00 to 23:59. On the 5th they
        // read "05日 00:00" and "05日 23:59".
        tv_start_time.setText(new SimpleDateFormat("dd日 ").format(new Date()) + "00:00");
        tv_end_time.setText(new SimpleDateFormat("dd日 ").format(new Date()) + "23:59");
    }

    /**
     * Public way to change the page from outside. onPageSelected runs, and the page refreshes,
     * only if the position actually changes.
     */
    public void setCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It does nothing once a non-empty sport-type list has been loaded.
        loadSportTypeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void initRecommendFragments() {
        // A fresh view gets fresh fragment instances. Their order must match the titles in
        // mDataList.
        recommandFragments = new FragmentBase[2];
        recommandFragments[0] = FragmentRecommendCoach.newInstance();
        recommandFragments[1] = FragmentRecommendVenue.newInstance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through a show/hide transaction, it retries the
        // sport-type load just as onResume does.
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
            loadSportTypeList();
        }
    }

    private void loadSportTypeList() {
        // The request runs only while nothing has been loaded. A failure or an unsuccessful body
        // leaves the cache empty, so the next resume or unhide tries again.
        if (sportTypeModels == null || sportTypeModels.size() == 0) {
            RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestSpprtTypeList().enqueue(new retrofit2.Callback<BaseResponse<List<SportTypeModel>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<SportTypeModel>>> call, Response<BaseResponse<List<SportTypeModel>>> response) {
                    if (TextUtils.isResponseSuccess(response.body())) {
                        renderSportType(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<List<SportTypeModel>>> call, Throwable t) {

                }
            });
        }
    }

    private void renderSportType(List<SportTypeModel> sportTypeModels) {
        // Storing the list is what stops later requests. An empty list from the server does not
        // stop them, because the size check in loadSportTypeList treats it as not loaded.
        this.sportTypeModels = sportTypeModels;
        sportTypeAdapter.setNewData(sportTypeModels);
    }

    private void renderBanner(List<SportBannerModel> bannerModels) {
        xbanner.setBannerData(bannerModels);
    }

    @OnClick({R.id.ll_sort})
    public void onClickSort() {
        // Collapses the app bar first, so the popup opens under a header that is already scrolled
        // away.
        recycleTotop();
        chooseCoachVenueSortPopWindow().show(ll_sort);
    }

    @OnClick({R.id.ll_filter})
    public void onClickFilter() {
        // Filtering always moves to the first page, with a smooth scroll, before the popup opens.
        mViewPager.setCurrentItem(0, true);
        recycleTotop();
        chooseCoachVenueFilterPopWindow().show(ll_filter);
    }

    @OnClick({R.id.ll_choose_time})
    public void onClickChooseTime() {
        // Opens the start picker. Its selection callback then chains to the end picker.
        pvStartTimeView.show(ll_choose_time);
    }

    private void recycleTotop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // Target offset is minus (260 + 45) dp. At a density of 3 that is -915 px, which pushes
        // the app bar up by that amount.
        int top = -AppUtils.dp2px(mContext, 260 + 45);
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior abl = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = abl.getTopAndBottomOffset();
            // The offset is written only when it differs, so an app bar that is already collapsed
            // is left alone.
            if (topAndBottomOffset != top) {
                abl.setTopAndBottomOffset(top);
            }
        }
    }

    /**
     * The popup and its listener are created on first use and reused afterwards. Each confirm
     * sends the chosen index and name to prepareSearchSort.
     */
    private ChooseCoachVenueSortPopWindow chooseCoachVenueSortPopWindow() {
        if (chooseCoachVenueSortPopWindow == null) {
            chooseCoachVenueSortPopWindow = new ChooseCoachVenueSortPopWindow(mContext);
            chooseCoachVenueSortPopWindow.setiOnFilterChooseListener(new ChooseCoachVenueSortPopWindow.IOnFilterChooseListener() {
                @Override
                public void onConfirm(int selectIndex, String name) {
                    prepareSearchSort(selectIndex, name);
                }
            });
        }
        return chooseCoachVenueSortPopWindow;
    }

    private ChooseCoachVenueFilterPopWindow chooseCoachVenueFilterPopWindow() {
        // Created once on first use, like the sort popup. Confirm passes the four filter strings
        // to prepareFilter unchanged.
        if (chooseCoachVenueFilterPopWindow == null) {
            chooseCoachVenueFilterPopWindow = new ChooseCoachVenueFilterPopWindow(mContext);
            chooseCoachVenueFilterPopWindow.setiOnFilterChooseListener(new ChooseCoachVenueFilterPopWindow.IOnFilterChooseListener() {
                @Override
                public void onConfirm(String lowPrice, String highPrice, String area, String gender) {
                    prepareFilter(lowPrice, highPrice, area, gender);
                }
            });
        }
        return chooseCoachVenueFilterPopWindow;
    }

    @OnClick({R.id.btn_enting})
    public void onClickEnting() {
        JumpMethod.jumpToDetail(getActivity(), "我要入驻", ActivityDetail.PAGE_USER_PRE_ENTERING);
    }

    private void loadExploreADs() {
        RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class).requestADList().enqueue(new retrofit2.Callback<BaseResponse<List<SportBannerModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<SportBannerModel>>> call, Response<BaseResponse<List<SportBannerModel>>> response) {
                // The response can arrive after the activity has finished. In that case it is
                // dropped and nothing is stored.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a successful, non-empty list replaces the stored one. A failure or an empty
                // list keeps the previous banners.
                if (TextUtils.isResponseSuccess(response.body()) && response.body().data != null && response.body().data.size() > 0) {
                    PreferenceHelper.getInstance().setObject("KEY_EXPLOER_AD_LIST", response.body().data);
                    setADData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<SportBannerModel>>> call, Throwable t) {

            }
        });
    }

    private void setADData() {
        // Reads the list back from preferences. Nothing is rendered when it is missing or empty,
        // so the banner keeps what it already shows.
        List<SportBannerModel> sportBannerModels = PreferenceHelper.getInstance().getObject("KEY_EXPLOER_AD_LIST", List.class);
        if (sportBannerModels != null && sportBannerModels.size() > 0) {
            renderBanner(sportBannerModels);
        }
    }

    private void prepareSearchSort(int index, String keyword) {
        // Sort indexes 0 to 3 map to the strings "1" to "4"; for example, index 2 gives "3". Any
        // other index keeps the default "1".
        String sidx = "1";
        switch (index) {
            case 0:
                sidx = "1";
                break;
            case 1:
                sidx = "2";
                break;
            case 2:
                sidx = "3";
                break;
            case 3:
                sidx = "4";
                break;
            default:
                break;
        }
        // The sort label shows the chosen name whatever the index was.
        tv_sort.setText(keyword);
        if (recommandFragments != null && recommandFragments.length > 0) {
            // Only the visible page's fragment is re-sorted. The other page keeps its current
            // order.
            FragmentBase baseFragment = recommandFragments[currentPageIndex];
            baseFragment.refreshBySidx(sidx);
        }
    }

    private void prepareFilter(String lowPrice, String highPrice, String area, String gender) {
        if (recommandFragments != null && recommandFragments.length > 0) {
            // The filter goes to the fragment at currentPageIndex, with the strings exactly as the
            // popup gave them.
            FragmentBase baseFragment = recommandFragments[currentPageIndex];
            baseFragment.refreshByFilter(lowPrice, highPrice, area, gender);
        }
    }

    /**
     * Pager adapter that hands out the prebuilt fragments from recommandFragments by position.
     */
    private class ExplorAdapter extends FragmentStatePagerAdapter {
        public ExplorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return recommandFragments[position];
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so the pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @OnClick({R.id.ll_search})
    public void onClickSearch() {
        JumpMethod.jumpToDetail(getActivity(), "", ActivityDetail.PAGE_SEARCH_COACH_VENUE);
    }

    private void initTimePicker() {

        // The selectable range starts at the current moment, so no start time earlier than now can
        // be picked.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2040, 12, 30);

        pvStartTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The time is formatted as "HH:mm", for example 14:30, and passed to
                // showEndTimePicker.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                // startTime must be set before the end picker opens, because the end callback
                // compares against it.
                startTime = date.getTime();
                showEndTimePicker(time);
            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText("请选择预约时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText("请选择开始时间");
                        final Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvStartTimeView.dismiss();
                            }
                        });
                        final Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel's current value to onTimeSelect, and
                                // then the dialog closes.
                                pvStartTimeView.returnData();
                                pvStartTimeView.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();

    }

    private void initEndTimePicker() {

        // Uses the same range and layout as the start picker, but has its own title and selection
        // callback.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2040, 12, 30);

        pvEndTimeView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                // endTime is stored before the check, so a rejected pick still replaces the
                // previous end value.
                endTime = date.getTime();
                // A start equal to the end is accepted. Only a start later than the end shows a
                // toast and skips applyTimeRange.
                if (startTime > endTime) {
                    DMG.showNomalShortToast("开始时间不能大于结束时间");
                } else {
                    applyTimeRange(time);
                }
            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText("请选择预约时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLayoutRes(R.layout.layout_spickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText("请选择结束时间");
                        final Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvEndTimeView.dismiss();
                            }
                        });
                        final Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the selected end time to onTimeSelect, where the order
                                // check runs, and then closes the dialog.
                                pvEndTimeView.returnData();
                                pvEndTimeView.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(2.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#F2F2F2"))
                .build();
    }

    private void showEndTimePicker(String time) {
        // Called from the start picker's callback, so the end picker opens right after a start
        // time is confirmed.
        pvEndTimeView.show(curView);
    }

    private void applyTimeRange(String time) {
        if (recommandFragments != null && recommandFragments.length > 0) {
            // Hides the default time labels and shows the ones holding the picked range.
            ll_choose_time_default.setVisibility(View.GONE);
            ll_choose_time_real.setVisibility(View.VISIBLE);
            tv_start_time.setText(new SimpleDateFormat("dd日 HH:mm").format(new Date(startTime)));
            tv_end_time.setText(new SimpleDateFormat("dd日 HH:mm").format(new Date(endTime)));
            // Sends both times to the visible page's fragment as "yyyy-MM-dd HH:mm:ss" strings.
            // For example, a start of 14:30 on the 5th of March 2024 becomes "2024-03-05
            // 14:30:00".
            recommandFragments[currentPageIndex].refreshByTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime)), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endTime)));
        }
    }

    private void prepareSportType(String sportType) {
        // Sport-type changes reach only the visible page's fragment. An empty string comes from
        // item 0 in the sport-type list.
        if (recommandFragments != null && recommandFragments.length > 0) {
            FragmentBase baseFragment = recommandFragments[currentPageIndex];
            baseFragment.refreshBySportType(sportType);
        }
    }
}
