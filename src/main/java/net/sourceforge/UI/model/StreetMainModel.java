/*
 * Loads the list of street types from the server and shares it through LiveData. A caller either
 * reads the cached list from getStreetTypeModelList or observes getStreetTypeModelResponse.
 * requestStreetTypeList fills that LiveData asynchronously through Retrofit. A failed or
 * unsuccessful call publishes null, so observers must handle a null list as the error case.
 */
package net.sourceforge.UI.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.StreetTypeModel;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StreetMainModel extends AndroidViewModel {
    /**
     * Only state shared between the getters and the network callback; it stays null until the
     * first response arrives.
     */
    private MutableLiveData<List<StreetTypeModel>> streetTypeModelResponse = new MutableLiveData<>();

    public StreetMainModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<StreetTypeModel>> getStreetTypeModelResponse() {
        return streetTypeModelResponse;
    }

    /**
     * Returns the cached list only when it holds at least one item. Otherwise it starts a request
     * and returns null, and the real data arrives later through the LiveData. Each call made while
     * the list is null or empty starts another request.
     */
    public List<StreetTypeModel> getStreetTypeModelList() {
        List<StreetTypeModel> result;
        if (streetTypeModelResponse.getValue() != null &&
                streetTypeModelResponse.getValue().size() != 0) {
            result = streetTypeModelResponse.getValue();
        } else {
            requestStreetTypeList();
            result = null;
        }
        return result;
    }

    public void requestStreetTypeList() {
        Retrofit retrofit = RetrofitClient.getInstance().createRetrofit();
        RetrofitClient.APIService apiService = retrofit.create(RetrofitClient.APIService.class);
        Map<String, String> map = new HashMap<>();
        GsonUtil.toJson(map);

        // enqueue runs the call asynchronously, so this method returns before any data is posted.
        apiService.requestStreetTypeList().enqueue(new Callback<BaseResponse<StreetTypeModel.StreetTypeModelResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<StreetTypeModel.StreetTypeModelResponse>> call, Response<BaseResponse<StreetTypeModel.StreetTypeModelResponse>> response) {
                if (TextUtils.isResponseSuccess(response.body())) {
                    // postValue can be called from any thread; observers receive the category list
                    // from the response data.
                    streetTypeModelResponse.postValue(response.body().data.cmscategorys);
                } else {
                    streetTypeModelResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StreetTypeModel.StreetTypeModelResponse>> call, Throwable t) {
                // A network failure is reported the same way as an unsuccessful response, as a
                // null value.
                streetTypeModelResponse.postValue(null);
            }
        });
    }
}
