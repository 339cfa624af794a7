/*
 * Robolectric tests of the wallet, withdrawals, the bank card, the withdrawal password and
 * changing the bound phone. The UI is driven through the base class's helpers, while the stub
 * server's Store is seeded and checked directly. The helpers at the bottom write Store objects
 * while holding the store's monitor: money in cents, which the UI shows in yuan, a card, a coach
 * record, and a password hash. Several tests leave pages before their replies arrive, or make the
 * server fail, and then check that nothing changes or that a generic network toast appears.
 */
package net.sourceforge;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentAddBankCardNext;
import net.sourceforge.UI.fragments.FragmentBindPhoneStep1;
import net.sourceforge.UI.fragments.FragmentBindPhoneStep2;
import net.sourceforge.UI.fragments.FragmentCheckWithdrawPassword;
import net.sourceforge.UI.fragments.FragmentWithDrawalPWD;
import net.sourceforge.UI.fragments.FragmentWithDrawalPWD2;
import net.sourceforge.UI.fragments.FragmentWithDrawalResult;
import net.sourceforge.dramenia.UserManager;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and the account's money settings: J45 wallet and history, J46 withdrawal, J47 bank
 * card, J48 withdrawal password, J49 bound phone. J66 (unbind card, page 18), J67 (withdrawal
 * records, page 44) and J68 (choose city) are opened by no screen.
 */
public class MoneyJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ J45, J46

    @Test
    public void walletShowsTheBalanceAndTheMoneyHistory() {
        ActivityMain main = loginAs("13944440001");
        // 8800 cents is booked as 88.00 yuan, which appears as the wallet balance and as a
        // "+88.00" history row.
        income(user("13944440001"), 8800, "教练课程收入");
        // wallet() first waits until the cached user info shows this balance, then opens the money
        // page.
        Activity money = wallet(main, "88.00");
        assertEquals("¥88.00", text(money, R.id.tv_money));
        click(money, R.id.tv_amount_detail);
        Activity history = next(money);
        assertEquals("金额明细", text(history, R.id.toolbar_title));
        RecyclerView list = history.findViewById(R.id.rl_recycler);
        waitUntil(() -> texts(list).contains("教练课程收入"));
        assertTrue(texts(list).contains("+88.00"));
        // income() stamps the ledger row with the current time, so the row's time must read as
        // today's MM月dd日 date followed by a two-digit hour and minute.
        String today = new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date());
        assertTrue(texts(list).toString(), texts(list).stream().anyMatch(t -> t.matches(today + " \\d\\d:\\d\\d")));
    }

    @Test
    public void emptyMoneyHistoryShowsNoRecords() {
        ActivityMain main = loginAs("13944440002");
        // A new account has a balance of 0.00 and no ledger rows, so the history shows only its
        // placeholder text.
        Activity money = wallet(main, "0.00");
        click(money, R.id.tv_amount_detail);
        Activity history = next(money);
        waitUntil(() -> texts(history.findViewById(R.id.rl_recycler)).contains("暂无记录"));
    }

    @Test
    public void withdrawPartOfTheBalanceToMyBankCard() {
        ActivityMain main = loginAs("13944440003");
        Store.User me = user("13944440003");
        // A balance of 10000 cents shows as 100.00. The card's last four digits, 5678, appear in
        // the card labels.
        income(me, 10000, "教练课程收入");
        bankCard(me, "招商银行", "6225880112345678");
        Activity money = wallet(main, "100.00");
        click(money, R.id.bt_tixian);
        Activity withdraw = next(money);
        waitUntil(() -> text(withdraw, R.id.tv_bankcard).equals("招商银行(5678)"));
        assertEquals("余额  ¥ 100.00", text(withdraw, R.id.tv_money));
        // The take-everything button fills the amount field with the whole balance.
        click(withdraw, R.id.tv_all_withdrawal);
        assertEquals("100.00", text(withdraw, R.id.et_money));

        // Withdrawing 30 of 100 leaves 10000 − 3000 = 7000 cents on the server, and the cached
        // wallet then follows to "70.00".
        type(withdraw, R.id.et_money, "30");
        click(withdraw, R.id.bt_tixian);
        Activity result = next(withdraw);
        assertEquals("申请提现成功", lastToast());
        assertTrue(page(result) instanceof FragmentWithDrawalResult);
        assertEquals("¥ 30", text(result, R.id.tv_money));
        assertTrue(text(result, R.id.tv_time).matches("预计\\d{4}-\\d\\d-\\d\\d前到账"));
        assertEquals("招商银行 末四位5678", text(result, R.id.tv_card));
        assertEquals(7000, me.walletCents);
        waitUntil(() -> "70.00".equals(UserManager.getInstance().getUserInfo().wallet));
        // The result page's right toolbar text opens the money history, which lists the withdrawal
        // as a negative row naming the card.
        click(result, R.id.iv_right_text);
        Activity history = next(result);
        RecyclerView list = history.findViewById(R.id.rl_recycler);
        waitUntil(() -> texts(list).contains("-30.00"));
        assertTrue(texts(list).contains("提现到招商银行（5678）"));
        click(result, R.id.bt_complete);
        assertTrue(result.isFinishing());
    }

    @Test
    public void withdrawalNeedsACardAndAnAmountWithinTheBalance() {
        ActivityMain main = loginAs("13944440004");
        Store.User me = user("13944440004");
        income(me, 5000, "教练课程收入");
        Activity money = wallet(main, "50.00");
        click(money, R.id.bt_tixian);
        Activity noCard = next(money);
        // Without a bound card, this first withdrawal page gets an amount and a click, but opens
        // nothing and leaves the 5000 cents untouched.
        settle();
        type(noCard, R.id.et_money, "20");
        click(noCard, R.id.bt_tixian);
        settle();
        assertNoPageOpened(noCard);
        assertEquals(5000, me.walletCents);

        // The card is bound on the server only, so the money page is asked again for a fresh
        // withdrawal page.
        bankCard(me, "建设银行", "6217000010001234");
        click(money, R.id.bt_tixian);
        Activity withdraw = next(money);
        waitUntil(() -> text(withdraw, R.id.tv_bankcard).equals("建设银行(1234)"));
        // 80 is more than the 50.00 balance, which disables the button and shows the hint. 20
        // fits, which enables the button and hides the hint.
        type(withdraw, R.id.et_money, "80");
        assertFalse(withdraw.findViewById(R.id.bt_tixian).isEnabled());
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_money_desc).getVisibility());
        type(withdraw, R.id.et_money, "20");
        assertTrue(withdraw.findViewById(R.id.bt_tixian).isEnabled());
        assertEquals(View.GONE, withdraw.findViewById(R.id.tv_money_desc).getVisibility());
        // Zero is refused with a toast at click time, without any balance change.
        type(withdraw, R.id.et_money, "0");
        click(withdraw, R.id.bt_tixian);
        assertEquals("请输入提现金额", lastToast());
        assertEquals(5000, me.walletCents);
    }

    @Test
    public void withdrawalPagesDropRepliesAfterLeavingAndTheResultSurvivesRotation() {
        ActivityMain main = loginAs("13955500001");
        Store.User me = user("13955500001");
        income(me, 10000, "教练课程收入");
        bankCard(me, "招商银行", "6225880112345678");
        Activity money = wallet(main, "100.00");
        // Each lambda opens a page and hands it to leaveBeforeReplies: first the withdrawal page,
        // then the history page.
        leaveBeforeReplies(() -> {
            click(money, R.id.bt_tixian);
            return next(money);
        });
        leaveBeforeReplies(() -> {
            click(money, R.id.tv_amount_detail);
            return next(money);
        });

        click(money, R.id.bt_tixian);
        Activity withdraw = next(money);
        waitUntil(() -> text(withdraw, R.id.tv_bankcard).equals("招商银行(5678)"));
        type(withdraw, R.id.et_money, "30");
        click(withdraw, R.id.bt_tixian);
        // The result page is recreated, as on rotation, and must still show the amount and the
        // card.
        Activity result = recreate(next(withdraw));
        assertEquals("¥ 30", text(result, R.id.tv_money));
        assertEquals("招商银行 末四位5678", text(result, R.id.tv_card));
    }

    // ------------------------------------------------------------------ J47

    /** A coach with the withdrawal password 246810, on the account page that offers adding a card; its settings. */
    private static Activity coachOnAccountPage(String phone) {
        // makeCoach and walletPassword change only the server. The settings page is then opened,
        // and the wait lasts until UserManager reports both the super-user flag and the password
        // flag before the account page is requested. The settings activity is returned, so callers
        // take the account page with next(settings).
        ActivityMain main = loginAs(phone);
        Store.User me = user(phone);
        makeCoach(me);
        walletPassword(me, "246810");
        Activity settings = settings(main);
        waitUntil(() -> UserManager.getInstance().isSuperUser() && UserManager.getInstance().isSetWithDrawPassword());
        click(settings, R.id.ll_bind_manage);
        return settings;
    }

    @Test
    public void addThenChangeMyBankCardBehindTheWithdrawalPassword() {
        Activity settings = coachOnAccountPage("13944440005");
        Store.User me = user("13944440005");
        Activity manage = next(settings);
        // The add-card row is waited for rather than asserted at once.
        waitUntil(() -> manage.findViewById(R.id.ll_add_bank).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_banc_card).getVisibility());
        click(manage, R.id.ll_add_bank);
        Activity check = next(manage);
        assertTrue(page(check) instanceof FragmentCheckWithdrawPassword);
        assertEquals("添加银行卡", text(check, R.id.tv_title));
        // Typing the six-digit password is enough to move on to the form. No confirm button is
        // clicked.
        type(check, R.id.et_pwd, "246810");
        Activity form = next(check);
        assertTrue(page(form) instanceof FragmentAddBankCardNext);
        type(form, R.id.et_usernname, "张三");
        type(form, R.id.et_user_card_id, "110101199001011234");
        type(form, R.id.et_bank_card, "6222020200112233445");
        type(form, R.id.et_bank_name, "工商银行");
        click(form, R.id.ll_next);
        // On success the form finishes itself, and the server's card record now holds the new
        // number.
        waitUntil(form::isFinishing);
        assertEquals("添加成功", lastToast());
        assertEquals("6222020200112233445", me.bank.accountcode);

        // the account page now shows the card; changing it goes through the password again
        click(settings, R.id.ll_bind_manage);
        Activity again = next(settings);
        waitUntil(() -> again.findViewById(R.id.rl_band_card).getVisibility() == View.VISIBLE);
        assertEquals("工商银行", text(again, R.id.tv_bank_name));
        assertEquals(View.GONE, again.findViewById(R.id.ll_add_bank).getVisibility());
        // The change button on a bound card goes through the same password check under another
        // title and opens the form already filled in.
        click(again, R.id.tv_band_unbind);
        Activity check2 = next(again);
        assertEquals("修改银行卡", text(check2, R.id.tv_title));
        type(check2, R.id.et_pwd, "246810");
        Activity edit = next(check2);
        assertEquals("张三", text(edit, R.id.et_usernname));
        assertEquals("6222020200112233445", text(edit, R.id.et_bank_card));
        type(edit, R.id.et_bank_card, "6222020200998877665");
        click(edit, R.id.ll_next);
        waitUntil(edit::isFinishing);
        assertEquals("6222020200998877665", me.bank.accountcode);
    }

    @Test
    public void bankCardNeedsASuperUserItsPasswordAndEveryField() {
        // Covers three stages: a plain user gets no card row, a coach without a withdrawal
        // password gets a toast and no page, and a coach with a password must type it correctly.
        ActivityMain main = loginAs("13944440006");
        Store.User me = user("13944440006");
        Activity settings = settings(main);
        click(settings, R.id.ll_bind_manage);
        Activity plain = next(settings);
        settle();
        assertEquals(View.GONE, plain.findViewById(R.id.ll_banc_card).getVisibility());

        makeCoach(me);
        Activity asCoach = settings(main);
        waitUntil(() -> UserManager.getInstance().isSuperUser());
        click(asCoach, R.id.ll_bind_manage);
        Activity manage = next(asCoach);
        waitUntil(() -> manage.findViewById(R.id.ll_add_bank).getVisibility() == View.VISIBLE);
        click(manage, R.id.ll_add_bank);
        assertEquals("请先设置提现密码", lastToast());
        assertNoPageOpened(manage);

        walletPassword(me, "135790");
        Activity withPassword = settings(main);
        waitUntil(() -> UserManager.getInstance().isSetWithDrawPassword());
        click(withPassword, R.id.ll_bind_manage);
        Activity manage2 = next(withPassword);
        waitUntil(() -> manage2.findViewById(R.id.ll_add_bank).getVisibility() == View.VISIBLE);
        click(manage2, R.id.ll_add_bank);
        Activity check = next(manage2);
        type(check, R.id.et_pwd, "111111");
        waitUntil(() -> "提现密码错误".equals(lastToast()));
        // A wrong password clears the field, so it can be typed again.
        assertEquals("", text(check, R.id.et_pwd));
        type(check, R.id.et_pwd, "135790");
        Activity form = next(check);
        // Empty fields are refused one at a time in this order: holder name, ID number, card
        // number. Each refusal is an immediate toast. The bank name is left empty.
        click(form, R.id.ll_next);
        assertEquals("请输入持卡人姓名", lastToast());
        type(form, R.id.et_usernname, "李四");
        click(form, R.id.ll_next);
        assertEquals("请输入持卡人身份证号码", lastToast());
        type(form, R.id.et_user_card_id, "12345");
        click(form, R.id.ll_next);
        assertEquals("请输入银行卡号", lastToast());
        type(form, R.id.et_bank_card, "6222020200112233445");
        click(form, R.id.ll_next);
        // The malformed ID number "12345" is reported only after a wait, not immediately like the
        // empty fields. Afterwards the form stays open and no card is stored.
        waitUntil(() -> "请输入正确的身份证号码".equals(lastToast()));
        assertFalse(form.isFinishing());
        assertNull(me.bank);
    }

    @Test
    public void bankCardPagesDropRepliesAfterLeavingAndShowAnHttpError() {
        Activity settings = coachOnAccountPage("13955500002");
        Store.User me = user("13955500002");
        Activity manage = next(settings);
        waitUntil(() -> manage.findViewById(R.id.ll_add_bank).getVisibility() == View.VISIBLE);
        click(manage, R.id.ll_add_bank);
        // The password page is opened and left at once, then the test settles before opening it
        // again.
        leave(next(manage));
        settle();
        click(manage, R.id.ll_add_bank);
        Activity check = next(manage);
        leaveBeforeReplies(() -> {
            type(check, R.id.et_pwd, "246810");
            return check;
        });
        Activity form = bankCardForm(manage);
        // The submit still reaches the server even though the form is left first, so the card ends
        // up stored.
        leaveBeforeReplies(() -> {
            click(form, R.id.ll_next);
            return form;
        });
        assertEquals("6222020200112233445", me.bank.accountcode);

        Activity again = bankCardForm(manage);
        // A 502 reply during submit shows the generic network toast and leaves the form open.
        serverFails(502, () -> click(again, R.id.ll_next));
        assertEquals("网络连接失败，请稍后重试", lastToast());
        assertFalse(again.isFinishing());
    }

    /** The filled add-card form, past the withdrawal password 246810. */
    private static Activity bankCardForm(Activity manage) {
        // Fills all four fields with valid values but does not submit. Callers click next
        // themselves.
        click(manage, R.id.ll_add_bank);
        Activity check = next(manage);
        type(check, R.id.et_pwd, "246810");
        Activity form = next(check);
        type(form, R.id.et_usernname, "张三");
        type(form, R.id.et_user_card_id, "110101199001011234");
        type(form, R.id.et_bank_card, "6222020200112233445");
        type(form, R.id.et_bank_name, "工商银行");
        return form;
    }

    // ------------------------------------------------------------------ J48

    @Test
    public void setTheWithdrawalPasswordAfterAnSmsCheck() {
        String phone = "13944440007";
        ActivityMain main = loginAs(phone);
        Store.User me = user(phone);
        Activity second = passwordConfirmPage(main, phone, "112233");
        assertTrue(page(second) instanceof FragmentWithDrawalPWD2);
        type(second, R.id.et_pwd, "112233");
        waitUntil(() -> "操作成功".equals(lastToast()));
        assertTrue(second.isFinishing());
        // The server keeps the SHA-256 of "<user id>:112233", the same form that walletPassword()
        // writes.
        assertEquals(sha256(me.id + ":112233"), me.walletPwdHash);
    }

    @Test
    public void withdrawalPasswordRefusesBadPhoneMissingOrWrongCodeAndADifferentSecondEntry() {
        String phone = "13944440008";
        ActivityMain main = loginAs(phone);
        Store.User me = user(phone);
        Activity settings = settings(main);
        click(settings, R.id.ll_withdrawal_pwd_manage);
        Activity verify = next(settings);
        // A seven-digit number is refused locally. Confirming without a code is refused locally
        // too. Confirming a code that was never requested is refused only after a wait.
        type(verify, R.id.et_phone, "1394444");
        click(verify, R.id.tv_get_verify);
        assertEquals("手机号格式不正确", lastToast());
        type(verify, R.id.et_phone, phone);
        click(verify, R.id.bt_confirm);
        assertEquals("请输入验证码", lastToast());
        type(verify, R.id.et_verify, "000000");
        click(verify, R.id.bt_confirm);
        waitUntil(() -> "请先获取验证码".equals(lastToast()));
        assertNoPageOpened(verify);

        Activity second = passwordConfirmPage(main, phone, "112233");
        // A second entry that differs from the first shows a toast and clears the field, and no
        // hash is stored.
        type(second, R.id.et_pwd, "332211");
        assertEquals("两次输入的密码不一致", lastToast());
        assertEquals("", text(second, R.id.et_pwd));
        settle();
        assertNull(me.walletPwdHash);
    }

    @Test
    public void withdrawalPasswordPagesDropRepliesAndFailuresAfterLeaving() {
        String phone = "13955500003";
        ActivityMain main = loginAs(phone);
        Store.User me = user(phone);
        Activity settings = settings(main);
        click(settings, R.id.ll_withdrawal_pwd_manage);
        Activity verify = next(settings);
        type(verify, R.id.et_phone, phone);
        leaveBeforeReplies(() -> {
            click(verify, R.id.tv_get_verify);
            return verify;
        });
        Activity second = passwordConfirmPage(main, phone, "112233");
        leaveBeforeReplies(() -> {
            type(second, R.id.et_pwd, "112233");
            return second;
        });
        assertEquals(sha256(me.id + ":112233"), me.walletPwdHash);

        // Opens the confirm page directly, passing "445566" as if it were the first entry.
        Activity again = openPage(new Intent().putExtra("PARAM_TYPE_CONTENT", ActivityDetail.PAGE_SET_WITHDRAWA_PWD_CONFRIM).putExtra("password", "445566"));
        // The block makes no assertions of its own. It leaves pages right after their actions
        // while serverFails(0, …) is in effect.
        serverFails(0, () -> {
            click(settings, R.id.ll_bind_manage);
            leave(next(settings));
            type(again, R.id.et_pwd, "445566");
            leave(again);
        });
    }

    // ------------------------------------------------------------------ J49

    @Test
    public void changeMyBoundPhoneNumber() {
        String old = "13944440009";
        String fresh = "13944440010";
        ActivityMain main = loginAs(old);
        Store.User me = user(old);
        Activity settings = settings(main);
        click(settings, R.id.ll_bind_manage);
        Activity manage = next(settings);
        // The masked number keeps the first three and last four digits: 13944440009 becomes
        // 139****0009.
        assertEquals("139****0009", text(manage, R.id.tv_phone));
        click(manage, R.id.ll_phone);
        Activity step1 = next(manage);
        assertTrue(page(step1) instanceof FragmentBindPhoneStep1);
        type(step1, R.id.et_phone, old);
        click(step1, R.id.tv_get_verify);
        waitUntil(() -> "发送成功".equals(lastToast()));
        // The code is read from the stub server rather than typed from a fixed value.
        type(step1, R.id.et_verify, server.lastSmsCode(old));
        click(step1, R.id.ll_confirm);
        Activity step2 = next(step1);
        assertTrue(page(step2) instanceof FragmentBindPhoneStep2);
        assertEquals("绑定手机号码", text(step2, R.id.toolbar_title));
        type(step2, R.id.et_phone, fresh);
        click(step2, R.id.tv_get_verify);
        // Step two waits for the server to hold a code for the new number, not for a toast.
        waitUntil(() -> server.lastSmsCode(fresh) != null);
        type(step2, R.id.et_verify, server.lastSmsCode(fresh));
        click(step2, R.id.ll_confirm);
        waitUntil(() -> "绑定成功".equals(lastToast()));
        assertTrue(step2.isFinishing());
        // Both the cached user info and the server's user record must now hold the new number.
        assertEquals(fresh, UserManager.getInstance().getUserInfo().phone);
        assertEquals(fresh, me.phone);
    }

    @Test
    public void phoneChangeRefusesBadInputAnotherNumberAndATakenNumber() {
        String old = "13944440011";
        ActivityMain main = loginAs(old);
        Activity settings = settings(main);
        click(settings, R.id.ll_bind_manage);
        Activity manage = next(settings);
        click(manage, R.id.ll_phone);
        Activity step1 = next(manage);
        type(step1, R.id.et_phone, "12345");
        click(step1, R.id.tv_get_verify);
        assertEquals("手机号格式不正确", lastToast());
        // This other number is refused twice: in step one because it doesn't match the account,
        // and in step two because another account already has it.
        type(step1, R.id.et_phone, "13800000002");
        click(step1, R.id.tv_get_verify);
        waitUntil(() -> "手机号与当前账号绑定的手机号不一致".equals(lastToast()));
        type(step1, R.id.et_phone, old);
        click(step1, R.id.ll_confirm);
        assertEquals("请输入验证码", lastToast());
        click(step1, R.id.tv_get_verify);
        waitUntil(() -> "发送成功".equals(lastToast()));
        type(step1, R.id.et_verify, server.lastSmsCode(old));
        click(step1, R.id.ll_confirm);
        Activity step2 = next(step1);

        // the new number already belongs to another account
        type(step2, R.id.et_phone, "13800000002");
        click(step2, R.id.tv_get_verify);
        waitUntil(() -> "该手机号已被其他账号绑定".equals(lastToast()));
        assertEquals(old, UserManager.getInstance().getUserInfo().phone);
    }

    @Test
    public void phoneChangeDropsRepliesAfterLeavingAndShowsHttpErrors() {
        loginAs("13955500004");
        // Both bind-phone steps are opened directly by page constant, without going through
        // settings.
        Activity step1 = openPage(ActivityDetail.PAGE_SET_BIND_PHONE_STEP1);
        type(step1, R.id.et_phone, "13955500004");
        leaveBeforeReplies(() -> {
            click(step1, R.id.tv_get_verify);
            return step1;
        });
        Activity step2 = openPage(ActivityDetail.PAGE_SET_BIND_PHONE_STEP2);
        type(step2, R.id.et_phone, "13955500005");
        leaveBeforeReplies(() -> {
            click(step2, R.id.tv_get_verify);
            return step2;
        });

        Activity first = openPage(ActivityDetail.PAGE_SET_BIND_PHONE_STEP1);
        Activity second = openPage(ActivityDetail.PAGE_SET_BIND_PHONE_STEP2);
        type(first, R.id.et_phone, "13955500004");
        type(first, R.id.et_verify, "123456");
        type(second, R.id.et_phone, "13955500005");
        type(second, R.id.et_verify, "123456");
        // Four requests fail with 502: a code request and a confirm on each step. The last toast
        // is the generic network one, and neither page finishes.
        serverFails(502, () -> {
            click(first, R.id.tv_get_verify);
            click(first, R.id.ll_confirm);
            click(second, R.id.tv_get_verify);
            click(second, R.id.ll_confirm);
        });
        assertEquals("网络连接失败，请稍后重试", lastToast());
        assertFalse(first.isFinishing() || second.isFinishing());
    }

    // ------------------------------------------------------------------ pages 18 and 44, which no screen opens

    @Test
    public void bankCardPageShowsTheBoundCardAndLeadsToChangingIt() {
        loginAs("13944440012");
        bankCard(user("13944440012"), "招商银行", "6225880012345678");
        Activity cards = openPage(ActivityDetail.PAGE_SET_DEL_BANK);
        RecyclerView list = cards.findViewById(R.id.rl_recycler);
        // The card number is masked down to its last four digits, and exactly one bank name is
        // listed.
        waitUntil(() -> texts(list, R.id.tv_bankcard).contains("**** **** **** 5678"));
        assertEquals("[招商银行]", texts(list, R.id.tv_bank_name).toString());
        rows(list).get(0).findViewById(R.id.tv_band_unbind).performClick();
        // The change button asks for page 17 through the PARAM_TYPE_CONTENT extra. The default of
        // 0 stands for the extra being absent.
        assertEquals(17, nextIntent(cards).getIntExtra("PARAM_TYPE_CONTENT", 0));
    }

    @Test
    public void withdrawalRecordSumsTheMonthsIncomeAndWithdrawals() {
        loginAs("13944440013");
        Store.User u = user("13944440013");
        income(u, 8800, "教练课程收入");
        // Type 0 marks a withdrawal, while income() books type 1. The id ends in "-out", so it
        // cannot clash with the income row's id.
        Store.Ledger out = new Store.Ledger();
        out.id = "h3-" + u.id + "-out";
        out.userId = u.id;
        out.type = 0;
        out.cents = 3000;
        out.desc = "提现";
        out.bankname = "招商银行";
        out.accountcode = "6225880012345678";
        // The timestamp is one millisecond after now, so the withdrawal is stamped later than the
        // income row booked just before.
        out.createdAt = out.updatedAt = System.currentTimeMillis() + 1;
        synchronized (server.store()) {
            server.store().ledger.add(out);
        }
        Activity record = openPage(ActivityDetail.PAGE_WITH_DRAW_RECORD);
        RecyclerView list = record.findViewById(R.id.rl_recycler);
        String month = new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date());
        waitUntil(() -> texts(list).contains(month));
        List<String> shown = texts(list);
        // The month's totals show income 88.00 and withdrawals 30.00. The withdrawal row appears
        // with its masked card, but the income's description does not appear as a row.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "收益 ¥88.00", "提现 ¥30.00", "-30.00", "招商银行 **** **** **** 5678")));
        assertFalse(shown.contains("教练课程收入"));
    }

    // ------------------------------------------------------------------ helpers

    /** The wallet page, once the me tab has fetched the balance the server holds. */
    private static Activity wallet(ActivityMain main, String balance) {
        View me = meTab(main);
        // Waits until the me tab's cached balance matches, so the wallet page opens on the value
        // the server holds.
        waitUntil(() -> balance.equals(UserManager.getInstance().getUserInfo().wallet));
        me.findViewById(R.id.ll_money).performClick();
        Activity money = next(main);
        settle();
        return money;
    }

    /**
     * Opens settings from the me tab and settles before returning.
     */
    private static Activity settings(ActivityMain main) {
        meTab(main).findViewById(R.id.tv_set).performClick();
        Activity settings = next(main);
        settle();
        return settings;
    }

    /** Settings → 设置密码: SMS check of my phone, then the first entry of the password. */
    private static Activity passwordConfirmPage(ActivityMain main, String phone, String password) {
        // The steps run in order: request an SMS code, wait for the send toast, type the code the
        // server recorded, confirm, type the first password entry. The second-entry page is
        // returned.
        Activity settings = settings(main);
        click(settings, R.id.ll_withdrawal_pwd_manage);
        Activity verify = next(settings);
        type(verify, R.id.et_phone, phone);
        click(verify, R.id.tv_get_verify);
        waitUntil(() -> "发送成功".equals(lastToast()));
        type(verify, R.id.et_verify, server.lastSmsCode(phone));
        click(verify, R.id.bt_confirm);
        Activity first = next(verify);
        assertTrue(page(first) instanceof FragmentWithDrawalPWD);
        type(first, R.id.et_pwd, password);
        return next(first);
    }

    /** No screen was asked for (permission prompts, which have no component, aside). */
    private static void assertNoPageOpened(Activity activity) {
        // Drains every started intent. Any intent that names a component fails the test.
        android.content.Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
    }

    private static Store.User user(String phone) {
        // The lookup holds the store's monitor, as every Store access in this class does. An
        // unknown phone number fails the test.
        synchronized (server.store()) {
            Store.User u = server.store().userByPhone(phone);
            assertNotNull("no account for " + phone, u);
            return u;
        }
    }

    /** Money earned, as the server books it (the wallet and a history row). */
    private static void income(Store.User u, long cents, String desc) {
        Store.Ledger l = new Store.Ledger();
        // The id is built from the user id and the amount, so two incomes of the same amount for
        // the same user share an id.
        l.id = "h3-" + u.id + "-" + cents;
        l.userId = u.id;
        l.name = u.username;
        l.type = 1;
        l.cents = cents;
        l.desc = desc;
        l.createdAt = l.updatedAt = System.currentTimeMillis();
        // The balance and the ledger row change under one lock, so they move together.
        synchronized (server.store()) {
            u.walletCents += cents;
            server.store().ledger.add(l);
        }
    }

    private static void bankCard(Store.User u, String bank, String number) {
        Store.BankCard b = new Store.BankCard();
        // Assigning u.bank replaces any earlier card. The holder's ID number is always the same
        // fixed value.
        b.id = "h3-" + u.id;
        b.name = u.username;
        b.bankname = bank;
        b.orgtype = "0";
        b.orgcode = "110101199001011234";
        b.accountcode = number;
        b.createdAt = b.updatedAt = System.currentTimeMillis();
        synchronized (server.store()) {
            u.bank = b;
        }
    }

    /** A listed coach: the kind of user ("super user") who earns money and may bind a card. */
    private static void makeCoach(Store.User u) {
        // The coach is stored under the user's id, with listed set to true.
        Store.Coach c = new Store.Coach();
        c.userId = u.id;
        c.name = u.nickname;
        c.phone = u.phone;
        c.types.add("健身");
        c.listed = true;
        c.createdAt = System.currentTimeMillis();
        synchronized (server.store()) {
            server.store().coaches.put(u.id, c);
        }
    }

    /** A withdrawal password set earlier, kept as the server keeps it. */
    private static void walletPassword(Store.User u, String password) {
        synchronized (server.store()) {
            u.walletPwdHash = sha256(u.id + ":" + password);
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 text, two characters per byte with b & 0xff
     * removing the sign, 64 in all. Any exception becomes an AssertionError.
     */
    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
