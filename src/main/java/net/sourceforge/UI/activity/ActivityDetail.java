/*
 * Hosts many different screens inside one activity: the caller puts an integer page code under
 * PARAM_TYPE_CONTENT, and optionally a title under PARAM_TYPE_TITLE, into the launching Intent.
 * onCreate inflates the shared layout, sets up the title bar, then uses a switch to build one
 * fragment and place it in the content container. Page-specific extras such as ids, urls and
 * serializable models are read from the same Intent and handed to each fragment's factory or
 * setter. Some pages hide the app bar and divider, recolour the status bar, or route the title
 * bar's right button to a method on the fragment instance. Activity results are passed on to the
 * superclass and then to the UMeng share API.
 */
package net.sourceforge.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.umeng.socialize.UMShareAPI;
import com.visual.sport.street.R;

import net.sourceforge.UI.fragments.FragmentAddBankCardNext;
import net.sourceforge.UI.fragments.FragmentBanlanceDetail;
import net.sourceforge.UI.fragments.FragmentBindPhoneStep1;
import net.sourceforge.UI.fragments.FragmentBindPhoneStep2;
import net.sourceforge.UI.fragments.FragmentBodyRecord;
import net.sourceforge.UI.fragments.FragmentCheckWithdrawPassword;
import net.sourceforge.UI.fragments.FragmentChooseCoach;
import net.sourceforge.UI.fragments.FragmentChooseVenue;
import net.sourceforge.UI.fragments.FragmentCoachDetail;
import net.sourceforge.UI.fragments.FragmentCoachEnter;
import net.sourceforge.UI.fragments.FragmentCoachEnterModify;
import net.sourceforge.UI.fragments.FragmentConfirmOrder;
import net.sourceforge.UI.fragments.FragmentConfirmOrderVenue;
import net.sourceforge.UI.fragments.FragmentFeedback;
import net.sourceforge.UI.fragments.FragmentFollowList;
import net.sourceforge.UI.fragments.FragmentInviteFriend;
import net.sourceforge.UI.fragments.FragmentLoginBindPhone;
import net.sourceforge.UI.fragments.FragmentMessage;
import net.sourceforge.UI.fragments.FragmentMyMoney;
import net.sourceforge.UI.fragments.FragmentNewsDetail;
import net.sourceforge.UI.fragments.FragmentOrder;
import net.sourceforge.UI.fragments.FragmentOrderDetail;
import net.sourceforge.UI.fragments.FragmentPayOrderResult;
import net.sourceforge.UI.fragments.FragmentPersonalInfo;
import net.sourceforge.UI.fragments.FragmentPreEntering;
import net.sourceforge.UI.fragments.FragmentSOSContact;
import net.sourceforge.UI.fragments.FragmentSearchCoachVenue;
import net.sourceforge.UI.fragments.FragmentSearchNews;
import net.sourceforge.UI.fragments.FragmentSearchUser;
import net.sourceforge.UI.fragments.FragmentSecurityCenter;
import net.sourceforge.UI.fragments.FragmentSecurityLocation;
import net.sourceforge.UI.fragments.FragmentSet;
import net.sourceforge.UI.fragments.FragmentSportRecord;
import net.sourceforge.UI.fragments.FragmentStarDetail;
import net.sourceforge.UI.fragments.FragmentStars;
import net.sourceforge.UI.fragments.FragmentUnbindBankCard;
import net.sourceforge.UI.fragments.FragmentUserBindManageSet;
import net.sourceforge.UI.fragments.FragmentUserCircle;
import net.sourceforge.UI.fragments.FragmentUserFans;
import net.sourceforge.UI.fragments.FragmentUserInfoSet;
import net.sourceforge.UI.fragments.FragmentVenueDetail;
import net.sourceforge.UI.fragments.FragmentVenueEnter;
import net.sourceforge.UI.fragments.FragmentVenueEnterModify;
import net.sourceforge.UI.fragments.FragmentVerifyAuth;
import net.sourceforge.UI.fragments.FragmentWebBase;
import net.sourceforge.UI.fragments.FragmentWithDrawRecord;
import net.sourceforge.UI.fragments.FragmentWithDrawal;
import net.sourceforge.UI.fragments.FragmentWithDrawalPWD;
import net.sourceforge.UI.fragments.FragmentWithDrawalPWD2;
import net.sourceforge.UI.fragments.FragmentWithDrawalResult;
import net.sourceforge.base.ActivityBase;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.ThirdAuthModel;
import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.StatusBarUtil;

public class ActivityDetail extends ActivityBase {


    /**
     * Title-bar container looked up in initTitle; hideTitle sets it to GONE for pages that draw
     * their own header, such as coach, venue and order detail.
     */
    private AppBarLayout appbar;
    /**
     * Divider line under the title bar. The follow list and order list pages hide only this line
     * and keep the app bar.
     */
    private View v_divider;

    /**
     * Intent extra key for the page code. initViews reads it with a default of 0, which matches no
     * case, so a launch without it leaves the content container empty.
     */
    public static final String PARAM_TYPE_CONTENT = "PARAM_TYPE_CONTENT";
    /**
     * Intent extra key for an optional title. A null or empty value is ignored, so whatever title
     * the base class set stays in place.
     */
    public static final String PARAM_TYPE_TITLE = "PARAM_TYPE_TITLE";

    ////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////        设置页面类型
    //////////////////////////// ////////////////////////////////////////////////////////////
    public static final int PAGE_NEWS_DETAIL = 1;
    /**
     * Page codes are the values passed under PARAM_TYPE_CONTENT. initViews switches on them, so
     * each value must be unique, and a new screen needs both a constant here and a matching case
     * there.
     */
    public static final int PAGE_COACH_DETAIL = 2;
    public static final int PAGE_SET = 3;
    public static final int PAGE_SET_FEEDBACK = 4;
    public static final int PAGE_USER_PRE_ENTERING = 5;
    public static final int PAGE_USER_COACH_ENTERING = 6;
    public static final int PAGE_USER_Venue_ENTERING = 7;
    public static final int PAGE_USER_FOLLOW_LIST = 8;
    public static final int PAGE_USER_FANS_LIST = 9;
    public static final int PAGE_USER_MONEY = 10;
    public static final int PAGE_USER_WITHDRAWAL = 11;
    public static final int PAGE_USER_AMOUNT_DETAIL = 12;
    public static final int PAGE_USER_WITHDRAWAL_RESULT = 13;
    public static final int PAGE_USER_STARS = 14;
    public static final int PAGE_SET_USER_INFO = 15;
    public static final int PAGE_SET_USER_BIND_MANAGE = 16;
    public static final int PAGE_CHECK_WITHDRAW_PASSWORD = 17;
    public static final int PAGE_SET_DEL_BANK = 18;
    public static final int PAGE_SET_ADD_BANK_NEXT = 19;
    public static final int PAGE_SET_BIND_PHONE_STEP2= 20;
    public static final int PAGE_SET_BIND_PHONE_STEP1 = 21;
    public static final int PAGE_SET_WITHDRAWA_PWD = 22;
    public static final int PAGE_SET_WITHDRAWA_PWD_CONFRIM = 23;
    public static final int PAGE_COACH_CHOOSE_VENUE = 24;
    public static final int PAGE_ORDER_CONFIRM = 25;
    public static final int PAGE_VENUE_DETAIL = 26;
    public static final int PAGE_CHOOSE_COACH = 27;
    public static final int PAGE_ORDER_CONFIRM_VUENE= 28;
    public static final int PAGE_WEB= 29;
    public static final int PAGE_SPORT_RECORD= 30;
    public static final int PAGE_STAR_DETAIL = 32;
    public static final int PAGE_SECURITY_CENTER = 33;
    public static final int PAGE_SECURITY_LOCATION = 34;
    public static final int PAGE_SECURITY_SOS_CONTACTS = 35;
    public static final int PAGE_USER_PERSONAL_INFO = 36;
    public static final int PAGE_USER_ESSE_CHAT = 37;
    public static final int PAGE_VERIFY_AUTH = 38;
    public static final int PAGE_LOGIN_BIND_PHONE = 39;
    public static final int PAGE_STREET_SEARCH = 40;
    public static final int PAGE_USER_MESSAGE = 41;

    /**
     * These codes continue the same numbering and are dispatched by the same switch as the ones
     * above.
     */
    public static final int PAGE_USER_BODY_RECOED = 42;
    public static final int PAGE_ORDER_PAY_RESULT = 43;
    public static final int PAGE_WITH_DRAW_RECORD = 44;
    public static final int PAGE_ORDER_DETAIL = 45;
    public static final int PAGE_ORDER_ALL = 46;
    public static final int PAGE_USER_CIRCLE = 47;
    public static final int PAGE_SEARCH_COACH_VENUE = 48;
    public static final int PAGE_COACH_ENTER_MODIFY = 49;
    public static final int PAGE_VNEUE_ENTER_MODIFY = 50;
    public static final int PAGE_USER_SOS_CONTACT = 51;
    public static final int PAGE_USER_INVITE_FRIEND = 52;
    public static final int PAGE_USER_SEARCH = 53;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class runs first, so its members such as mContext and the title helpers are
        // ready before the steps below use them.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind and the findViewById calls in
        // initTitle, because both look up views in it.
        setContentView(R.layout.layout_detail);

        ButterKnife.bind(this);
        // initTitle must run before initViews, since hideTitle and several cases use the appbar
        // and v_divider fields that initTitle assigns.
        initTitle();
        initViews();

    }

    /**
     * Sets the title from the Intent, installs the back behaviour on the left button, and caches
     * the two title-bar views. A page case in initViews may later override the title or hide these
     * views.
     */
    private void initTitle() {
        String title = getIntent().getStringExtra(PARAM_TYPE_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The back behaviour is installed for every page; the pay-result case later sets its own
        // left-button listener.
        setLeftBtnBackPrecious();
        appbar = findViewById(R.id.appbar);
        v_divider = findViewById(R.id.v_divider);


    }

    /**
     * Reads the page code once and runs exactly one case. Each case adjusts the title bar, builds
     * the fragment from Intent extras, and ends with navigateTo. Where a right button is added,
     * the listener captures the same final fragment instance that is shown, so clicks reach the
     * visible screen.
     */
    private void initViews() {
        switch (getIntent().getIntExtra(PARAM_TYPE_CONTENT, 0)) {
            case PAGE_NEWS_DETAIL:
                // Takes the id and url extras, plus isNews, which defaults to false when absent.
                final FragmentNewsDetail fragment = FragmentNewsDetail.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("url"),
                        getIntent().getBooleanExtra("isNews", false));
                // The image button is wired before navigateTo. Clicks call onRightActionClick on
                // the fragment object created above.
                setRightImageAndSelector(R.drawable.ic_appicon49, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.onRightActionClick();
                    }
                });
                navigateTo(fragment);

                break;
            case PAGE_COACH_DETAIL:
                // Detail pages like this hide the whole title bar; the fragment receives only the
                // id extra.
                hideTitle();
                navigateTo(FragmentCoachDetail.newInstance(getIntent().getStringExtra("id")));
                break;
            case PAGE_SET:
                navigateTo(FragmentSet.newInstance());
                break;
            case PAGE_SET_FEEDBACK:
                navigateTo(FragmentFeedback.newInstance());
                break;
            case PAGE_USER_PRE_ENTERING:
                navigateTo(FragmentPreEntering.newInstance());
                break;
            case PAGE_USER_COACH_ENTERING:
                navigateTo(FragmentCoachEnter.newInstance());
                break;
            case PAGE_USER_Venue_ENTERING:
                navigateTo(FragmentVenueEnter.newInstance());

                break;

            case PAGE_USER_FOLLOW_LIST:
                // Only the divider is hidden here; the fans list below keeps it.
                v_divider.setVisibility(View.GONE);
                String uid = getIntent().getStringExtra("uid");
                String username = getIntent().getStringExtra("username");
                // Compares ids without regard to case; for example, "A1" and "a1" count as the
                // current user. Only when the ids differ is the title replaced with the other
                // user's name plus a suffix. On the user's own list, the title from the Intent
                // stays.
                if(!uid.equalsIgnoreCase(UserManager.getInstance().getUserId())){
                    setTitle(username+"的关注");
                }
                navigateTo(FragmentFollowList.newInstance(uid));
                break;
            case PAGE_USER_FANS_LIST:
                String uid2 = getIntent().getStringExtra("uid");
                String username2 = getIntent().getStringExtra("username");
                // Same own-versus-other title rule as the follow list, with a different suffix.
                if(!uid2.equalsIgnoreCase(UserManager.getInstance().getUserId())){
                    setTitle(username2+"的粉丝");
                }
                navigateTo(FragmentUserFans.newInstance(uid2));
                break;
            case PAGE_USER_MONEY:
                navigateTo(FragmentMyMoney.newInstance());

                break;
            case PAGE_USER_WITHDRAWAL:
                final FragmentWithDrawal fragment2 = FragmentWithDrawal.newInstance();

                // Text button in the light grey colour; a click calls onClickRightAction on this
                // withdrawal fragment.
                setRightTextAndSelector("提现记录", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment2.onClickRightAction();
                    }
                });

                navigateTo(fragment2);

                break;
            case PAGE_USER_AMOUNT_DETAIL:
                // isWithDraw defaults to false when the caller does not set it.
                navigateTo(FragmentBanlanceDetail.newInstance(getIntent().getBooleanExtra("isWithDraw", false)));
                break;
            case PAGE_USER_WITHDRAWAL_RESULT:

                // The result screen receives the amount, card number and card name as strings,
                // exactly as the previous step put them into the Intent.
                final FragmentWithDrawalResult fragment3 = FragmentWithDrawalResult.newInstance(getIntent().getStringExtra("money"),
                        getIntent().getStringExtra("cardNumber"), getIntent().getStringExtra("cardName"));

                // Same right-button label and colour as the withdrawal page, this time routed to
                // the result fragment.
                setRightTextAndSelector("提现记录", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment3.onClickRightAction();
                    }
                });

                navigateTo(fragment3);

                break;
            case PAGE_USER_STARS:
                // The page hides the title bar and colours the status bar with c_me_color_bg, so
                // the fragment's own header fills the top.
                hideTitle();
                StatusBarUtil.setStatuBarAndFontColor(ActivityDetail.this, getResources().getColor(R.color.c_me_color_bg), false);

                navigateTo(FragmentStars.newInstance());
                break;
            case PAGE_SET_USER_INFO:
                final FragmentUserInfoSet fragment4 = FragmentUserInfoSet.newInstance();

                // The save button calls onClickRightAction on the fragment; the button itself does
                // no saving.
                setRightTextAndSelector("保存", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment4.onClickRightAction();
                    }
                });
                navigateTo(fragment4);

                break;
            case PAGE_SET_USER_BIND_MANAGE:
                navigateTo(FragmentUserBindManageSet.newInstance());

                break;
            case PAGE_CHECK_WITHDRAW_PASSWORD:
                // checkType defaults to 1. The bank card model is given through a setter after
                // construction rather than through the factory. getSerializableExtra returns null
                // when no "model" extra was sent.
                int type = getIntent().getIntExtra("checkType", 1);
                BankCardModel model = (BankCardModel) getIntent().getSerializableExtra("model");
                FragmentCheckWithdrawPassword fragment5 = FragmentCheckWithdrawPassword.newInstance(type);
                //将银行卡模型传过去
                fragment5.setBankCard(model);
                navigateTo(fragment5);

                break;
            case PAGE_SET_DEL_BANK:
                navigateTo(FragmentUnbindBankCard.newInstance());
                break;
            case PAGE_SET_ADD_BANK_NEXT:
                // The cast passes a null model through unchanged when the extra is absent.
                navigateTo(FragmentAddBankCardNext.newInstance((BankCardModel) getIntent().getSerializableExtra("model")));
                break;
            case PAGE_SET_BIND_PHONE_STEP2:
                navigateTo(FragmentBindPhoneStep2.newInstance());
                break;
            case PAGE_SET_BIND_PHONE_STEP1:
                navigateTo(FragmentBindPhoneStep1.newInstance());
                break;
            case PAGE_SET_WITHDRAWA_PWD:
                navigateTo(FragmentWithDrawalPWD.newInstance());
                break;
            case PAGE_SET_WITHDRAWA_PWD_CONFRIM:
                // The password typed on the first withdrawal-password page travels through the
                // Intent to this confirmation page.
                navigateTo(FragmentWithDrawalPWD2.newInstance(getIntent().getStringExtra("password")));
                break;
            case PAGE_COACH_CHOOSE_VENUE:
                // A coach model is passed in so the fragment can list venues for that coach.
                navigateTo(FragmentChooseVenue.newInstance((CoachDetailModel) getIntent().getSerializableExtra("model")));
                break;
            case PAGE_ORDER_CONFIRM:
                // Booking from the coach side needs both the coach model and the chosen venue
                // model; each is cast from its own extra.
                navigateTo(FragmentConfirmOrder.newInstance((CoachDetailModel) getIntent().getSerializableExtra("model"),
                        (VenueModelResponse.VenueModel) getIntent().getSerializableExtra("venueModel")));
                break;
            case PAGE_VENUE_DETAIL:
                hideTitle();
                navigateTo(FragmentVenueDetail.newInstance(getIntent().getStringExtra("id")));
                break;
            case PAGE_CHOOSE_COACH:
                // The mirror flow starting from a venue: the venue detail model is passed in to
                // choose a coach.
                navigateTo(FragmentChooseCoach.newInstance((VenueDetailModel) getIntent().getSerializableExtra("model")));
                break;
            case PAGE_ORDER_CONFIRM_VUENE:
                // Booking from the venue side passes the venue detail model and the chosen coach
                // model.
                navigateTo(FragmentConfirmOrderVenue.newInstance((VenueDetailModel) getIntent().getSerializableExtra("model"),
                        (CoachModelResponse.CoachModel) getIntent().getSerializableExtra("coachModel")));
                break;
            case PAGE_WEB:
               // The web page fragment gets only the url extra.
               navigateTo(FragmentWebBase.newInstance(getIntent().getStringExtra("url")));

                break;
            case PAGE_SPORT_RECORD:
                // The sport record and news search pages both hide the title bar before showing
                // their fragment.
                hideTitle();
                navigateTo(FragmentSportRecord.newInstance());
                break;
            case PAGE_STREET_SEARCH:
                hideTitle();
                navigateTo(FragmentSearchNews.newInstance());
                break;
            case PAGE_SECURITY_CENTER:
                navigateTo(FragmentSecurityCenter.newInstance());
                break;
            case PAGE_SECURITY_LOCATION:
                navigateTo(FragmentSecurityLocation.newInstance());
                break;
            case PAGE_STAR_DETAIL:
                navigateTo(FragmentStarDetail.newInstance());
                break;
            case PAGE_SECURITY_SOS_CONTACTS:
                navigateTo(FragmentStarDetail.newInstance());
                break;
            case PAGE_USER_SOS_CONTACT:
                navigateTo(FragmentSOSContact.newInstance());
                break;
            case PAGE_USER_PERSONAL_INFO:
                // Hides the title bar and colours the status bar black. The fragment is keyed by
                // the "tid" extra, not "uid".
                hideTitle();
                StatusBarUtil.setStatuBarAndFontColor(ActivityDetail.this, getResources().getColor(R.color.black), false);
                navigateTo(FragmentPersonalInfo.newInstance(getIntent().getStringExtra("tid")));
                break;
            case PAGE_USER_ESSE_CHAT:
                hideTitle();
                // The caller's phone extra is passed to the chat fragment under the key "userId",
                // next to the display name.
                String phone = getIntent().getStringExtra("phone");
                String userName = getIntent().getStringExtra("username");


                // The chat fragment comes from the EaseUI library, so it is built directly and
                // configured through an arguments Bundle rather than a newInstance factory.
                EaseChatFragment chatFragment = new EaseChatFragment();
                //传入参数
                Bundle args = new Bundle();

                args.putString("userId", phone);
                args.putString("username", userName);
                chatFragment.setArguments(args);

                navigateTo(chatFragment);

                break;
            case PAGE_VERIFY_AUTH:
                navigateTo(FragmentVerifyAuth.newInstance());
                break;
            case PAGE_LOGIN_BIND_PHONE:
                navigateTo(FragmentLoginBindPhone.newInstance((ThirdAuthModel) getIntent().getSerializableExtra("model")));
                break;
            case PAGE_USER_BODY_RECOED:
                navigateTo(FragmentBodyRecord.newInstance());
                break;
            case PAGE_USER_MESSAGE:
                final FragmentMessage fragmentMessage = FragmentMessage.newInstance();

                // The right text button calls onClickRightAction on the message fragment.
                setRightTextAndSelector("一键已读", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentMessage.onClickRightAction();
                    }
                });
                navigateTo(fragmentMessage);
                break;
            case PAGE_ORDER_PAY_RESULT:
                // The left button on this page opens ActivityMain through jumpToActivity instead
                // of using the back behaviour set in initTitle.
                setLeftSelector(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToActivity(mContext, ActivityMain.class);
                    }
                });
                // The payment result object is given to the fragment through a setter after
                // construction. It is null if the "payResult" extra is absent.
                WXPackage payResult = (WXPackage) getIntent().getSerializableExtra("payResult");
                final FragmentPayOrderResult fragmentPayOrderResult = FragmentPayOrderResult.newInstance();
                fragmentPayOrderResult.setPayResultData(payResult);

                // The done button calls onClickRightAction on this result fragment.
                setRightTextAndSelector("完成", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentPayOrderResult.onClickRightAction();
                    }
                });
                navigateTo(fragmentPayOrderResult);
                break;
            case PAGE_WITH_DRAW_RECORD:
                navigateTo(FragmentWithDrawRecord.newInstance());
                break;
            case PAGE_ORDER_DETAIL:
                hideTitle();
                // The order detail page hides the title bar and loads by the orderId extra.
                navigateTo(FragmentOrderDetail.newInstance(getIntent().getStringExtra("orderId")));

                break;
            case PAGE_ORDER_ALL:
                // Hides only the divider. pageIndex defaults to 0 and selects the tab the order
                // list opens on.
                v_divider.setVisibility(View.GONE);
                navigateTo(FragmentOrder.newInstance(getIntent().getIntExtra("pageIndex",0)));
                break;
            case PAGE_COACH_ENTER_MODIFY:
                final FragmentCoachEnterModify fragmentCoachEnterModify = FragmentCoachEnterModify.newInstance();

                // The coach and venue modify pages both use the same grey save button, each wired
                // to its own fragment.
                setRightTextAndSelector("保存", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentCoachEnterModify.onClickRightAction();
                    }
                });
                navigateTo(fragmentCoachEnterModify);
                break;
            case PAGE_VNEUE_ENTER_MODIFY:
                final FragmentVenueEnterModify fragmentVenueEnterModify = FragmentVenueEnterModify.newInstance();

                setRightTextAndSelector("保存", getResources().getColor(R.color.default_light_grey_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentVenueEnterModify.onClickRightAction();
                    }
                });
                navigateTo(fragmentVenueEnterModify);
                break;
            case PAGE_SEARCH_COACH_VENUE:
                hideTitle();
                navigateTo(FragmentSearchCoachVenue.newInstance());
                break;
            case PAGE_USER_CIRCLE:
                String uid3 = getIntent().getStringExtra("uid");
                String username3 = getIntent().getStringExtra("username");

                // Unlike the follow and fans pages, both branches set a title here, so any title
                // sent in the Intent is always replaced: the other user's name plus a suffix, or a
                // fixed title for the current user.
                if(!uid3.equalsIgnoreCase(UserManager.getInstance().getUserId())){
                    setTitle(username3 + "的动态");
                }else {
                    setTitle("我的动态");
                }

                navigateTo(FragmentUserCircle.newInstance(uid3));


                break;
            case PAGE_USER_SEARCH:

                // User search takes no extras and keeps the default title bar.
                navigateTo(FragmentSearchUser.newInstance());

                break;
            case PAGE_USER_INVITE_FRIEND:

                final FragmentInviteFriend fragmentInviteFriend = FragmentInviteFriend.newInstance();

                // Image button; a click calls onClickRightAction on the invite fragment.
                setRightImageAndSelector(R.drawable.ic_appicon39, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentInviteFriend.onClickRightAction();
                    }
                });
                navigateTo(fragmentInviteFriend);

                break;


        }
    }


    /**
     * replace removes any fragment already in rl_content before adding f. commit schedules the
     * transaction, and it is only called from onCreate, before the activity state is saved.
     */
    private void navigateTo(Fragment f) {
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, f).commit();
    }

    /**
     * GONE rather than INVISIBLE, so both views stop taking space and the content area moves up to
     * the top.
     */
    private void hideTitle() {
        appbar.setVisibility(View.GONE);
        v_divider.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // The soft keyboard is hidden after the base teardown, so it does not stay open over the
        // screen the user returns to.
        super.onDestroy();
        AppUtils.hideSoftInput(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call runs first, so the support FragmentActivity can still deliver
        // results for requests that its fragments started.
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
