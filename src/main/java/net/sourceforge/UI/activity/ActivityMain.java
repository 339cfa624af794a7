/*
 * Hosts the app's four top-level tabs. Four fragments declared in the layout are switched by
 * hiding all of them and showing one, while four NaviTabButton views mirror the selection and the
 * status bar color follows the chosen tab. onCreate must build mTabButtons and mFragments before
 * the first setFragmentIndicator call. EventBus messages switch tabs or request permissions again,
 * and a back press must be repeated within two seconds to exit. A StreetMainModel caches the
 * street type list in PreferenceHelper, and location setup waits for the permission request to
 * succeed.
 */
package net.sourceforge.UI.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;
import com.visual.sport.street.R;

import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.sourceforge.UI.fragments.FragmentExplore;
import net.sourceforge.UI.model.StreetMainModel;
import net.sourceforge.UI.view.NaviTabButton;
import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.eventbus.events.EventAction;
import net.sourceforge.selsabex.upgrade.UpdateManger;
import net.sourceforge.jalvovia.model.StreetTypeModel;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.PreferenceHelper;
import net.sourceforge.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends ActivityBase{
    /**
     * Four entries in tab order, taken from the layout's fragment_1 to fragment_4.
     */
    private Fragment[] mFragments;
    private NaviTabButton[] mTabButtons;
    /**
     * Index of the tab last passed to setFragmentIndicator.
     */
    private int currentFragmentIndex;
    /**
     * Time of the last back press that showed the exit warning; 0 means there has been none yet.
     */
    private long mExitUtcMs = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // Both arrays must exist before setFragmentIndicator(0), which reads every slot of each.
        initTab();
        initFragment();
        setFragmentIndicator(0);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        checkPermission();

        initDataObserver();
        checkUpdate();
    }


    private void checkUpdate() {
        new UpdateManger(this).startCheckUpdate(false);
    }


    private void initFragment() {
        currentFragmentIndex = 0;
        // The fragments are found, not created, so the layout must declare all four ids or the
        // slots are null.
        mFragments = new Fragment[4];

        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_1);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_2);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_4);
    }

    private void initTab() {

        mTabButtons = new NaviTabButton[4];
        mTabButtons[0] = findViewById(R.id.tabbutton_1);
        mTabButtons[1] = findViewById(R.id.tabbutton_2);
        mTabButtons[2] = findViewById(R.id.tabbutton_3);
        mTabButtons[3] = findViewById(R.id.tabbutton_4);

        // Each button gets a title, its index and a selected/unselected icon pair; button slot i
        // pairs with fragment slot i.
        mTabButtons[0].setTitle(getString(R.string.st_text1));
        mTabButtons[0].setIndex(0);
        mTabButtons[0].setSelectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon5));
        mTabButtons[0].setUnselectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon1));

        mTabButtons[1].setTitle(getString(R.string.st_text2));
        mTabButtons[1].setIndex(1);
        mTabButtons[1].setSelectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon6));
        mTabButtons[1].setUnselectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon2));

        mTabButtons[2].setTitle(getString(R.string.st_text3));
        mTabButtons[2].setIndex(2);
        mTabButtons[2].setSelectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon7));
        mTabButtons[2].setUnselectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon3));

        mTabButtons[3].setTitle(getString(R.string.st_text4));
        mTabButtons[3].setIndex(3);
        mTabButtons[3].setSelectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon8));
        mTabButtons[3].setUnselectedImage(this.getResources()
                .getDrawable(R.drawable.ic_appicon4));

    }

    /**
     * which must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException when the arrays
     * are indexed.
     */
    public void setFragmentIndicator(int which) {
        currentFragmentIndex = which;
        // Hiding all four before showing one leaves exactly one visible. commitAllowingStateLoss
        // lets events switch tabs even after the activity state is saved, but that change may be
        // lost on restore.
        getSupportFragmentManager().beginTransaction()
                .hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .show(mFragments[which]).commitAllowingStateLoss();

        mTabButtons[0].setSelectedButton(false);
        mTabButtons[1].setSelectedButton(false);
        mTabButtons[2].setSelectedButton(false);
        mTabButtons[3].setSelectedButton(false);
        mTabButtons[which].setSelectedButton(true);

        // Tab 3 uses c_me_color_bg and tab 0 uses black, both with the flag false; tabs 1 and 2
        // use white with the flag true.
        if(which == 3)
            StatusBarUtil.setStatuBarAndFontColor(this,getResources().getColor(R.color.c_me_color_bg),false);
        else if(which==0)
            StatusBarUtil.setStatuBarAndFontColor(this,getResources().getColor(R.color.black),false);
        else StatusBarUtil.setStatuBarAndFontColor(this,getResources().getColor(com.just.agentweb.R.color.white),true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction eventAction) {
        String tag = eventAction.getMessageTag();

        // Logout and need-login tags are ignored here; other tags map to the actions below, and an
        // unknown tag does nothing.
        if(!tag.equalsIgnoreCase("KEY_USER_LOGOUT")
                &&!tag.equalsIgnoreCase("KEY_USER_NEED_LOGIN")){
            if(tag.equalsIgnoreCase("KEY_CHECK_PERMISSION")){
                checkPermission();
            }
            else if(tag.equalsIgnoreCase("KEY_TASK_COMMENT_PUBLISH")){
                setFragmentIndicator(2);
            }
            else if(tag.equalsIgnoreCase("KEY_TASK_SPORT")){
                setFragmentIndicator(0);
            }
            else if(eventAction.getMessageTag().equalsIgnoreCase("KEY_NEED_GOTO_ORDER")){
                // Example: a KEY_NEED_GOTO_ORDER event with position 1 shows tab 1 and sets page 1
                // on it; the cast needs the second fragment to be a FragmentExplore.
                setFragmentIndicator(1);
                ((FragmentExplore)mFragments[1]).setCurrentPage(eventAction.getPosition());
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public void onBackPressed() {
        // Worked example: mExitUtcMs starts at 0, so the first press always warns and records the
        // time, say 10000. A press at 11500 comes 1500 ms later and exits, while a press at 12500
        // comes 2500 ms later, warns again and restarts the window.
        if (System.currentTimeMillis() - mExitUtcMs > 2 * 1000) {
            mExitUtcMs = System.currentTimeMillis();
            DMG.showNomalShortToast("再按一次退出应用");
        } else {
            // The saved news selection list is cleared before the app exits.
            PreferenceHelper.getInstance().clearObjectForKey("KEY_NEWS_SELECT_LIST");
            AppApplication.getInstance().exit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    private void checkPermission(){
        // Request code 100 ties this request to onPermissionSuccess through its @PermissionSuccess
        // annotation.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.VIBRATE,
                        android.Manifest.permission.RECORD_AUDIO)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding PermissionGen never sees the outcome, so onPermissionSuccess is
        // not called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        // Location setup starts only after the request succeeds, whether it came from onCreate or
        // from a KEY_CHECK_PERMISSION event.
        LocationManager.getInstance().init();
        SWLog.d(TAG(),"onPermissionSuccess()");
    }

    public StreetMainModel streetMainModel;
    private void initDataObserver() {
        // ViewModelProviders scopes the model to this activity, so the same instance survives
        // configuration changes.
        streetMainModel = ViewModelProviders.of(this).get(StreetMainModel.class);
        // The observer follows this activity's lifecycle and is attached before the request is
        // made.
        streetMainModel.getStreetTypeModelResponse().observe(this, new Observer<List<StreetTypeModel>>() {
            @Override
            public void onChanged(@Nullable List<StreetTypeModel> streetTypeModels) {
                // Null or empty lists are skipped, which leaves any list already cached under
                // KEY_STREET_TYPE_LIST in place.
                if (streetTypeModels != null && streetTypeModels.size() > 0) {
                    PreferenceHelper.getInstance().setObject("KEY_STREET_TYPE_LIST",streetTypeModels);
                }
            }
        });

        streetMainModel.requestStreetTypeList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to UMShareAPI, as in ActivityLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
