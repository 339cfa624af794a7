/*
 * Signs a user in either with a phone number plus an SMS code or through WEIXIN authorization,
 * then opens ActivityMain. The phone paths send small JSON bodies built with GsonUtil through the
 * Retrofit APIService. The third-party path first fetches the platform profile via UMShareAPI,
 * then asks the server whether that openId already belongs to a user, and sends unknown accounts
 * to a bind-phone page. Both login calls, on success, store the UserInfo in UserManager, call
 * HXLogin, then run enterMain. The screen also closes itself when a KEY_USER_LOGIN_SUCCESS event
 * arrives on the EventBus, which it joins in onCreate and leaves in onDestroy.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.UI.view.TimeButton;
import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.ThirdAuthModel;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.StatusBarUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends ActivityBase {
    /**
     * These three fields are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, so they are null before bind runs.
     */
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_verify)
    public EditText et_verify;
    @BindView(R.id.tv_get_verify)
    public TimeButton tv_get_verify;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the four click handlers below are wired up here as well.
        ButterKnife.bind(this);
        // Registered so that onEvent can close this screen; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatuBarAndFontColor(this,getResources().getColor(R.color.c_stars_bg_color),false);
    }

    public void enterMain(){
        startActivity(new Intent(mContext, ActivityMain.class));
        // Finishing right after the start removes the login screen from the back stack, so
        // pressing back in ActivityMain does not return here; the fade transition applies to this
        // switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    @OnClick(R.id.tv_get_verify)
    public void clickGetVerify(){
        String phone = et_phone.getText().toString();
        // An invalid number stops here with a toast, before the button is touched or any request
        // is made.
        if(!TextUtils.isMobile(phone)){
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }

        // The button is disabled before the request so repeated taps cannot send more SMS
        // requests; resetBtn is called only when the server rejects the request.
        tv_get_verify.setBtnEnable(false);

        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);

        // The body is a single-key JSON object, e.g. a phone of 13800000000 becomes
        // {"phone":"13800000000"}.
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        String json = GsonUtil.toJson(map);

        Call<BaseResponse> call = service.requestLoginSMS(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json));
        // enqueue runs the call in the background, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so views and toasts can be touched directly.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only the body is checked for success; the HTTP status is not inspected here.
                if(TextUtils.isResponseSuccess(response.body())){
                    DMG.showNomalShortToast("发送成功");
                }
                else{
                    tv_get_verify.resetBtn();
                    DMG.showNomalShortToast("验证码发送失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tv_get_verify.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.bt_confirm)
    public void onClickConfirm(){
        String phone = et_phone.getText().toString();
        String verify = et_verify.getText().toString();
        // The checks run in order, phone format first and then a non-empty code; the first failure
        // shows its toast and returns without making a request.
        if(!TextUtils.isMobile(phone)){
            DMG.showNomalShortToast("手机号格式不正确");
            return;
        }
        if(android.text.TextUtils.isEmpty(verify)){
            DMG.showNomalShortToast("请输入验证码");
            return;
        }


        // The dialog opened here is closed in both callbacks, whichever one runs.
        showProgressDialog("");
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class);

        // Example body: {"phone":"13800000000","code":"1234"}; HashMap gives no fixed key order,
        // which JSON does not need.
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",verify);
        String json = GsonUtil.toJson(map);

        Call<BaseResponse<UserInfo>> call = service.requestLoginWithPhone(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json));
        call.enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfo>> call, final Response<BaseResponse<UserInfo>> response) {
                hideProgressDialog();
                if(TextUtils.isResponseSuccess(response.body())){
                    DMG.showNomalShortToast("登录成功");

                    // User info is stored first, then HXLogin runs, then the screen switches to
                    // ActivityMain; the third-party login below repeats this same sequence.
                    UserManager.getInstance().updateUserInfo(response.body().data);
                    AppApplication.getInstance().HXLogin();
                    enterMain();
                }
                else{
                    // Shows the server's msg when a body exists, otherwise the generic network
                    // error string.
                    DMG.showNomalShortToast(response.body()!=null?response.body().msg:getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
                hideProgressDialog();
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });
    }


    @OnClick(R.id.bt_wx_login)
    public void preparedWXLogin(){
        // The progress dialog stays up across both steps of this flow: it is hidden by onError or
        // onCancel here, or by the callbacks of the server request in the overloaded
        // preparedWXLogin.
        showProgressDialog("");
        // Asks UMShareAPI for the WEIXIN profile; the result arrives in onComplete as a string
        // map.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SWLog.d(TAG(),"");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                SWLog.d(TAG(),map.toString());
                // Only WEIXIN is handled, and its model type is fixed to "1".
                switch (share_media){
                    case WEIXIN:
                        ThirdAuthModel model = new ThirdAuthModel();
                        model.type = "1";
                        // A key absent from the map leaves the matching field null, since Map.get
                        // returns null.
                        model.openId = map.get("openid");
                        model.nickname = map.get("name");
                        // Gender becomes "1" only when the map holds exactly "男"; any other value,
                        // or a missing key (null), gives "2".
                        model.gender = "男".equals(map.get("gender"))?"1":"2";
                        model.imgurl = map.get("profile_image_url");
                        // Hands off to the private overload, which does the server login with this
                        // model.
                        preparedWXLogin(model);
                        break;

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                hideProgressDialog();
                SWLog.d(TAG(),"");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hideProgressDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only type and openId are sent to the server; the other profile fields go on to the
     * bind-phone page when it is needed.
     */
    private void preparedWXLogin(final ThirdAuthModel authModel){
        RetrofitClient.getInstance().createRetrofit()
                .create(RetrofitClient.APIService.class)
                .requestThirdLogin(authModel.type,authModel.openId)
                .enqueue(new Callback<BaseResponse<UserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                        hideProgressDialog();
                        // There are three outcomes: success with a user logs in, success with no
                        // user asks for a phone binding, and anything else shows the server msg or
                        // the network error.
                        if(TextUtils.isResponseSuccess(response.body())){
                            // no user bound to this account yet: bind a phone number first
                            if(response.body().data==null){
                                enterBindPhone(authModel);
                            }
                            else {
                                DMG.showNomalShortToast("登录成功");

                                UserManager.getInstance().updateUserInfo(response.body().data);
                                AppApplication.getInstance().HXLogin();
                                enterMain();
                            }
                        }
                        else {
                            DMG.showNomalShortToast(response.body() != null ? response.body().msg : getString(R.string.st_net_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
                        hideProgressDialog();
                        DMG.showNomalShortToast(getString(R.string.st_net_error));
                    }
                });
    }

    public void enterBindPhone(ThirdAuthModel model){
        // The whole ThirdAuthModel is passed on, so the bind page gets the profile fetched from
        // WEIXIN.
        JumpMethod.jumpToPageLoginBindPhone(this,"绑定手机号", ActivityDetail.PAGE_LOGIN_BIND_PHONE ,model);
    }

    @OnClick(R.id.ll_option)
    public void onClickOption(){

        // The agreement URL is read at click time from InitParamManager under userAgreement.
        JumpMethod.jumpToWebDetail(this,"用户协议", ActivityDetail.PAGE_WEB,
                InitParamManager.getInstance().getParamValueByKey("userAgreement"));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction eventAction) {
        // Closes the login screen when another part of the app reports a finished login; the tag
        // comparison ignores case.
        if(eventAction.getMessageTag().equalsIgnoreCase("KEY_USER_LOGIN_SUCCESS")){
            finish();
        }
    }
}
