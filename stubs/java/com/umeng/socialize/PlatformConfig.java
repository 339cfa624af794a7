// Stand-in for Umeng share's PlatformConfig (SDK not served): keeps the WeChat app credentials.
// The stand-in's share and sign-in talk to no server, so they are only kept.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }
}
