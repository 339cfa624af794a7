/*
 * Shows a vertical list of six body-measurement rows and lets the user add a new value to any of
 * them. initRes fills the adapter with one model per row from getRecords and wires every add icon
 * to a single lazily created popup. It then fetches the saved records, which the adapter fills in.
 * When the popup confirms, onConfirmAdd maps the row type to the server's type code and posts the
 * value as JSON. On a successful response it reloads the whole list so the new value appears.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.adapter.BodyReocrdAdapter;
import net.sourceforge.UI.view.AddBodyRecordPopWindow;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.BodyRecordItem;
import net.sourceforge.jalvovia.model.BodyRecordModel;
import net.sourceforge.evberex.OnAddBodyRecordListener;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBodyRecord extends FragmentBase {
    public static final String TAG = FragmentBodyRecord.class.getSimpleName();
    /**
     * Root view kept between onCreateView calls, so a view that is still attached can be reused
     * instead of being inflated and bound again.
     */
    private View curView = null;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;

    /**
     * Stays null until a row's add icon is first clicked; always read it through
     * bodyRecordPopWindow(), which creates it on demand.
     */
    private AddBodyRecordPopWindow bodyRecordPopWindow;
    private BodyReocrdAdapter adapter;

    public FragmentBodyRecord() {

    }

    public static FragmentBodyRecord newInstance() {
        return new FragmentBodyRecord();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the cached view still has a parent, it is detached and returned as is, skipping
        // inflation, binding and the initial network load; if it has no parent, the layout is
        // inflated and bound again.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_body_record, null);
        // Binding must come before initRes, which reads rl_recycler.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(layoutManager);
        // The adapter starts with the six rows from getRecords, so every row is visible before the
        // server answers; loadBodyRecordList later hands it the saved values.
        adapter = new BodyReocrdAdapter(getRecords());

        rl_recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // All six add icons behave the same: the popup's input type is taken from the
                // clicked row's item type, so one popup serves every measurement, and it is shown
                // anchored at the list. Clicks on any other child view fall to default and do
                // nothing.
                switch (view.getId()) {
                    case R.id.iv_add_height:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    case R.id.iv_add_weight:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    case R.id.iv_add_wastline:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    case R.id.iv_add_fat:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    case R.id.iv_add_bust:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    case R.id.iv_add_hip:
                        bodyRecordPopWindow().setInputType(((BodyRecordModel)adapter.getItem(position)).getItemType());
                        bodyRecordPopWindow().show(rl_recycler);
                        break;
                    default:
                        break;
                }
            }
        });

        // Runs only after the adapter is set, because its success callback writes into adapter.
        loadBodyRecordList();

    }

    /**
     * Builds one model per row from the numbers 1 through 6 in order, so position 0 holds the
     * model built with 1 and position 5 the one built with 6.
     */
    public List<BodyRecordModel> getRecords() {
        List<BodyRecordModel> recordModelList = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            BodyRecordModel bodyRecordModel = new BodyRecordModel(i);
            recordModelList.add(bodyRecordModel);
        }

        return recordModelList;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears rl_recycler in the fragment; curView and adapter keep their values.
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

    /**
     * Creates the popup once and reuses it for every row, changing only its input type per click;
     * its confirm listener forwards the type and the entered text to onConfirmAdd.
     */
    private AddBodyRecordPopWindow bodyRecordPopWindow() {
        if (bodyRecordPopWindow == null) {
            bodyRecordPopWindow = new AddBodyRecordPopWindow(mContext);
            bodyRecordPopWindow.setOnAddBodyRecordListener(new OnAddBodyRecordListener() {
                @Override
                public void onConfirm(int type, String value) {
                    onConfirmAdd(type, value);
                }
            });
        }

        return bodyRecordPopWindow;
    }

    /**
     * Sends one new measurement to the server. The type codes are the input type minus one: 1
     * through 6 become "0" through "5", so type 3 sends "2". Any other type leaves typeValue as
     * the empty string. value is sent exactly as the popup passed it, without parsing.
     */
    public void onConfirmAdd(int type, String value) {
        String typeValue = "";

        switch (type) {
            case 1:
                typeValue = "0";
                break;
            case 2:
                typeValue = "1";
                break;
            case 3:
                typeValue = "2";
                break;
            case 4:
                typeValue = "3";
                break;
            case 5:
                typeValue = "4";
                break;
            case 6:
                typeValue = "5";
                break;
            default:
                break;
        }

        // The JSON body carries the user's id and name, the measurement text and the type code;
        // for value "170" with type 1 it has sportsvalue "170" and type "0".
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", UserManager.getInstance().getUserId());
        paramsMap.put("username", UserManager.getInstance().getUserInfo().username);
        paramsMap.put("sportsvalue", value);
        paramsMap.put("type", typeValue);

        String joParams = GsonUtil.toJson(paramsMap);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), joParams);

        apiService.requestUpdateBodyRecord(jsonBody)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        // Only a response that TextUtils.isResponseSuccess accepts shows the
                        // success toast and triggers a full reload; any other response is dropped
                        // without a message.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            DMG.showNomalShortToast("添加成功");
                            loadBodyRecordList();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A network failure shows the generic network error string instead.
                        hideProgressDialog();
                        DMG.showNomalShortToast(getString(R.string.st_net_error));
                    }
                });
    }


    /**
     * Fetches the current user's saved records, passing an empty string as the second argument,
     * and gives the returned data to the adapter on success; on failure the current rows stay as
     * they are.
     */
    private void loadBodyRecordList() {
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        apiService.requestBodyRecordList(UserManager.getInstance().getUserId(), "")
                .enqueue(new Callback<BaseResponse<BodyRecordItem.BodyRecordData>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<BodyRecordItem.BodyRecordData>> call, Response<BaseResponse<BodyRecordItem.BodyRecordData>> response) {
                        if (TextUtils.isResponseSuccess(response.body())) {
                            adapter.setBodyRecordData(response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<BodyRecordItem.BodyRecordData>> call, Throwable t) {

                    }
                });
    }




}
