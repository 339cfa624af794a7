/*
 * Builds and holds one shared Retrofit instance for the app's HTTP API, and declares the endpoints
 * it calls in the nested APIService interface. Callers reach the singleton through getInstance and
 * call createRetrofit to get the configured Retrofit. Passing APIService.class to that Retrofit's
 * create yields a proxy whose methods return Call objects. Each request runs through an OkHttp
 * client that logs through SWLog and applies twenty-second timeouts, and Gson parses each response
 * body into the declared type, which is a BaseResponse wrapper in all but one case. The cached
 * Retrofit is the only mutable state, and it is built the first time it is asked for.
 */
package net.sourceforge.jalvovia.engine;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.upgrade.VersionBean;
import net.sourceforge.jalvovia.model.BalanceItemModel;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.BodyRecordItem;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.CoachModifyModel;
import net.sourceforge.jalvovia.model.CoachVueneSearchModel;
import net.sourceforge.jalvovia.model.FollowListForUserModel;
import net.sourceforge.jalvovia.model.FollowModel;
import net.sourceforge.jalvovia.model.InitParamModel;
import net.sourceforge.jalvovia.model.NewsDetailModel;
import net.sourceforge.jalvovia.model.NewsHotKeyModel;
import net.sourceforge.jalvovia.model.OrderDetailModel;
import net.sourceforge.jalvovia.model.PersonalInfoModel;
import net.sourceforge.jalvovia.model.SearchUserModel;
import net.sourceforge.jalvovia.model.SportBannerModel;
import net.sourceforge.jalvovia.model.SportRecordModel;
import net.sourceforge.jalvovia.model.SportStarModel;
import net.sourceforge.jalvovia.model.SportTypeModel;
import net.sourceforge.jalvovia.model.StarDetailSection;
import net.sourceforge.jalvovia.model.StreetModel;
import net.sourceforge.jalvovia.model.StreetTypeModel;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.jalvovia.model.UserMessageModel;
import net.sourceforge.jalvovia.model.UserOrderItem;
import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.jalvovia.model.WeatherModel;
import net.sourceforge.jalvovia.url.URLBuilder;
import net.sourceforge.utils.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit 网络请求
 */
public class RetrofitClient {

    /**
     * Timeout in seconds, applied separately to the connect, read and write phases in the OkHttp
     * builder below. The three limits do not add up to a cap on the whole call. A connect that
     * takes 15 seconds, followed by a read that waits 15 seconds, passes both limits, so the call
     * can run about 30 seconds before it fails.
     */
    private static final int mTimeOut = 20;

    /**
     * Holds the Retrofit that createRetrofit builds. It stays null until that method first runs
     * and is then reused. The base URL, client and converter chosen at that moment therefore stay
     * in force for every later request, even if the host URL that URLBuilder reports changes
     * afterwards.
     */
    private Retrofit mRetrofit;

    /**
     * Created eagerly when the class is initialized, so getInstance never returns null and needs
     * no null check. The JVM runs class initialization once, so this constructor runs once per
     * class loader.
     */
    private static final RetrofitClient ourInstance = new RetrofitClient();

    /**
     * Returns the one shared client. Together with the private constructor, this means every
     * caller works with the same mRetrofit field and gets the same configuration.
     */
    public static RetrofitClient getInstance() {
        return ourInstance;
    }

    /**
     * Private, so no code outside this class can create a second RetrofitClient with its own
     * separate Retrofit cache. It does no work itself, because the Retrofit is built lazily in
     * createRetrofit rather than here.
     */
    private RetrofitClient() {
    }

    /**
     * 创建retrofit
     * @return
     */
    public Retrofit createRetrofit(){
        // Lazy build. While mRetrofit is still null, this block creates the logging interceptor,
        // then the OkHttp client, then the Retrofit. That order is required because each object is
        // passed into the next. Once the field is set, calls skip the block and return the stored
        // object.
        if(mRetrofit == null) {
            /**
             * 请求时的 OkHttpClient
             * 开启调试模式
             */
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {

                        // Receives each log line that the interceptor produces for a request or a
                        // response. The level set below decides which lines reach this method.
                        @Override
                        public void log(final String message) {
                            // The try keeps failures inside the logger. An exception thrown while
                            // converting or writing the message is printed and dropped here,
                            // instead of propagating out of log into the interceptor that is
                            // processing the live call.
                            try {
                                // Each message is passed through TextUtils.unicodeToUtf8 and then
                                // written at debug level with SWLog.d, using a fixed prefix as its
                                // tag.
                                SWLog.d("RetrofitClient retrofitBack = ", TextUtils.unicodeToUtf8(message));
                            } catch (Exception e) {
                                // On failure the stack trace goes to standard error and that log
                                // line is lost. The request itself continues unaffected.
                                e.printStackTrace();
                            }
                        }
                    });
            // BASIC logs only the request line and the response status of every call; headers and
            // bodies, which carry passwords, codes and card data, are not logged.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // The interceptor is added with addInterceptor, which makes it an application
            // interceptor. It therefore sees each call once, as the app issued it, rather than
            // once per redirect or network retry. All three timeouts reuse mTimeOut, so changing
            // that constant changes connect, read and write limits together.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(mTimeOut, TimeUnit.SECONDS)
                    .readTimeout(mTimeOut, TimeUnit.SECONDS)
                    .writeTimeout(mTimeOut, TimeUnit.SECONDS)
                    .build();
            // Retrofit throws IllegalArgumentException if the base URL's path does not end in "/",
            // so the host URL from URLBuilder must end with a slash. The endpoint paths in
            // APIService have no leading slash, so they resolve under the base path: a base ending
            // in /app/ joined with api/cmsnews/praise gives /app/api/cmsnews/praise. A leading
            // slash would replace the base path instead. Gson converts JSON response bodies into
            // the declared return types. The RequestBody parameters are sent as given, without
            // going through Gson.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(URLBuilder.ins().getHostUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Returns the cached instance, so every call after the first hands back the same Retrofit
        // object.
        return mRetrofit;
    }

    public interface APIService {
        /**
         * 请求获取用户信息
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/personal/queryPerionalMessage")
        Call<BaseResponse<UserInfo>> requestUserInfo(@Query("uid") String uid);

        /**
         * 获取身体数据记录
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/personal/bodyrecordlist")
        Call<BaseResponse<BodyRecordItem.BodyRecordData>> requestBodyRecordList(@Query("userid") String uid,
                                                                  @Query("type") String type);

        /**
         *  身体数据修改
         * @return
         */
        @POST("api/sports/personal/bodyrecordsave")
        Call<BaseResponse> requestUpdateBodyRecord(@Body RequestBody body);

        /**
         *   获取积分历史
         * @param uid
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/personal/SportsIntegralHistoryList")
        Call<BaseResponse<List<StarDetailSection>>> requestStarHistory(
                @Query("userid") String uid);
        /**
         *   获取积分规则
         * @param userid
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/personal/CreditRuleList")
        Call<BaseResponse<SportStarModel.SportStarModelGroup>> requestStarRule(@Query("userid") String userid);

        /**
         * 获取系统配置参数
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/feedback/getsysconfig")
        Call<BaseResponse<List<InitParamModel>>> requestInitParam();

        /**
         * 搜索教练和场馆
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/queryRecommByKeyBoard")
        Call<BaseResponse<CoachVueneSearchModel>> requestSearchCoachVuene(@QueryMap Map<String, String> options);

        /**
         * 获取版本升级信息
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/upload/getupdateconfig")
        Call<VersionBean> requestSoftUpdate();

        /**
         * 按分类获取动态列表
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getnewlistbyid")
        Call<BaseResponse<StreetModel.StreetModelResponse>> requestStreetModelList(
                @Query("categoryid") String categoryid,
                @Query("citycode") String citycode,
                @Query("userid") String userid
        );

        /**
         * 点赞
         *
         * @return
         */
        @POST("api/cmsnews/praise")
        Call<BaseResponse> requestZanNews(@Body RequestBody body);

        /**
         * 取消点赞
         *
         * @return
         */
        @POST("api/cmsnews/deletepraise")
        Call<BaseResponse> requestCancelZanNews(@Body RequestBody body);

        /**
         * 关注
         *
         * @return
         */
        @POST("api/collect/addordelete")
        Call<BaseResponse> requestFocus(@Body RequestBody body);

        /**
         * 评论
         *
         * @return
         */
        @POST("api/comment/post")
        Call<BaseResponse> requestPublishComment(@Body RequestBody body);

        /**
         * 获取动态详情
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getnewinfo")
        Call<BaseResponse<NewsDetailModel>> requestNewsDetail(@Query("newid") String newid,
                                                              @Query("userid") String userid);

        /**
         *  个人动态列表
         * @param userid
         * @param page
         * @param size
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getnewlistbyuserid")
        Call<BaseResponse<StreetModel.StreetModelResponse>> requestNewsListByUserId(
                @Query("userid") String userid,
                @Query("page") String page,
                @Query("size") String size);

        /**
         *  搜索动态
         * @param userid
         * @param searchparam
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/searchgetnewlist")
        Call<BaseResponse<StreetModel.StreetModelResponse>> requestSearchNews(
                @Query("userid") String userid,
                @Query("searchparam") String searchparam);

        /**
         *  个人关注列表
         * @param userid
         * @param typeId
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/collect/list")
        Call<BaseResponse<List<FollowListForUserModel>>> requestUserFocusList(
                @Query("userid") String userid,
                @Query("typeId") String typeId);
        /**
         *  个人粉丝列表
         * @param userid
         * @param typeId
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/collect/tocollectlist")
        Call<BaseResponse<List<FollowListForUserModel>>> requestUserFansList(
                @Query("touserid") String userid,
                @Query("typeId") String typeId);


        /**
         * 获取动态分类
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getnewslistbystreetspage")
        Call<BaseResponse<StreetTypeModel.StreetTypeModelResponse>> requestStreetTypeList();


        /**
         * 添加动态
         *
         * @return
         */
        @POST("api/cmsnews/postnews")
        Call<BaseResponse> requestPublishNews(@Body RequestBody body);

        /**
         * 删除动态
         *
         * @return
         */
        @POST("api/cmsnews/deletenews")
        Call<BaseResponse> requestDeleteCircle(@Body RequestBody body);

        /**
         * 获取个人详情
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getorderinfo")
        Call<BaseResponse<PersonalInfoModel>> requestPersonalInfo(@Query("myuserid") String myuserid,
                                                                  @Query("touserid") String touserid);

        /**
         * 提交反馈信息
         *
         * @return
         */
        @POST("api/feedback/save")
        Call<BaseResponse> requestFeedback(@Body RequestBody body);


        /**
         * 提交运动记录
         *
         * @return
         */
        @POST("api/runrecord/save")
        Call<BaseResponse> requestAddSportRecord(@Body RequestBody body);



        /**
         * 创建每周服务时间计划
         *
         * @return
         */
        @POST("api/sports/settledin/createWeekPlan")
        Call<BaseResponse> requestAddServerTime(@Body RequestBody body);

        /**
         * 获取运动记录
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/runrecord/list")
        Call<BaseResponse<List<SportRecordModel>>> requestSportRecordList(@Query("userid") String userid,
                                                                           @Query("type") String type,
                                                                           @Query("timetype") String timetype);
        /**
         * 获取运动类型
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/typeList")
        Call<BaseResponse<List<SportTypeModel>>> requestSpprtTypeList();

        /**
         * 获取微信支付参数
         *
         * @return
         */
        @POST("api/sports/order/wxPay")
        Call<BaseResponse<WXPackage>> requestPrepayParam(@Body RequestBody body);

        /**
         * 提交线上订单
         *
         * @return
         */
        @POST("api/sports/order/createOrder")
        Call<BaseResponse<WXPackage>> requestPrepayOrder(@Body RequestBody body);

        /**
         * 订单退款
         *
         * @return
         */
        @POST("api/pay/refund")
        Call<BaseResponse> requestRefoundOrder(@Body RequestBody body);


        /**
         * 验证提现密码
         *
         * @return
         */
        @POST("api/sports/personal/checkWalletPwd")
        Call<BaseResponse> requestCheckWithdrawPassword(@Body RequestBody body);

        /**
         * 余额提现
         *
         * @return
         */
        @POST("api/forwardandcart/forwardsubmit")
        Call<BaseResponse> requestWithDraw(@Body RequestBody body);

        /**
         * 添加银行卡
         *
         * @return
         */
        @POST("api/forwardandcart/setBankhistory")
        Call<BaseResponse> requestAddBankCard(@Body RequestBody body);

        /**
         * 收支明细
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/forwardandcart/getExpendhistorys")
        Call<BaseResponse<List<BalanceItemModel>>>  requestExpendHistoryList(@Query("userid") String userid,
                                                                             @Query("type") String type);

        /**
         * 获取天气信息
         *
         * @return
         */
        @GET("api/weather/getWeather")
        Call<BaseResponse<WeatherModel>> requestWeather(@Query("cityname") String cityname);


        /**
         * 根据手机号查询用户
         *
         * @return
         */
        @POST("api/sports/personal/getuserbyphones")
        Call<BaseResponse<List<UserMessageModel>>>  requestUserInfoByPhones(@Body RequestBody body);

        /**
         * 取消订单
         *
         * @return
         */
        @POST("api/sports/order/cancelOrder")
        Call<BaseResponse> requestCancelOrder(@Body RequestBody body);

        /**
         * 确认教练服务
         *
         * @return
         */
        @POST("api/sports/order/confirmCoachServer")
        Call<BaseResponse> requestConfirmServerOrder(@Body RequestBody body);


        /**
         * 获取银行卡列表
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/forwardandcart/getBankhistory")
        Call<BaseResponse<BankCardModel>>  requestBankCardList(@Query("userid") String userid);

        /**
         * 查询订单列表
         * @param uid
         * @param type
         * @param page
         * @param size
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/order/queryOrderList")
        Call<BaseResponse<UserOrderItem.UserOrderResponse>> requestOrderList(@Query("user_id") String uid,
                                                               @Query("type") String type,
                                                               @Query("page") String page,
                                                               @Query("size") String size);


        /**
         * 获取教练信息
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/settledin/queryUpdateCoachDetails")
        Call<BaseResponse<CoachModifyModel>> requestCoachInfo(@Query("coachId") String coachId);

        /**
         * 申请教练入驻
         *
         * @return
         */
        @POST("api/sports/settledin/joinCoach")
        Call<BaseResponse> requestApplyCoachEnter(@Body RequestBody body);

        /**
         * 修改教练入驻
         *
         * @return
         */
        @POST("api/sports/settledin/updateCoachDetails")
        Call<BaseResponse> requestApplyCoachEnterModify(@Body RequestBody body);
        /**
         * 修改用户基本信息
         *
         * @return
         */
        @POST("api/sports/personal/updateUserBaseInformation")
        Call<BaseResponse> requestModifyUserInfo(@Body RequestBody body);

        /**
         * 设置提现密码
         *
         * @return
         */
        @POST("api/sports/personal/updateWalletPwd")
        Call<BaseResponse> requestModifyWithDrawPassword(@Body RequestBody body);

        /**
         * 修改安全设置信息
         *
         * @return
         */
        @POST("api/sports/personal/updateSafetyCenter")
        Call<BaseResponse> requestUpdateSecretInfo(@Body RequestBody body);

        /**
         * 身份验证
         *
         * @return
         */
        @POST("api/sports/personal/identityVerification")
        Call<BaseResponse> requestVerifySMS(@Body RequestBody body);

        /**
         * 验证验证码
         *
         * @return
         */
        @POST("api/sports/personal/confirmCode")
        Call<BaseResponse> requestVerifyAuth(@Body RequestBody body);
        /**
         * 发送解绑原手机验证码
         *
         * @return
         */
        @POST("api/sports/personal/untyingPhoneSms")
        Call<BaseResponse> requestSendCheckModifyPhoneSMS(@Body RequestBody body);
        /**
         * 验证解绑原手机验证码
         *
         * @return
         */
        @POST("api/sports/personal/confirmUntyingCode")
        Call<BaseResponse> requestCheckModifyPhoneSMS(@Body RequestBody body);
        /**
         * 发送绑定新手机验证码
         *
         * @return
         */
        @POST("api/sports/personal/bindPhoneSms")
        Call<BaseResponse> requestSendCheckModifyNewPhoneSMS(@Body RequestBody body);
        /**
         * 验证绑定新手机验证码
         *
         * @return
         */
        @POST("api/sports/personal/confirmBindingCode")
        Call<BaseResponse> requestCheckModifyNewPhoneSMS(@Body RequestBody body);

        /**
         * 获取验证码
         *
         * @return
         */
        @POST("api/sports/login/sendSmsByOther")
        Call<BaseResponse> requestLoginBindPhoneSMS(@Body RequestBody body);

        /**
         * 获取验证码
         *
         * @return
         */
        @POST("api/sports/login/sendSms")
        Call<BaseResponse> requestLoginSMS(@Body RequestBody body);


        /**
         * 验证码登录
         *
         * @return
         */
        @POST("api/sports/login/smsLogin")
        Call<BaseResponse<UserInfo>> requestLoginWithPhone(@Body RequestBody body);

        /**
         *  根据第三方账号查询用户是否存在
         * @param type
         * @param valueId
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/login/queryOtherUser")
        Call<BaseResponse<UserInfo>> requestThirdLogin(@Query("type") String type,
                                                       @Query("valueid") String valueId);

        /**
         *  查询是否已关注教练/场馆
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/queryIsFollow")
        Call<BaseResponse<FollowModel>> requestCoachVenueIsFocus(@Query("userid") String userid,
                                                                 @Query("valueid") String valueId,
                                                                 @Query("type") String type);

        /**
         *  第三方登录注册
         * @return
         */
        @POST("api/sports/login/otherRegister")
        Call<BaseResponse<UserInfo>> requestModifyPhone(@Body RequestBody body);

        /**
         *  根据type查询运动类型
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/settledin/queryTypeArr")
        Call<BaseResponse<List<SportTypeModel>>> requestSpprtTypeListById(@Query("type") String type);
        /**
         *  获取私教列表
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/recomCoachList")
        Call<BaseResponse<CoachModelResponse>> requestRecomCoachList(@QueryMap Map<String, String> options);

        /**
         *  获取场馆列表
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/recomVenueList")
        Call<BaseResponse<VenueModelResponse>> requestRecomVenueList(@QueryMap Map<String, String> options);


        /**
         *  获取动态热词
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/cmsnews/getKeywords")
        Call<BaseResponse<NewsHotKeyModel.NewsHotKeyModelResponse>> requestNewsHotKeys();
        /**
         * 搜索用户
         * @param userid
         * @param value
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/personal/queryUser")
        Call<BaseResponse<SearchUserModel.SearchUserModelData>> requestSearchUser(@Query("userid") String userid,
                                                                  @Query("value") String value);

        /**
         * 获取私教详情
         * @param coachId
         * @param page
         * @param size
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/queryCoachDetail")
        Call<BaseResponse<CoachDetailModel>> requestCoachDetail(@Query("id") String coachId,
                                                                @Query("page") String page,
                                                                @Query("size") String size);
        /**
         * 获取健身房详情
         * @param venueId
         * @param page
         * @param size
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/explore/queryVenueDetail")
        Call<BaseResponse<VenueDetailModel>> requestVenueDetail(@Query("id") String venueId,
                                                                @Query("page") String page,
                                                                @Query("size") String size);

        /**
         * 申请场馆入驻
         *
         * @return
         */
        @POST("api/sports/settledin/joinVenue")
        Call<BaseResponse> requestApplyVenueEnter(@Body RequestBody body);
        /**
         * 查询轮播图
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/ad/getadbyexplorationp")
        Call<BaseResponse<List<SportBannerModel>>> requestADList();
        /**
         * 查询订单详情
         *
         * @return
         */
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @GET("api/sports/order/queryOrderDetails")
        Call<BaseResponse<OrderDetailModel>> requestOrderDetail(@Query("order_id") String orderid,
                                                                @Query("lnglat") String lnglat);
    }


}
