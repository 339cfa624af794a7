/*
 * Sets up process-wide state when the app process starts. A static block registers default
 * pull-to-refresh header and footer factories before any SmartRefreshLayout can be built. onCreate
 * stores the singleton and then runs, in order: version lookup, crash handling with upload and
 * restart, font interception, Umeng analytics, the EaseUI chat SDK (main process only), and the
 * nine-grid image loader. It finishes by loading init params. Other code reaches HXLogin and exit
 * through getInstance.
 */
package net.sourceforge.cyvolor;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.lzy.ninegrid.NineGridView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.visual.sport.street.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.FontMapper;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.commons.log.CrashHandler;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.dramenia.AppActivityManager;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.UserManager;

public class AppApplication extends Application {

    //版本号、版本名称
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;

    /**
     * Assigned at the start of onCreate, so it is null if read before the Application is created.
     */
    public static AppApplication instance;

    static {
        // Runs when the class loads, ahead of onCreate, so every refresh layout gets these
        // factories. The header factory also resets the layout's primary colors each time it
        // builds a header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.c_text_input, android.R.color.white);//全局设置主题颜色
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Kept as a field so the PendingIntent handed to CrashHandler stays reachable from this
     * instance.
     */
    private PendingIntent restartIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the crash uploader built in initLog reports through instance.
        instance = this;
        initAppVersion(); //初始化应用版本号
        initLog(); //初始化日志
        initCustomFontConfig(); //初始化字体
        initUmeng(); //初始化友盟
        initHuanxin(); //初始化环信
        initNineImageLoader(); //初始化九宫格图片加载器
        // Runs last, after every SDK above is configured.
        InitParamManager.getInstance().loadInitParams();
    }

    //初始化日志
    private void initLog() {
        // Crash details reach Umeng as the map's toString text. Umeng's own uncaught-exception
        // capture is switched off in initUmeng, so reports go through CrashHandler alone.
        CrashHandler.CrashUploader crashUploader = new CrashHandler.CrashUploader() {
            @Override
            public void uploadCrashMessage(ConcurrentHashMap<String, Object> crashMessage) {
                MobclickAgent.reportError(instance,crashMessage.toString());
            }
        };
        Intent restartIntent = new Intent(); //用来重启应用的intent
        // The main activity is addressed by explicit package and class name. NEW_TASK is needed
        // because the activity is started from a non-activity context.
        restartIntent.setClassName("com.visual.sport.street", "net.sourceforge.UI.activity.ActivityMain");
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and no flags. A repeated call with an equal intent returns the existing
        // PendingIntent.
        this.restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, restartIntent, 0);
        CrashHandler.getInstance().init(this, crashUploader, this.restartIntent);
    }

    //初始化图片加载器
    private void initNineImageLoader() {
        NineGridView.setImageLoader(new GlidImageLoader());
    }

    //初始化环信
    private void initHuanxin(){
        EMOptions options = new EMOptions();
        // 接收附件为Ture(并自动下载)，为false(只提示)
        options.setAutoTransferMessageAttachments(false);
        // 不自动下载缩略图
        options.setAutoDownloadThumbnail(false);
        //EaseUI初始化
        String processAppName = getAppName(android.os.Process.myPid());
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
        if (processAppName == null ||!processAppName.equalsIgnoreCase(getPackageName())) {
            // 则此application::onCreate 是被service调用的，直接返回
            return;
        }
        // Only reached when the current process name equals the package name, ignoring case.
        EaseUI.getInstance().init(this, options);
    }

    //根据pid获取进程名
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * The user name and the password both come from the same login name; the password adds a fixed
     * prefix to it. The callbacks only write log lines, so a failed login is not retried or
     * surfaced here.
     */
    public void HXLogin() {
        //登陆环信聊天服务器
        EMClient.getInstance().login(UserManager.getInstance().getHXLoginName(),"SportsStreet_"+UserManager.getInstance().getHXLoginName(),new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                SWLog.d("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                SWLog.d("main", "登录聊天服务器失败！");
            }
        });
    }

    //初始化umeng
    private void initUmeng(){
        // Registers analytics as a phone-type device under the given key and channel.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","yundongjie", UMConfigure.DEVICE_TYPE_PHONE,"");
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //开启日志
        UMConfigure.setLogEnabled(true);
        //关闭友盟的崩溃捕获
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    //初始化字体
    private void initCustomFontConfig() {
        // ViewPump intercepts view inflation. Calligraphy applies the default asset font unless a
        // view sets the fontPath attribute. The mapper returns each path unchanged.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/PingFang-SC-Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .setFontMapper(new FontMapper() {
                                    @Override
                                    public String map(String origin) {
                                        return origin;
                                    }
                                })
                                .build()))
                .build());
    }


    public static AppApplication getInstance() {
        return instance;
    }

    //应用退出
    public void exit() {
        // Exit only asks AppActivityManager to pop every activity it tracks; nothing else is torn
        // down here.
        AppActivityManager.getInstance().popAllActivity();
    }

    //初始化应用号及版本
    private void initAppVersion() {
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 requests only the basic package info, which includes versionName and
            // versionCode.
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            APP_VERSION_NAME = pi.versionName;
            APP_VERSION_CODE = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter that sends every NineGridView display request to the shared AppImageLoader, passing
     * the URL and target view.
     */
    private class GlidImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            AppImageLoader.getInstance().displayImage(url,imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }
}
