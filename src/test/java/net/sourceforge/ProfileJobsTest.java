/*
 * Drives the profile pages of the app end to end against a stub server and checks both what each
 * page shows and what the server's store recorded. Each test logs in with its own phone number,
 * reaches a page through chained clicks from the me tab or the settings screen, acts on its views,
 * and waits for asynchronous replies before asserting. Helpers seed the store or the gallery
 * before the app reads them, and the test's own writes to the shared store are made under the
 * store's lock. Several tests leave a page before its replies arrive, expecting no failure while
 * the server still keeps what was sent.
 */
package net.sourceforge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.contrarywind.view.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.visual.sport.street.R;
import com.zhihu.matisse.ui.MatisseActivity;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentFeedback;
import net.sourceforge.UI.fragments.FragmentInviteFriend;
import net.sourceforge.UI.fragments.FragmentSOSContact;
import net.sourceforge.UI.fragments.FragmentSecurityCenter;
import net.sourceforge.UI.fragments.FragmentSecurityLocation;
import net.sourceforge.UI.fragments.FragmentStarDetail;
import net.sourceforge.UI.fragments.FragmentStars;
import net.sourceforge.UI.fragments.FragmentUserInfoSet;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J57 stars and tasks, J58 star history, J59 inviting friends, J60 the security centre, J61 safe
 * location, J62 the emergency contact, J64 feedback with a picture, J65 editing personal info.
 */
public class ProfileJobsTest extends AppTestCase {

    /** The page that a view of the me tab opens. */
    private static Activity openFromMe(ActivityMain main, int id) {
        // The page returned is the one this click started, and settleReplies runs before it is
        // handed back, so a caller that reads the page's views at once sees them after the page's
        // replies.
        clickOnMeTab(main, id);
        Activity page = next(main);
        settleReplies();
        return page;
    }

    /** A page of the settings screen (me tab, settings icon). */
    private static Activity openFromSettings(ActivityMain main, int id) {
        // Two hops: the settings screen is itself opened from the me tab, and the wanted page is
        // the one started from the settings screen, not from main.
        Activity settings = openFromMe(main, R.id.tv_set);
        click(settings, id);
        return next(settings);
    }

    /**
     * Looks up the logged-in user's server record by the id the app holds, so tests can check what
     * the server saved rather than only what the app shows.
     */
    private static Store.User me() {
        return server.store().users.get(UserManager.getInstance().getUserId());
    }

    /** The server's record of the user having done a sport today, with its 10 stars. */
    private static void earnSportStars() {
        Store store = server.store();
        // Under the store's lock the new entry and both totals change as one step for any other
        // code that locks the store.
        synchronized (store) {
            Store.User u = me();
            Store.StarEntry e = new Store.StarEntry();
            // The nanoTime suffix keeps entry ids distinct when several tests add entries to the
            // same store.
            e.id = "h1-" + System.nanoTime();
            e.userId = u.id;
            e.username = u.username;
            e.ruleId = "2";
            e.name = "完成一次运动";
            e.integral = 10;
            e.type = 0;
            e.createdAt = System.currentTimeMillis();
            store.starEntries.add(e);
            // Both totals rise by the entry's 10, which is why the history later shows 10 earned
            // and nothing used.
            u.integral += 10;
            u.totalintegral += 10;
        }
    }

    private static Activity starsPage(ActivityMain main) {
        // Stars are seeded before the me tab is shown, and the wait ties the next step to the
        // app's user info reading 10, so the stars page opens on the refreshed count.
        earnSportStars();
        click(main, R.id.tabbutton_4);
        waitUntil(() -> "10".equals(UserManager.getInstance().getUserInfo().starsNum));
        Activity stars = openFromMe(main, R.id.ll_stars);
        assertTrue(page(stars) instanceof FragmentStars);
        return stars;
    }

    @Test
    public void starsShowTasksAndAnOpenTaskLeadsToItsTab() {
        ActivityMain main = loginAs("13966620001");
        final Activity stars = starsPage(main);
        assertEquals("10星星", text(stars.getWindow().getDecorView(), R.id.tv_star_number));
        final RecyclerView daily = stars.findViewById(R.id.rl_daily_task);
        // Three daily task rows are expected; the wait covers the list filling in after the page's
        // reply.
        waitUntil(() -> daily.getChildCount() == 3);
        assertEquals("X10", text(stars.getWindow().getDecorView(), R.id.tv_active_stars_num));
        // The finished sport task reads 1/1, shows done and is disabled, while the post task reads
        // 0/1 and offers an enabled go button.
        View done = row(daily, "完成一次运动(1/1)");
        assertEquals("x10", text(done, R.id.tv_count));
        assertEquals("已完成", text(done, R.id.cb_checked));
        assertFalse(done.findViewById(R.id.cb_checked).isEnabled());
        View open = row(daily, "发布动态(0/1)");
        assertEquals("去完成", text(open, R.id.cb_checked));
        assertTrue(open.findViewById(R.id.cb_checked).isEnabled());
        RecyclerView invite = stars.findViewById(R.id.rl_invite_task);
        assertEquals("x20", text(row(invite, "邀请好友注册"), R.id.tv_count));

        // Clicking an open task closes the stars page and brings the main screen's fragment_3
        // forward while fragment_4 is hidden.
        open.findViewById(R.id.cb_checked).performClick();
        settle(500);
        assertTrue(stars.isFinishing());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_3).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_4).isHidden());
    }

    @Test
    public void leavingTheStarsPageBeforeItsTasksArriveIsQuiet() {
        loginAs("13977700004");
        // Opens the stars page by its page constant and leaves it before the task replies come;
        // the test passes when nothing fails afterwards.
        leaveBeforeReplies(() -> openPage(net.sourceforge.UI.activity.ActivityDetail.PAGE_USER_STARS));
    }

    @Test
    public void starHistoryListsWhatWasEarned() {
        // With the seeded entry the history shows 10 now, 10 earned in total and 0 used.
        Activity stars = starsPage(loginAs("13966620002"));
        click(stars, R.id.tv_stars_detail);
        final Activity history = next(stars);
        assertTrue(page(history) instanceof FragmentStarDetail);
        View page = page(history).getView();
        assertEquals("10", text(page, R.id.tv_stars_num));
        assertEquals("总获取: 10", text(page, R.id.tv_all_count));
        assertEquals("总使用: 0", text(page, R.id.tv_used_count));
        final RecyclerView list = page.findViewById(R.id.rl_recycler);
        waitUntil(() -> list.getChildCount() == 1);
        View entry = list.getChildAt(0);
        assertEquals("完成一次运动", text(entry, R.id.tv_title));
        // The entry's date is checked against today's date in yyyy-MM-dd form, since the seeded
        // entry was created at the current time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(entry, R.id.tv_time));
        assertEquals("+10", text(entry, R.id.tv_count));
    }

    @Test
    public void starHistoryWithoutEntriesShowsTheEmptyView() {
        // No stars are seeded here, so the list shows its empty text and the total earned is 0.
        ActivityMain main = loginAs("13966620013");
        Activity stars = openFromMe(main, R.id.ll_stars);
        click(stars, R.id.tv_stars_detail);
        Activity history = next(stars);
        final RecyclerView list = page(history).getView().findViewById(R.id.rl_recycler);
        waitUntil(() -> findText(list, "暂无记录") != null);
        assertEquals("总获取: 0", text(page(history).getView(), R.id.tv_all_count));
    }

    @Test
    public void inviteShowsTheQrCodeOfMyInviteLinkAndSharesIt() throws Exception {
        ActivityMain main = loginAs("13966620003");
        Activity invite = openFromMe(main, R.id.ll_share);
        assertTrue(page(invite) instanceof FragmentInviteFriend);
        // The QR image is read back from the ImageView's bitmap and its pixels copied into an int
        // array for the decoder.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The PURE_BARCODE hint tells the reader the image holds only the code, so it need not
        // locate it in a larger scene.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link must be the "inviteshare" init parameter followed by a userid query
        // with the logged-in user's id.
        assertEquals(InitParamManager.getInstance().getParamValueByKey("inviteshare") + "?userid=" + UserManager.getInstance().getUserId(), link);

        click(invite, R.id.ll_invite);
        // The share board is a PopupWindow found as the latest one the application shadow saw; it
        // lists two platforms, and picking the first reports success and closes the board.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        GridView platforms = board.getContentView().findViewById(R.id.gv_share_list);
        assertEquals(2, platforms.getCount());
        platforms.performItemClick(null, 0, 0);
        settle(100);
        assertEquals("分享成功", lastToast());
        assertFalse(board.isShowing());
    }

    @Test
    public void securityCentreShowsScoreAndCallsTheEmergencyContact() {
        ActivityMain main = loginAs("13966620004");
        // The contact is set on the server record before the centre opens, so the page's load has
        // a number to show and dial.
        synchronized (server.store()) {
            me().linkmenphone = "13800001111";
        }
        final Activity centre = openFromMe(main, R.id.ll_security_center);
        assertTrue(page(centre) instanceof FragmentSecurityCenter);
        // Waits for both the refreshed contact in user info and the shown score equal to user
        // info's safetyscore, so checks never run on a page still showing stale data.
        waitUntil(() -> "13800001111".equals(UserManager.getInstance().getUserInfo().linkmenphone)
                && UserManager.getInstance().getUserInfo().safetyscore.equals(text(centre.getWindow().getDecorView(), R.id.tv_score)));
        assertFalse(text(centre.getWindow().getDecorView(), R.id.tv_score).isEmpty());

        click(centre, R.id.ll_call_police);
        // Clearing after the click drops anything the click itself started, so the only intent
        // left is the one the dialog's confirm starts: a dial intent with a tel: URI of the
        // contact.
        shadowOf(centre).clearNextStartedActivities();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        clickText(ask.getWindow().getDecorView(), "确定");
        Intent call = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800001111", call.getData().toString());

        click(centre, R.id.ll_security_location);
        assertTrue(page(next(centre)) instanceof FragmentSecurityLocation);
        click(centre, R.id.ll_sos_contacts);
        assertTrue(page(next(centre)) instanceof FragmentSOSContact);
    }

    @Test
    public void emergencyCallWithoutContactDoesNothing() {
        ActivityMain main = loginAs("13966620005");
        Activity centre = openFromMe(main, R.id.ll_security_center);
        // The settle lets the centre's load finish before the call row is clicked, so the empty
        // contact comes from the server and not from a pending reply.
        settle(500);
        shadowOf(centre).clearNextStartedActivities();
        click(centre, R.id.ll_call_police);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void safeLocationSwitchIsSavedOnTheServer() {
        ActivityMain main = loginAs("13966620006");
        Activity centre = openFromMe(main, R.id.ll_security_center);
        click(centre, R.id.ll_security_location);
        final Activity location = next(centre);
        SwitchCompat onOff = location.findViewById(R.id.sc_switch);
        assertFalse(onOff.isChecked());
        // Each click flips the switch and the wait polls the store until the server holds the new
        // value, 1 for on and 0 for off; the app's isSafeLocation and the switch then follow.
        onOff.performClick();
        waitUntil(() -> me().safeposition == 1);
        assertTrue(UserManager.getInstance().isSafeLocation());
        assertTrue(onOff.isChecked());
        onOff.performClick();
        waitUntil(() -> me().safeposition == 0);
        assertFalse(UserManager.getInstance().isSafeLocation());
        assertFalse(onOff.isChecked());
    }

    @Test
    public void safeLocationSwitchKeepsTheSettingWhenThePageComesBackBeforeTheReply() throws InterruptedException {
        ActivityMain main = loginAs("13955500011");
        Activity centre = openFromMe(main, R.id.ll_security_center);
        click(centre, R.id.ll_security_location);
        Activity location = next(centre);
        SwitchCompat onOff = location.findViewById(R.id.sc_switch);
        onOff.performClick();
        // the server has saved it; the user switches away and back before its answer is handled
        for (int i = 0; i < 500 && savedSafePosition() != 1; i++) {
            Thread.sleep(20);
        }
        // Pause and resume are called directly through instrumentation, so onResume runs before
        // the reply is handled; the switch must still be on once the reply is settled.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(location);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(location);
        settleReplies();
        assertTrue(onOff.isChecked());
        assertEquals(1, savedSafePosition());
    }

    private static int savedSafePosition() {
        // Reads under the store's lock, like the test's own writes.
        synchronized (server.store()) {
            return me().safeposition;
        }
    }

    @Test
    public void securityPagesDropRepliesAfterLeaving() {
        ActivityMain main = loginAs("13955500012");
        // Three pages are left before their replies: the centre's load, the switch's save and the
        // contact's save.
        leaveBeforeReplies(() -> openPage(ActivityDetail.PAGE_SECURITY_CENTER));
        Activity centre = openFromMe(main, R.id.ll_security_center);
        click(centre, R.id.ll_security_location);
        Activity location = next(centre);
        leaveBeforeReplies(() -> {
            location.findViewById(R.id.sc_switch).performClick();
            return location;
        });
        click(centre, R.id.ll_sos_contacts);
        Activity contact = next(centre);
        type(contact, R.id.et_contact, "13800003333");
        leaveBeforeReplies(() -> {
            click(contact, R.id.bt_confirm);
            return contact;
        });
        // Though the page ignored the replies, the server applied both the contact and the switch.
        assertEquals("13800003333", me().linkmenphone);
        assertEquals(1, me().safeposition);
    }

    @Test
    public void emergencyContactIsSavedAndTheScreenCloses() {
        ActivityMain main = loginAs("13966620007");
        Activity centre = openFromMe(main, R.id.ll_security_center);
        click(centre, R.id.ll_sos_contacts);
        final Activity contact = next(centre);
        // A new user has no contact, so the field starts empty.
        assertEquals("", text(contact.getWindow().getDecorView(), R.id.et_contact));
        // The number is typed with spaces and must reach both the server and user info as the 11
        // digits without them.
        type(contact, R.id.et_contact, "138 0000 2222");
        click(contact, R.id.bt_confirm);
        waitUntil(contact::isFinishing);
        assertEquals("添加成功", lastToast());
        assertEquals("13800002222", me().linkmenphone);
        assertEquals("13800002222", UserManager.getInstance().getUserInfo().linkmenphone);
    }

    @Test
    public void emergencyContactRefusesBadNumbersAndPicksFromContacts() {
        ActivityMain main = loginAs("13966620008");
        Activity centre = openFromMe(main, R.id.ll_security_center);
        click(centre, R.id.ll_sos_contacts);
        final Activity contact = next(centre);
        // Seven digits are refused at once with a toast, before any request.
        type(contact, R.id.et_contact, "1380000");
        click(contact, R.id.bt_confirm);
        assertEquals("请输入正确的手机号", lastToast());
        type(contact, R.id.et_contact, "13966620008");
        click(contact, R.id.bt_confirm);
        // The own-number refusal arrives after a wait, and afterwards the page stays open and the
        // server still holds an empty contact.
        waitUntil(() -> "紧急联系人不能是自己的手机号".equals(lastToast()));
        assertFalse(contact.isFinishing());
        assertEquals("", me().linkmenphone);

        // the contact picker needs READ_CONTACTS: refused, the app's settings open
        click(contact, R.id.tv_contact);
        ShadowActivity.PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // The denial is delivered by calling onRequestPermissionsResult with the recorded request
        // code; the page then opens the app's details settings.
        contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(contact).getNextStartedActivity().getAction());
        // granted, the contact picker opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(contact, R.id.tv_contact);
        Intent pick = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    /** A small photo, as a camera would have saved it. */
    private static byte[] jpeg() throws IOException {
        // A 64×48 RGB image starts all black; ImageIO encodes it as JPEG, and its byte length is
        // later compared with what the server stored.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Picks the gallery picture at path in the picker the page opened, and hands it back. */
    private static void pickPicture(Activity page, String path) {
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        // The page must have started the Matisse picker for a result; the picker is built from
        // that same intent so it gets the page's options.
        assertEquals(MatisseActivity.class.getName(), opened.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, opened.intent).setup().get();
        GridView grid = findType(picker.getWindow().getDecorView(), GridView.class);
        int position = -1;
        // The loop keeps the last position whose item equals the path; −1 means the path is not
        // listed and fails the assert.
        for (int i = 0; i < grid.getCount(); i++) {
            if (path.equals(grid.getItemAtPosition(i))) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        grid.performItemClick(null, position, position);
        clickText(picker.getWindow().getDecorView(), "确定(1/1)");
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the page as if the picker had returned
        // them.
        shadowOf(page).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Store.Feedback lastFeedback() {
        // Keeps the last feedback of the logged-in user in store order, or null when there is
        // none.
        Store.Feedback last = null;
        for (Store.Feedback f : server.store().feedbacks) {
            if (f.userId.equals(UserManager.getInstance().getUserId())) {
                last = f;
            }
        }
        return last;
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        byte[] photo = jpeg();
        // addPicture's returned path is the value pickPicture looks for among the picker's items.
        String picture = addPicture("h1-feedback.jpg", photo);
        ActivityMain main = loginAs("13966620009");
        final Activity feedback = openFromSettings(main, R.id.ll_feedback);
        assertTrue(page(feedback) instanceof FragmentFeedback);
        RecyclerView types = feedback.findViewById(R.id.rl_recycler);
        clickText(types, "教练");
        type(feedback, R.id.et_content, "教练很专业");
        // The counter reads 5/1000 because the typed content is 5 characters long.
        assertEquals("5/1000", text(feedback.getWindow().getDecorView(), R.id.tv_content_number));

        click(feedback, R.id.iv_image);
        pickPicture(feedback, picture);
        // The upload must succeed before submitting, so the feedback carries the picture's
        // address.
        waitUntil(() -> "上传成功".equals(lastToast()));
        click(feedback, R.id.bt_confirm);
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", lastToast());
        Store.Feedback sent = lastFeedback();
        assertEquals(UserManager.getInstance().getUserId(), sent.userId);
        assertEquals("13966620009", sent.mobile);
        assertEquals("教练很专业", sent.content);
        // The type chosen by its text reaches the server as feedtype with an "APP" prefix.
        assertEquals("APP教练", sent.feedtype);
        assertEquals(1, sent.images.size());
        // Each image is saved as an address; the part after its last '/' is the key of the stored
        // upload, whose size must equal the JPEG's.
        String name = sent.images.get(0).substring(sent.images.get(0).lastIndexOf('/') + 1);
        assertEquals(photo.length, server.store().uploads.get(name).bytes.length);
    }

    @Test
    public void feedbackRefusesEmptyContentAndReportsAFailedUpload() throws Exception {
        // A zero-byte picture makes the upload fail, and the feedback is still sent with no
        // images.
        String empty = addPicture("h1-empty.jpg", new byte[0]);
        ActivityMain main = loginAs("13966620010");
        final Activity feedback = openFromSettings(main, R.id.ll_feedback);
        // Submitting with no content is refused locally with a toast.
        click(feedback, R.id.bt_confirm);
        assertEquals("请输入内容", lastToast());

        click(feedback, R.id.iv_image);
        pickPicture(feedback, empty);
        waitUntil(() -> "上传失败".equals(lastToast()));
        type(feedback, R.id.et_content, "没有图片");
        click(feedback, R.id.bt_confirm);
        waitUntil(feedback::isFinishing);
        assertEquals("没有图片", lastFeedback().content);
        assertTrue(lastFeedback().images.isEmpty());
    }

    @Test
    public void feedbackPageDropsRepliesAfterLeaving() throws Exception {
        // The upload is left while it is in flight, then a second feedback page is left before its
        // submit reply; the server still keeps the second page's content.
        String picture = addPicture("h4-feedback.jpg", jpeg());
        ActivityMain main = loginAs("13955500013");
        Activity uploading = openFromSettings(main, R.id.ll_feedback);
        click(uploading, R.id.iv_image);
        leaveBeforeReplies(() -> {
            pickPicture(uploading, picture);
            return uploading;
        });
        Activity feedback = openFromSettings(main, R.id.ll_feedback);
        type(feedback, R.id.et_content, "场馆很干净");
        leaveBeforeReplies(() -> {
            click(feedback, R.id.bt_confirm);
            return feedback;
        });
        assertEquals("场馆很干净", lastFeedback().content);
    }

    @Test
    public void feedbackAndEmergencyContactShowHttpErrorsAndDropFailuresAfterLeaving() {
        ActivityMain main = loginAs("13955500014");
        Activity feedback = openFromSettings(main, R.id.ll_feedback);
        type(feedback, R.id.et_content, "服务很好");
        Activity contact = openPage(ActivityDetail.PAGE_USER_SOS_CONTACT);
        type(contact, R.id.et_contact, "13800004444");
        // With status 502 both submits fail and show the network error, and neither page closes.
        serverFails(502, () -> {
            click(feedback, R.id.bt_confirm);
            click(contact, R.id.bt_confirm);
        });
        assertEquals("网络连接失败，请稍后重试", lastToast());
        assertFalse(feedback.isFinishing() || contact.isFinishing());
        // With serverFails given 0, the contact page is left while its request is failing; the
        // test passes when nothing fails after leaving.
        serverFails(0, () -> {
            click(contact, R.id.bt_confirm);
            leave(contact);
        });
    }

    @Test
    public void personalInfoIsEditedAndSaved() throws Exception {
        String portrait = addPicture("h1-portrait.jpg", jpeg());
        ActivityMain main = loginAs("13966620011");
        final Activity info = openFromSettings(main, R.id.ll_user_info);
        assertTrue(page(info) instanceof FragmentUserInfoSet);
        click(info, R.id.ll_header);
        pickPicture(info, portrait);
        final Dialog uploading = ShadowDialog.getLatestDialog();
        // The upload dialog shown after picking must close before the other fields are edited.
        waitUntil(() -> !uploading.isShowing());
        type(info, R.id.et_nickname, "晨跑的小林");
        click(info, R.id.ll_gender);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = findType(picker.getWindow().getDecorView(), WheelView.class);
        // Item 1 of the wheel shows as 女 and reaches the server as gender 2.
        wheel.setCurrentItem(1);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("女", text(info.getWindow().getDecorView(), R.id.tv_gender));
        type(info, R.id.et_autograph, "每天五公里");
        type(info, R.id.et_address, "北京市朝阳区");

        click(info, R.id.iv_right_text);
        waitUntil(info::isFinishing);
        assertEquals("保存成功", lastToast());
        Store.User saved = me();
        assertEquals("晨跑的小林", saved.nickname);
        assertEquals(2, saved.gender);
        assertEquals("每天五公里", saved.autograph);
        assertEquals("北京市朝阳区", saved.address);
        // The portrait's address must point into the server's uploads; the message shows the
        // actual value when it does not.
        assertTrue(saved.headimgurl, saved.headimgurl.contains("/uploads/"));
        assertEquals("晨跑的小林", UserManager.getInstance().getUserInfo().nickname);
    }

    @Test
    public void personalInfoRefusesAnEmptyNickname() {
        ActivityMain main = loginAs("13966620012");
        final Activity info = openFromSettings(main, R.id.ll_user_info);
        String before = me().nickname;
        // A nickname of two spaces counts as empty: a toast, no close after 500 ms, and the
        // server's nickname unchanged.
        type(info, R.id.et_nickname, "  ");
        click(info, R.id.iv_right_text);
        assertEquals("请输入昵称", lastToast());
        settle(500);
        assertFalse(info.isFinishing());
        assertEquals(before, me().nickname);
    }
}
