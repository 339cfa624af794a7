/*
 * Fetches server-provided key/value settings through an asynchronous Retrofit call and answers
 * lookups by key, falling back to a copy saved in preferences. loadInitParams enqueues the
 * request, and only a successful, non-empty response replaces the in-memory list and persists it
 * under "KEY_INIT_PARAM". getParamValueByKey reads the in-memory list and restores it from
 * preferences when it is absent. The constants are the keys callers pass in.
 */
package net.sourceforge.dramenia;

import java.util.List;

import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.InitParamModel;
import net.sourceforge.utils.PreferenceHelper;
import net.sourceforge.utils.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitParamManager {

    // 反馈类型参数
    public static final String INIT_KEY_ONE = "feedbacktype";
    // 隐私条款key
    public static final String INIT_KEY_TWO = "privacyPolicy";
    // 球馆指引参数key
    public static final String INIT_KEY_THREE = "stadiumAccommodation";
    // 教练指引参数key
    public static final String INIT_KEY_FOUR = "coachEntry";
    // 用户协议
    public static final String INIT_KEY_FIVE = "userAgreement";
    //红晓码使用说明
    public static final String INIT_KEY_HEXIAOMA = "ssVenueManager";

    // 球星升级规则
    public static final String INIT_KEY_SIX = "starRule";

    // 新闻详情分享链接
    public static final String INIT_KEY_SEVEN = "newsDetail";

    // 话题详情分享链接
    public static final String INIT_KEY_EIGHT = "topicDetail";

     //  分享教练详情
    public static final String INIT_SHARE_1 = "shareCoachDetail";
    //  分享球场详情
    public static final String INIT_SHARE_2 = "shareVenueDetail";
    //  分享新闻详情
    public static final String INIT_SHARE_3 = "shareNewsDetail";
    //  分享话题详情
    public static final String INIT_SHARE_4 = "shareTopicDetail";

    /**
     * These four keys look up the invite-sharing title, target URL, content and image values.
     */
    public static final String INIT_SHARE_TITLE = "invitesharetitle";
    public static final String INIT_SHARE_TARGETURL = "inviteshare";
    public static final String INIT_SHARE_CONTENT = "inviteshareConten";
    public static final String INIT_SHARE_IMAGEURL = "inviteshareimage";



    public static InitParamManager getInstance() {
        return ourInstance;
    }


    private InitParamManager() {
    }

    private static final InitParamManager ourInstance = new InitParamManager();


    /**
     * Stays null until a response arrives or a lookup restores the saved copy. It is shared by the
     * callback and the lookups.
     */
    private List<InitParamModel> models;

    public void loadInitParams() {
        RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestInitParam()
                .enqueue(new Callback<BaseResponse<List<InitParamModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<InitParamModel>>> call, Response<BaseResponse<List<InitParamModel>>> response) {
                        // An unsuccessful response, or one with null or empty data, leaves both
                        // the previous list and the saved copy unchanged.
                        if (TextUtils.isResponseSuccess(response.body())) {
                            if (response.body().data != null && response.body().data.size() > 0) {
                                models = response.body().data;
                                // 保存到本地
                                PreferenceHelper.getInstance().setObject("KEY_INIT_PARAM", response.body().data);
                            }
                        }
                    }

                    // Failures are ignored, so lookups keep using whatever list is in memory or
                    // saved.
                    @Override
                    public void onFailure(Call<BaseResponse<List<InitParamModel>>> call, Throwable t) {
                    }
                });
    }

    public String getParamValueByKey(String key) {
        if (models == null) {
            // This is only reached while models is null, so preferences are read again on each
            // lookup until a restore returns a list.
            models = PreferenceHelper.getInstance().getObject("KEY_INIT_PARAM", List.class);
        }
        if (models == null) {
            return "";
        }
        // A linear scan returns the value of the first matching entry, so later duplicates of a
        // key are never reached.
        for (int i = 0; i < models.size(); i++) {
            InitParamModel model = models.get(i);
            if (model.key.equals(key)) {
                return model.value;
            }
        }
        // Returns "" both when nothing matches and when nothing was ever loaded, so callers cannot
        // tell these cases apart.
        return "";
    }

}
