/*
 * Checks the account screens end to end against the server that AppTestCase starts. The tests
 * cover login by SMS code, the refusal of bad input, the first WeChat login that binds a phone,
 * failed replies after leaving the bind page, and the agreement link. Each test drives screens
 * through the base class's helpers and reads results from UserManager, the last toast, the
 * activities started and the codes the server recorded. The server keeps its data across tests, so
 * each test uses a phone number of its own.
 */
package net.sourceforge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.activity.ActivityLogin;
import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.fragments.FragmentLoginBindPhone;
import net.sourceforge.UI.fragments.FragmentWebBase;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.jalvovia.model.ThirdAuthModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 login by SMS code, J3 WeChat login, J4 binding a phone on the first WeChat login, J5 the agreement page. */
public class AccountTest extends AppTestCase {

    @Test
    public void smsLoginStoresUserAndOpensMain() {
        ActivityMain main = loginAs("13911110001");
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13911110001", UserManager.getInstance().getUserInfo().phone);
        assertEquals("登录成功", lastToast());
        assertFalse(main.isFinishing());
        // Wrapping the code in quotes matches it only as a quoted value. The test fails if any
        // captured log line contains the quoted code.
        String code = "\"" + server.lastSmsCode("13911110001") + "\"";
        for (org.robolectric.shadows.ShadowLog.LogItem line : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains(code));
        }
    }

    @Test
    public void loginRefusesBadPhoneEmptyCodeAndWrongCode() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        // Seven digits must be refused before any request, so the server records no code for that
        // number.
        type(login, R.id.et_phone, "1391111");
        click(login, R.id.tv_get_verify);
        assertEquals("手机号格式不正确", lastToast());
        assertNull(server.lastSmsCode("1391111"));

        final String phone = "13911110002";
        type(login, R.id.et_phone, phone);
        // A valid phone with no code must be refused locally, with its own toast.
        click(login, R.id.bt_confirm);
        assertEquals("请输入验证码", lastToast());

        click(login, R.id.tv_get_verify);
        // The code request runs asynchronously, so the test waits until the server has recorded a
        // code.
        waitUntil(() -> server.lastSmsCode(phone) != null);
        // The guess always differs from the sent code: if the server sent 0000 the test types
        // 1111, otherwise 0000.
        String wrong = server.lastSmsCode(phone).equals("0000") ? "1111" : "0000";
        type(login, R.id.et_verify, wrong);
        click(login, R.id.bt_confirm);
        // The test waits for any toast that contains this word, without fixing the toast's full
        // text.
        waitUntil(() -> lastToast() != null && lastToast().contains("验证码"));
        assertFalse(UserManager.getInstance().isLogin());
        // The failed login starts no screen, so the login screen stays where it is.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstWechatLoginBindsPhoneThenWechatLogsInDirectly() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        // For a WeChat account with no bound phone, the login screen opens ActivityDetail on the
        // bind page.
        click(login, R.id.bt_wx_login);
        final Activity bind = next(login);
        assertTrue(page(bind) instanceof FragmentLoginBindPhone);

        final String phone = "13911110003";
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_get_verify);
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(bind, R.id.et_verify, server.lastSmsCode(phone));
        // Confirming with the server's code binds the phone, logs in and opens the main screen.
        click(bind, R.id.btn_next);
        assertTrue(next(bind) instanceof ActivityMain);
        assertEquals(phone, UserManager.getInstance().getUserInfo().phone);

        // The server now holds the binding, so a second WeChat login goes straight to the main
        // screen, with no bind page.
        ActivityLogin again = Robolectric.setupActivity(ActivityLogin.class);
        click(again, R.id.bt_wx_login);
        assertTrue(next(again) instanceof ActivityMain);
        assertEquals(phone, UserManager.getInstance().getUserInfo().phone);
    }

    @Test
    public void wechatPhoneBindingDropsFailuresAfterLeaving() {
        ThirdAuthModel model = new ThirdAuthModel();
        model.openId = "h4-openid";
        model.type = "1";
        // The bind page is opened directly, with the auth model in its extras.
        Activity bind = openPage(new Intent().putExtra("PARAM_TYPE_CONTENT", ActivityDetail.PAGE_LOGIN_BIND_PHONE).putExtra("model", model));
        type(bind, R.id.et_phone, "13955500016");
        type(bind, R.id.et_verify, "123456");
        // Status 0 makes the gateway hold both requests until the action ends and then drop them.
        // Because leave destroys the page first, the network failures land on a destroyed page,
        // and the test passes if handling them throws nothing.
        serverFails(0, () -> {
            click(bind, R.id.tv_get_verify);
            click(bind, R.id.btn_next);
            leave(bind);
        });
    }

    @Test
    public void agreementOpensTheWebPageOfItsInitParameter() {
        // Init parameters load from the server asynchronously, so the test waits until the
        // agreement URL is present before clicking.
        waitUntil(() -> !InitParamManager.getInstance().getParamValueByKey("userAgreement").isEmpty());
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        click(login, R.id.ll_option);
        Activity web = next(login);
        assertTrue(page(web) instanceof FragmentWebBase);
        WebView webView = findType(page(web).getView(), WebView.class);
        // The WebView must have loaded exactly the URL held in the init parameter.
        assertEquals(InitParamManager.getInstance().getParamValueByKey("userAgreement"), shadowOf(webView).getLastLoadedUrl());
    }
}
