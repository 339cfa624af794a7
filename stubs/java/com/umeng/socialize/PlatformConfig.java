// Stand-in for Umeng share's PlatformConfig (SDK not served): takes the WeChat app credentials.
// The stand-in's share and sign-in talk to no server, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String secret) {
    }
}
