/*
 * Hosts the street tab: a ViewPager with one child page per street type, and a MagicIndicator
 * title strip above it. The type list is first read from preferences under "KEY_STREET_TYPE_LIST";
 * only when that lookup returns null does the StreetMainModel ViewModel request it, and its
 * LiveData passes any non-empty reply to dealWithType. dealWithType swaps in the new list and
 * notifies both the title navigator and the pager adapter, which both size themselves from that
 * one shared list. initRes must run before initDataObserver, because dealWithType uses the
 * navigator and adapter that initRes creates. Tapping a title selects its page, and selecting a
 * page drives the indicator animation.
 */
package net.sourceforge.UI.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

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
import net.sourceforge.UI.model.StreetMainModel;
import net.sourceforge.UI.view.ScaleTransitionPagerTitleView;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.model.StreetTypeModel;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

/**   
	 * <p> Description: 街拍主页面容器</p>
	 
	 */
public class FragmentStreet extends FragmentBase {
	public final static String TAG = "FragmentStreet";
	private View curView = null; //缓存Fragment view
	private ViewPager mViewPager;
	private NewsAdapter newsAdapter;
	private Unbinder unbinder;//视图绑定关系，可以建立id和对应控件的关系
	private CommonNavigator commonNavigator; //文章标题
	/**
	 * Shared by the title navigator and NewsAdapter; while it is null both report zero items, so
	 * the strip and pager start out empty.
	 */
	private List<StreetTypeModel> mDataList;
	/**
	 * Obtained in initDataObserver and scoped to this fragment through ViewModelProviders.
	 */
	public StreetMainModel streetMainModel;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A cached view that still has a parent is detached and returned as it is; binding,
		// initRes and the observer are not run again. A cached view without a parent is not
		// reused, and a fresh one is inflated below.
		if (curView != null && curView.getParent() != null) {
			((ViewGroup) curView.getParent()).removeView(curView);
			return curView;
		}
		curView = inflater.inflate(R.layout.layout_street, null);
		// Binding connects the @OnClick methods below to the publish, search and left-action ids
		// in this layout.
		unbinder = ButterKnife.bind(this, curView);
		// Order matters: initRes creates commonNavigator and newsAdapter, and initDataObserver may
		// call dealWithType on them at once when a cached list exists.
		initRes();
		initDataObserver();
		return curView;
	}

	private void initRes() {

		mViewPager = curView.findViewById(R.id.view_pager);
		// Keeps up to five pages on each side of the current one alive, so switching among them
		// does not rebuild their fragments.
		mViewPager.setOffscreenPageLimit(5);
		// The child fragment manager makes the type pages children of this fragment rather than of
		// the activity.
		mViewPager.setAdapter(newsAdapter = new NewsAdapter(getChildFragmentManager()));

		MagicIndicator magicIndicator = curView.findViewById(R.id.magic_indicator);

		commonNavigator = new CommonNavigator(mContext);
		// In adjust mode the titles share the bar's width instead of scrolling.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			                           @Override
			                           public int getCount() {
				                           // Uses the same null check as NewsAdapter.getCount, so
				                           // tabs and pages stay the same in number.
				                           return mDataList == null ? 0 : mDataList.size();
			                           }

			                           @Override
			                           public IPagerTitleView getTitleView(Context context, final int index) {
				                           ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(
				                           		context);
				                           simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
				                           simplePagerTitleView.setSelectedColor(Color.parseColor("#534362"));
				                           simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				                           // The index is bounded by getCount, so mDataList is
				                           // non-null whenever this runs.
				                           simplePagerTitleView.setText(mDataList.get(index).name);
				                           simplePagerTitleView.setPadding(0, 0, 0, 0);
				                           simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					                           @Override
					                           public void onClick(View v) {
						                           // Moving the pager fires onPageSelected, which then
						                           // animates the indicator to this tab.
						                           mViewPager.setCurrentItem(index);
					                           }
				                           });
				                           return simplePagerTitleView;
			                           }

			                           @Override
			                           public IPagerIndicator getIndicator(Context context) {
				                           LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				                           // MODE_EXACTLY draws the line at the fixed 30dp width
				                           // set below rather than at the title's width.
				                           linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				                           linePagerIndicator.setLineWidth(AppUtils.dp2px(mContext, 30));
				                           linePagerIndicator.setLineHeight(AppUtils.dp2px(mContext, 2));
				                           linePagerIndicator.setColors(Color.parseColor("#534362"));
				                           linePagerIndicator.setYOffset(UIUtil.dip2px(context, 0));
				                           return linePagerIndicator;
			                           }
		                           }
		);
		magicIndicator.setNavigator(commonNavigator);
		LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE); // 设置分割线
		// A ColorDrawable with no color is transparent, so this divider only adds a 15dp gap
		// between neighbouring titles.
		titleContainer.setDividerDrawable(
				new ColorDrawable() {
					@Override
					public int getIntrinsicWidth() {
						return UIUtil.dip2px(mContext, 15);
					}
				});

		//容器帮助类，页面切换时驱动指示器动画
		final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
		// An overshoot tension of 2.0 over 300 ms makes the indicator slide a little past the
		// target tab and then settle on it.
		fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
		fragmentContainerHelper.setDuration(300);

		// Only the selection is forwarded, so the indicator jumps between tabs with the helper's
		// animation rather than following the finger during a swipe.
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
		// Releases the view bindings made in onCreateView.
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again only logs; the type list is not reloaded.
		if (!hidden) {
			//当Fragment显示的时候调用
			SWLog.d(TAG, "call " + "onHiddenChanged():" + hidden);
		}
	}

	private void initDataObserver() {
		// The ViewModel is scoped to this fragment, so the same instance is returned for as long
		// as the fragment lives.
		streetMainModel = ViewModelProviders.of(this).get(StreetMainModel.class);

		// The observer follows this fragment's lifecycle; a null or empty reply is ignored, so the
		// tabs already shown stay.
		streetMainModel.getStreetTypeModelResponse().observe(this, new Observer<List<StreetTypeModel>>() {
			@Override
			public void onChanged(@Nullable List<StreetTypeModel> streetTypeList) {
				if (streetTypeList != null && streetTypeList.size() > 0) {
					dealWithType(streetTypeList);
				}
			}
		});
		mDataList = PreferenceHelper.getInstance().getObject("KEY_STREET_TYPE_LIST", List.class);
		// A stored list is used as it is and no request is made; the network is asked only when
		// nothing comes back from preferences.
		if (mDataList == null) {
			streetMainModel.requestStreetTypeList();
		} else {
			dealWithType(mDataList);
		}
	}

	private void dealWithType(List<StreetTypeModel> streetTypeModelList) {
		// Both adapters read mDataList when they are asked, so replacing the reference before
		// notifying is enough for them to see the new types.
		this.mDataList = streetTypeModelList;
		commonNavigator.notifyDataSetChanged();
		// Because getItemPosition returns POSITION_NONE, this notify makes the pager drop every
		// current page and build new ones from the new list.
		newsAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.iv_publish)
	public void onClickPublishNews() {
		JumpMethod.jumpToPublishPage(getActivity());
	}

	@OnClick(R.id.iv_search)
	public void onClickSearch() {
		// The search page is opened with an empty title.
		JumpMethod.jumpToDetail(getActivity(), "", ActivityDetail.PAGE_STREET_SEARCH);
	}

	@OnClick(R.id.tv_left_action)
	public void onnClickLeftAction() {
		JumpMethod.jumpToDetail(getActivity(), "添加朋友", ActivityDetail.PAGE_USER_SEARCH);
	}

	/**
	 * The state-saving pager adapter destroys pages that go out of range and keeps their saved
	 * state.
	 */
	private class NewsAdapter extends FragmentStatePagerAdapter {
		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			StreetTypeModel typeModel = mDataList.get(position);
			// Picks the page class from the type code: for example, type 2 gives a
			// FragmentStreetTypeCity for that model, and an unknown code such as 7 gives a
			// FragmentSample, which gets no model.
			switch (typeModel.type) {
				case 0:
					return FragmentStreetTypeOne.newInstance(typeModel);
				case 1:
					return FragmentAttention.newInstance(typeModel);
				case 2:
					return FragmentStreetTypeCity.newInstance(typeModel);
				case 3:
					return FragmentStreetTypeTwo.newInstance(typeModel);
				default:
					return FragmentSample.newInstance();

			}
		}

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is reported as gone, so after a data change the pager rebuilds all pages
			// instead of reusing old fragments at their old positions.
			return POSITION_NONE;
		}
	}
}
