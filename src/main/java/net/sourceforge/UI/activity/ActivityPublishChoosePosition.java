/*
 * Lets the user search places by keyword with the AMap POI search service and return one place to
 * the screen that opened this one. The keyword comes from the edit box, either through the
 * keyboard search key or the search image. doSearchQuery builds a fresh query and starts an
 * asynchronous search with this activity as the listener. onPoiSearched fills the list only when
 * the result belongs to the latest query, and tapping a row ends the activity with that row as its
 * result.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.adapter.ChooseAddressAdapter;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.jalvovia.model.NearbyAddressModel;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;

/**
 * 选择附近位置
 */

public class ActivityPublishChoosePosition extends ActivityBase implements PoiSearch.OnPoiSearchListener {
	/**
	 * Holds the rows on screen; POI items fill it, and a tapped row is read back from it by
	 * position.
	 */
	private ChooseAddressAdapter adapter;
	@BindView(R.id.rl_recycler)
	public RecyclerView rl_recycler;
	@BindView(R.id.et_keyword)
	public EditText et_keyword;

	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Each search resets this to 0, so only the first page is requested.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * The query of the latest search, kept so that callbacks from earlier searches can be told
	 * apart.
	 */
	private PoiSearch.Query query;// Poi查询条件类

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publish_choose_add);
		ButterKnife.bind(this);
		setTitle("附近位置");
		setLeftBtnBackPrecious();
		initViews();
	}


	private void initViews() {
		//采用默认LinearLayoutManager
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rl_recycler.setLayoutManager(manager);
		adapter = new ChooseAddressAdapter();
		rl_recycler.setAdapter(adapter);

		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles only the keyboard search key; a blank keyword still returns true, so the
				// key press is used up without a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(et_keyword.getText().toString().trim()))
						return true;
					doSearchQuery();
					AppUtils.hideSoftInput(ActivityPublishChoosePosition.this);
					return true;
				}

				return false;
			}
		});

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The chosen item goes back under the "model" extra, which ActivityPublishNews reads.
				NearbyAddressModel nearbyAddressModel = ActivityPublishChoosePosition.this.adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("model", nearbyAddressModel);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Runs from both the search image and the keyboard key; each call replaces the query and the
	 * PoiSearch, so only the newest search counts.
	 */
	@OnClick(R.id.iv_image)
	public void doSearchQuery() {
		String keyWord = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			DMG.showNomalShortToast("请输入位置");
			return;
		}
		showProgressDialog("");
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog closes on every callback, whatever the result code.
		hideProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result whose query is not the current one came from an older search and is
				// dropped.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					// An empty result leaves the earlier rows on screen.
					if (poiItems != null && poiItems.size() > 0) {
						adapter.setDataFromPOI(poiItems);
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
					}
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {
		// This activity starts no single-item lookups; this callback only closes the dialog.
		hideProgressDialog();
	}
}
