/*
 * Builds a news post from a title, body text, up to nine pictures and an optional nearby place,
 * then uploads the pictures one at a time and publishes the post as JSON. The picture grid always
 * ends with an add tile. Tapping that tile opens the Matisse picker, whose paths are added to the
 * grid and sorted so the tile stays last. The place comes back from ActivityPublishChoosePosition
 * through onActivityResult. Publishing first checks the inputs. It then uploads each picture in
 * grid order through UploadLogic and collects the returned addresses in uploadUrls. The post is
 * sent only after the last upload succeeds, and a failed upload stops the chain.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.adapter.PublishNewsAdapter;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.GridSpacingItemDecoration;
import net.sourceforge.commons.upload.UploadLogic;
import net.sourceforge.selsabex.glide.GifSizeFilter;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.NearbyAddressModel;
import net.sourceforge.jalvovia.model.PublishNewPicModel;
import net.sourceforge.evberex.UploadListener;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布资讯
 */

public class ActivityPublishNews extends ActivityBase {
	@BindView(R.id.et_content)
	public EditText et_content;
	@BindView(R.id.tv_content_number)
	public TextView tv_content_number;

	@BindView(R.id.et_title)
	public EditText et_title;
	@BindView(R.id.tv_title_number)
	public TextView tv_title_number;
	@BindView(R.id.rl_recycler)
	public RecyclerView rl_recycler;
	@BindView(R.id.tv_address)
	public TextView tv_address;
	private PublishNewsAdapter adapter;
	/**
	 * Codes 23 and 24 let onActivityResult tell the picture result from the place result.
	 */
	private static final int REQUEST_CODE_CHOOSE = 23;
	/**
	 * Index into the adapter data of the picture being uploaded; each publish resets it to 0.
	 */
	private int uploadIndex = 0;
	/**
	 * 选择地址
	 */
	private static final int REQUEST_CODE_CHOOSE_ADDRESS = 24;
	/**
	 * Stays null until a place is picked; then it is sent as the release site and city.
	 */
	private NearbyAddressModel nearbyAddressModel;

	/**
	 * Uploaded picture addresses, in grid order; created on the first publish and cleared on later
	 * ones.
	 */
	private List<String> uploadUrls;
	/**
	 * Character limits shown in the counters and enforced by the two text watchers.
	 */
	private int contentMax = 1000;
	private int titleMax = 10;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publish_news);
		ButterKnife.bind(this);
		setLeftSelector(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightTextAndSelector("发布", getResources().getColor(R.color.c_text1), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRightAction();
			}
		});
		initViews();
	}

	private void initViews() {
		// The list starts with only the add tile, so the data size minus one is the number of
		// pictures.
		List<PublishNewPicModel> listData = new ArrayList<>();
		PublishNewPicModel publishNewPicModel = new PublishNewPicModel();
		publishNewPicModel.isAdd = true;
		publishNewPicModel.resourceId = R.drawable.ic_appicon66;
		listData.add(publishNewPicModel);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		rl_recycler.setLayoutManager(gridLayoutManager);
		// Four columns with 5 dp spacing, to match the four-column layout manager.
		rl_recycler.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dp2px(this, 5), false));
		adapter = new PublishNewsAdapter();
		rl_recycler.setAdapter(adapter);
		adapter.setNewData(listData);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				PublishNewPicModel model = ActivityPublishNews.this.adapter.getItem(position);
				// Only the add tile reacts; taps on picture tiles do nothing.
				if (model.isAdd)
					choosePic();
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;//监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the text from before the edit for the length check below.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_content_number.setText(s.length() + "/" + contentMax);
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// Past the limit, the text from one character before the cursor to the end of the
				// selection is removed. The text is then written back and the cursor is put at the
				// end index saved before the delete.
				if (temp.length() > contentMax) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});


		et_title.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;//监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the same trimming as the body field, with titleMax as the limit.
				tv_title_number.setText(s.length() + "/" + titleMax);
				selectionStart = et_title.getSelectionStart();
				selectionEnd = et_title.getSelectionEnd();
				if (temp.length() > titleMax) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					et_title.setText(s);
					et_title.setSelection(tempSelection);
				}
			}
		});
	}

	@OnClick(R.id.ll_near_by)
	public void onClickNearBy() {
		Intent intent = new Intent(this, ActivityPublishChoosePosition.class);
		startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
		// Slides the place picker in from the right.
		overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the back button and a successful publish, so leaving
		// always slides down.
		overridePendingTransition(R.anim.fragment_slide_none, R.anim.publish_slide_bottom_exit);
	}

	/**
	 * 选择图片
	 */
	private void choosePic() {
		// A size of ten means nine pictures plus the add tile, which is the limit.
		if (adapter.getData().size() == 10) {
			DMG.showNomalShortToast("最多选择9张图片");
			return;
		}
		// The picker may return at most 9 minus the current picture count. With three pictures the
		// data size is 4, so 9-(4-1)=6 more may be chosen. Camera capture writes through the app's
		// file provider.
		Matisse.from(ActivityPublishNews.this)
				.choose(MimeType.ofImage(), false)
				.countable(true)
				.capture(true)
				.captureStrategy(
						new CaptureStrategy(true, "com.visual.sport.street.fileprovider", "pic"))
				.maxSelectable(9-(adapter.getData().size()-1))
				.addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
				.gridExpectedSize(
						getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.thumbnailScale(0.85f)
				.setOnSelectedListener(new OnSelectedListener() {
					@Override
					public void onSelected(
							@NonNull List<Uri> uriList, @NonNull List<String> pathList) {

					}
				})
				.originalEnable(true)
				.maxOriginalSize(10)
				.autoHideToolbarOnSingleTap(true)
				.setOnCheckedListener(new OnCheckedListener() {
					@Override
					public void onCheck(boolean isChecked) {

					}
				})
				.theme(com.zhihu.matisse.R.style.Matisse_Dracula)
				.forResult(REQUEST_CODE_CHOOSE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled picker or place screen changes nothing.
		if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
			// 选择了几张照片返回路径回来
			dealWithChoosePic(Matisse.obtainPathResult(data));
		}else if (requestCode == REQUEST_CODE_CHOOSE_ADDRESS && resultCode == RESULT_OK) {
			if (data != null) {
				// Reads the row that ActivityPublishChoosePosition put under the model extra and
				// shows its address.
				nearbyAddressModel = (NearbyAddressModel) data.getSerializableExtra("model");
				tv_address.setText(nearbyAddressModel.address);
			}
		}
	}

	/**
	 * 处理选择的图片完毕
	 *
	 * @param listPath
	 */
	private void dealWithChoosePic(List<String> listPath) {
		List<PublishNewPicModel> newPics = new ArrayList<>();
		for (int i = 0; i < listPath.size(); i++) {
			PublishNewPicModel model = new PublishNewPicModel();
			model.localUrl = listPath.get(i);
			newPics.add(model);
		}
		// An empty selection leaves the grid untouched.
		if (newPics.size() > 0) {
			List<PublishNewPicModel> currentData = adapter.getData();
			// New pictures are added after the add tile, then the sort moves the add tile to the
			// end. Collections.sort is stable, so the pictures keep their order: [add, a, b]
			// becomes [a, b, add].
			currentData.addAll(newPics);
			//进行排序。
			Collections.sort(currentData, new Comparator<PublishNewPicModel>() {
				@Override
				public int compare(PublishNewPicModel o1, PublishNewPicModel o2) {
					if (o1.isAdd && o2.isAdd)
						return 0;
					else if (o1.isAdd && !o2.isAdd)
						return 1;
					else if (!o1.isAdd && o2.isAdd)
						return -1;
					else
						return 0;
				}
			});
			adapter.setNewData(currentData);
		}
	}


	/**
	 * Uploads one local file. On success it goes on with the next picture, or publishes once the
	 * last one is done.
	 */
	private void preparedUpload(String localUrl) {
		UploadLogic logic = new UploadLogic(this);
		logic.startUpload(localUrl, UploadLogic.TFileType.IMAGE, new UploadListener() {
			@Override
			public void onUploadSuccess(String pic) {
				// Continues on the UI thread because the success path reads the adapter and may
				// start the publish request.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						uploadUrls.add(pic);
						// The last picture sits at size minus 2, just before the add tile. With
						// three pictures (size 4), uploads run for indexes 0, 1 and 2, and the
						// third success publishes.
						if (uploadIndex == adapter.getData().size() - 2) {
							preparedPublish();
						} else {
							uploadIndex++;
							preparedUpload(adapter.getData().get(uploadIndex).localUrl);
						}
					}
				});

			}

			@Override
			public void onUploadFailed(String errormsg) {
				// A failure ends the chain; the next tap on publish starts again from the first
				// picture.
				hideProgressDialog();
				DMG.showNomalShortToast("上传图片失败");
			}

			@Override
			public void onProgress(long progress, long max) {
			}
		});
	}

	/**
	 * 点击了发布。
	 */
	private void onClickRightAction() {
		String content = et_content.getText().toString();
		String title = et_title.getText().toString();
		if (TextUtils.isEmpty(content)) {
			DMG.showNomalShortToast("请输入分享内容");
			return;
		}
		if (TextUtils.isEmpty(title)) {
			DMG.showNomalShortToast("请输入分享标题");
			return;
		}
		// A single entry is just the add tile, so no picture has been chosen.
		if (adapter.getData().size() <= 1) {
			DMG.showNomalShortToast("请选择一张图片");
			return;
		}
		showProgressDialog("");
		// Addresses from an earlier attempt are dropped so that a retry does not send duplicates.
		if (uploadUrls == null) {
			uploadUrls = new ArrayList<>();
		} else uploadUrls.clear();
		uploadIndex = 0;
		// Starts the upload chain at index 0; preparedPublish runs from the last success callback.
		preparedUpload(adapter.getData().get(uploadIndex).localUrl);
	}

	private void preparedPublish() {
		String content = et_content.getText().toString();
		String title = et_title.getText().toString();
		RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
		Map<String, Object> params = new HashMap<>();
		params.put("userid", UserManager.getInstance().getUserId());
		params.put("title", title);
		params.put("summary", "");
		params.put("newdes", content);
		params.put("isopen", "1");
		// With no place chosen, the site and city keys are left out of the body.
		if (nearbyAddressModel != null) {
			params.put("releasesite", nearbyAddressModel.address);
			params.put("releasecity", nearbyAddressModel.name);
		}
		// Addresses go in upload order, which is also grid order.
		params.put("imagesList", uploadUrls);
		String json = GsonUtil.toJson(params);

		RequestBody body = RequestBody.create(
				MediaType.parse("application/json;charset=utf-8"),
				json);
		service.requestPublishNews(body).enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				// A finishing activity skips the dialog, the toasts and a second finish.
				if (isFinishing()) return;
				hideProgressDialog();
				if (net.sourceforge.utils.TextUtils.isResponseSuccess(response.body())) {
					DMG.showNomalShortToast("发布成功");
					finish();
				} else {
					// A null body falls back to the generic network error text.
					DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				hideProgressDialog();
				DMG.showNomalShortToast(getString(R.string.st_net_error));
			}
		});
	}
}
