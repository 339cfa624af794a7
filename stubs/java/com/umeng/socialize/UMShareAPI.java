// Stand-in for Umeng share's UMShareAPI (SDK not served; WeChat sign-in needs the WeChat app and
// its servers): getPlatformInfo answers on the main looper with onStart, then onComplete with the
// WeChat account given in the app's string resources wx_stub_openid, wx_stub_name,
// wx_stub_gender and wx_stub_profile_image_url (map keys "openid" and "uid", "name", "gender",
// "profile_image_url"). With no or an empty wx_stub_openid, or another platform than WEIXIN, it
// answers onError. Results come straight back, so onActivityResult has nothing to deliver.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 0;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        final Throwable error;
        if (platform != SHARE_MEDIA.WEIXIN) {
            error = new UnsupportedOperationException("sign-in is set up for WeChat only");
        } else {
            String openId = setting(activity, "wx_stub_openid");
            if (openId.isEmpty()) {
                error = new IllegalStateException("no WeChat account set (string wx_stub_openid)");
            } else {
                error = null;
                data.put("openid", openId);
                data.put("uid", openId);
                data.put("name", setting(activity, "wx_stub_name"));
                data.put("gender", setting(activity, "wx_stub_gender"));
                data.put("profile_image_url", setting(activity, "wx_stub_profile_image_url"));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (error == null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, error);
                }
            }
        });
    }

    /** The app's string resource of that name, or "" when there is none. */
    private static String setting(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        String value = context.getString(id);
        return value == null ? "" : value.trim();
    }
}
