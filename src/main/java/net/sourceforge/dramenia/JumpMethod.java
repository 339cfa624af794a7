/*
 * Starts app screens from a caller that must be an Activity. Almost every method builds an
 * explicit Intent for ActivityDetail, puts the caller's title under PARAM_TYPE_TITLE and the int
 * param under PARAM_TYPE_CONTENT, adds a few method-specific extras, starts the activity and then
 * sets a slide-from-right transition. The two exceptions, jumpToPublishPage and jumpToSport, open
 * their own activities with a slide-from-bottom transition. No state is kept between calls. The
 * only contract is that the started activity reads the same extra keys and value types that are
 * written here.
 */
package net.sourceforge.dramenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityPublishNews;
import net.sourceforge.UI.activity.ActivitySport;
import net.sourceforge.jalvovia.model.BankCardModel;
import net.sourceforge.jalvovia.model.CoachDetailModel;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.jalvovia.model.ThirdAuthModel;
import net.sourceforge.jalvovia.model.VenueDetailModel;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.jalvovia.model.WXPackage;

/**
 * Stateless holder of static helpers. The string keys below are the only link to the screens that
 * read them, so renaming a key needs the matching change wherever that extra is read.
 */
public class JumpMethod {
    /**
     * Carries only the two common extras. Every other ActivityDetail method below writes this same
     * pair first and then adds its own keys.
     */
    public static void jumpToDetail(Context context, String title, int param) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        // startActivity must come before overridePendingTransition, because that call only affects
        // the transition just started. The cast on the next line throws ClassCastException if
        // context is not an Activity, for example an application context.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Adds id, url and the isNews flag. url is the same key jumpToWebDetail writes and id the same
     * key jumpToPageCoachDetail writes, so one reader of these keys sees values from several
     * callers.
     */
    public static void jumpToNewsDetail(Context context, String title, int param, String id, String url, boolean isNews) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("isNews", isNews);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Nothing in this Intent besides param tells this id apart from the id sent by
     * jumpToNewsDetail.
     */
    public static void jumpToPageCoachDetail(Context context, String title, int param, String id) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * The key model holds a CoachDetailModel here, but other methods put a VenueDetailModel,
     * ThirdAuthModel or BankCardModel under it. The reader must pick the type from the screen it
     * was opened for, because the key alone does not fix it.
     */
    public static void jumpToPageChooseVenue(Context context, String title, int param, CoachDetailModel model) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        // putExtra compiles for a model object only if its type matches an Intent.putExtra
        // overload, such as Serializable or Parcelable, so the model classes must keep
        // implementing one of them.
        intent.putExtra("model", model);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Passes both chosen objects: the coach goes under model and the venue under venueModel.
     * jumpToPageConfirmOrderVenue is the mirror case, with the two types swapped and coachModel as
     * the second key.
     */
    public static void jumpToPageConfirmOrder(Context context, String title, int param, CoachDetailModel model, VenueModelResponse.VenueModel venueModel) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("model", model);
        intent.putExtra("venueModel", venueModel);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Counterpart of jumpToPageChooseVenue that starts from a venue. The VenueDetailModel goes
     * under the same model key.
     */
    public static void jumpToPageChooseCoach(Context context, String title, int param, VenueDetailModel model) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("model", model);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    public static void jumpToPageConfirmOrderVenue(Context context, String title, int param, VenueDetailModel model, CoachModelResponse.CoachModel coachModel) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("model", model);
        intent.putExtra("coachModel", coachModel);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Opens ActivityPublishNews with no extras. The new screen slides in from the bottom while the
     * current one uses fragment_slide_none instead of sliding left.
     */
    public static void jumpToPublishPage(Context context) {
        Intent intent = new Intent(context, ActivityPublishNews.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.publish_slide_bottom_enter, R.anim.fragment_slide_none);
    }

    /**
     * Sends the identifier under tid, while jumpToPageAttention and jumpToPageUserCircle send
     * theirs under uid. The key must match the one the opened screen reads.
     */
    public static void jumpToPagePersonalInfo(Context context, String title, int param, String tid) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * phone and username are plain strings stored as given. If either is null, getStringExtra on
     * the receiving side returns null for it.
     */
    public static void jumpToPageSendMessage(Context context, String title, int param, String phone, String username) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("phone", phone);
        intent.putExtra("username", username);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Writes exactly the same extras as jumpToPageUserCircle. The two calls differ only in the
     * title and param the caller passes.
     */
    public static void jumpToPageAttention(Context context, String title, int param, String uid, String username) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    public static void jumpToPageConfirmPassword(Context context, String title, int param, String password) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("password", password);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Shares the url key with jumpToNewsDetail but sets no id or isNews, so those keys are absent
     * from this Intent.
     */
    public static void jumpToWebDetail(Context context, String title, int param, String url) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Opens ActivitySport with a single int under PARAM_TYPE, not PARAM_TYPE_CONTENT, and sends no
     * title. Like jumpToPublishPage, it uses the bottom-entry animation.
     */
    public static void jumpToSport(Context context, int param) {
        Intent intent = new Intent(context, ActivitySport.class);
        intent.putExtra("PARAM_TYPE", param);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.publish_slide_bottom_enter, R.anim.fragment_slide_none);
    }

    /**
     * Forwards the ThirdAuthModel unchanged under the shared model key.
     */
    public static void jumpToPageLoginBindPhone(Context context, String title, int param, ThirdAuthModel model) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("model", model);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    public static void jumpToPageEditBankcard(Context context, String title, int param, BankCardModel model) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("model", model);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * Puts the card under the same model key that jumpToPageEditBankcard uses, and adds checkType
     * as a separate int extra.
     */
    public static void jumpToAddBankcard(Context context, String title, int param, int checkType, BankCardModel bankCardModel) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("checkType", checkType);
        intent.putExtra("model", bankCardModel);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * The WXPackage goes under payResult rather than model, so the opened screen must read it by
     * that key.
     */
    public static void jumpToPagePayResult(Context context, String title, int param, WXPackage wxPackage) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("payResult", wxPackage);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * money, cardNumber and cardName are all Strings, so any formatting of the amount must happen
     * before this call.
     */
    public static void jumpToPageWithDrawResult(Context context, String title, int param, String money, String cardNumber, String cardName) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("money", money);
        intent.putExtra("cardNumber", cardNumber);
        intent.putExtra("cardName", cardName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * isWithDraw is a primitive boolean, so this Intent always contains it, either true or false.
     */
    public static void jumpToPageMoneyRecord(Context context, String title, int param, boolean isWithDraw) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("isWithDraw", isWithDraw);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * orderId has its own key, separate from the id key used by the coach and news detail methods.
     */
    public static void jumpToOrderDeatil(Context context, String title, int param, String orderId) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    /**
     * pageIndex travels as an int extra next to param. Nothing here checks its range.
     */
    public static void jumpToPageOrderWithType(Context context, String title, int param, int pageIndex) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    public static void jumpToPageUserCircle(Context context, String title, int param, String uid, String username) {
        Intent intent = new Intent(context, ActivityDetail.class);
        intent.putExtra("PARAM_TYPE_TITLE", title);
        intent.putExtra("PARAM_TYPE_CONTENT", param);
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }
}
