/*
 * Tests the registration screen against the test back end. It covers the image code and its
 * renewal, network failure and retry, a sign-up that ends logged in, a taken name, the order of
 * the field checks, which optional rows each setting shows, the invitation row, the agreement line
 * and the links. The screen's current vid is read from its presenter, and server.imageCode(vid)
 * gives the answer for it, so fill can type a valid code without reading the picture. Settings
 * stored before openWithCode shape the layout, so each variant opens a fresh screen.
 */
package com.galrilor.android.plugin.user.regist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galrilor.android.plugin.user.CacheFileUtils;
import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.login.LoginActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import co.galrilor.android.commonlib.ui.TitleBar;
import co.galrilor.android.test.login.LoginUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends PluginTest {

    /** Opens the screen and waits for its image code, so that no request outlives the test. */
    private RegisterActivity openWithCode() {
        RegisterActivity activity = open(RegisterActivity.class);
        ImageView image = activity.findViewById(R.id.auther_code_img);
        awaitServerImage(image);
        return activity;
    }

    /** The vid of the image code the screen shows. */
    private static String vid(RegisterActivity a) {
        // Reads the key held by the screen's presenter; the cast expects mPresenter to be a
        // RegisterPresenter.
        return ((RegisterPresenter) a.mPresenter).getKey();
    }

    /**
     * Fills the required fields, with a fixed invitation code and the answer to the current image.
     * Optional rows are left empty, so callers must not have switched them on.
     */
    private void fill(RegisterActivity a, String name, String pwd, String pwd2) {
        type(a, R.id.et_username, name);
        type(a, R.id.et_password, pwd);
        type(a, R.id.et_password2, pwd2);
        type(a, R.id.et_invitation_code, "INV001");
        type(a, R.id.et_authcode, server.imageCode(vid(a)));
    }

    private static int shown(RegisterActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void showsImageCodeAndRenewsItOnTap() {
        RegisterActivity activity = openWithCode();
        String first = vid(activity);
        ImageView image = activity.findViewById(R.id.auther_code_img);
        // Clearing the drawable first means the wait can only be met by the image the tap brings,
        // not the one already shown.
        image.setImageDrawable(null);
        click(activity, R.id.auther_code_img);
        awaitServerImage(image);
        assertNotEquals(first, vid(activity));
    }

    @Test
    public void unreachableServerShowsTheErrorAndATapRetries() {
        // With the server down from the start, the first image request fails and toasts;
        // startServer brings it back, and a tap on the image must then load a code.
        server.stop();
        RegisterActivity activity = open(RegisterActivity.class);
        awaitToast("网络连接失败");
        startServer();
        ImageView image = activity.findViewById(R.id.auther_code_img);
        click(activity, R.id.auther_code_img);
        awaitServerImage(image);
    }

    @Test
    public void registersThenLogsInWithTheNewUserAndCloses() {
        RegisterActivity activity = openWithCode();
        assertTrue(activity.isActive());
        fill(activity, "newuser7", "pass1234", "pass1234");
        click(activity, R.id.tv_register);
        await(activity::isFinishing);
        assertEquals("newuser7", LoginUtil.INSTANCE.getCacheValue("User-username", "", 0));
        // "1003" is the uid the back end returns for this new name; finding it in the login cache
        // together with isLogin shows the sign-up ended logged in.
        assertEquals("1003", LoginUtil.INSTANCE.getCacheValue("User-uid", "", 0));
        assertTrue(LoginUtil.INSTANCE.isLogin());
    }

    @Test
    public void takenNameShowsTheReasonAndRenewsTheImageCode() {
        RegisterActivity activity = openWithCode();
        String first = vid(activity);
        fill(activity, "demo01", "pass1234", "pass1234");
        ImageView image = activity.findViewById(R.id.auther_code_img);
        // Cleared so the wait below can only be met by the replacement image fetched after the
        // rejection.
        image.setImageDrawable(null);
        click(activity, R.id.tv_register);
        // A taken name yields the server's reason and a fresh image code, while the screen stays
        // open and nobody is logged in.
        awaitToast("用户名已被注册");
        awaitServerImage(image);
        assertNotEquals(first, vid(activity));
        assertFalse(activity.isFinishing());
        assertFalse(LoginUtil.INSTANCE.isLogin());
    }

    private static void rejects(RegisterActivity a, String message) {
        click(a, R.id.tv_register);
        assertEquals(message, toast());
    }

    @Test
    public void checksEachFieldInOrderAndSendsNothingUntilAllPass() {
        // Switching on all five optional rows adds their checks after the image code check.
        for (String key : new String[]{"phone", "wechat", "qq", "email", "realname"}) {
            setting("System-reg_" + key, "1");
        }
        RegisterActivity a = openWithCode();
        // The optional fields get values the screen rejects, so each of their checks fails in turn
        // once reached.
        type(a, R.id.et_password4, "123");
        type(a, R.id.et_password5, "w!");
        type(a, R.id.et_password6, "0123");
        type(a, R.id.et_password7, "u8@");
        type(a, R.id.et_password3, "张a");
        // Each rejects call taps register and expects the toast of the first failing check. Fixing
        // that field moves the failure to the next check, which pins this order: name, password
        // symbol, password length, confirmation, invitation code, image code, phone, wechat, QQ,
        // email, real name and the agreement box.
        rejects(a, "请输入用户名");
        // A name that starts with a digit fails the format check.
        type(a, R.id.et_username, "0bad");
        rejects(a, "请输入正确的用户账号！");
        type(a, R.id.et_username, "newuser8");
        // The "&" check runs before the length check; this 7-character password is long enough and
        // fails on the symbol alone.
        type(a, R.id.et_password, "pa&ss12");
        rejects(a, "特殊符号&暂时不允许,请重新输入!");
        type(a, R.id.et_password, "pa12");
        rejects(a, "密码请输入6-20长度!");
        type(a, R.id.et_password, "pass1234");
        rejects(a, "密码和确认密码不一致");
        type(a, R.id.et_password2, "pass1234");
        rejects(a, "请输入邀请码");
        type(a, R.id.et_invitation_code, "INV001");
        rejects(a, "请输入验证码");
        type(a, R.id.et_authcode, server.imageCode(vid(a)));
        rejects(a, "请输入正确的手机号码!");
        type(a, R.id.et_password4, "13912345678");
        rejects(a, "请输入正确的微信号码!");
        type(a, R.id.et_password5, "wx_user8");
        rejects(a, "请输入正确的QQ号码!");
        type(a, R.id.et_password6, "12345678");
        rejects(a, "请输入正确的邮箱号码!");
        type(a, R.id.et_password7, "u8@example.com");
        rejects(a, "请输入正确的真实姓名!");
        type(a, R.id.et_password3, "张三");
        // The box starts checked, so this click unchecks it to reach the agreement toast, and the
        // next click checks it again.
        click(a, R.id.cb_confirm);
        rejects(a, "请勾选服务协议");
        click(a, R.id.cb_confirm);
        click(a, R.id.tv_register);
        // the image code is used up by one check, so this passes only if nothing was sent before
        await(a::isFinishing);
        assertEquals("newuser8", LoginUtil.INSTANCE.getCacheValue("User-username", "", 0));
    }

    @Test
    public void optionalRowsShowOnlyWhenTheirSettingIsOne() {
        // "1" shows a row; "0", or no setting at all, hides it, and the QQ divider line hides with
        // the QQ row.
        setting("System-reg_phone", "1");
        setting("System-reg_email", "1");
        setting("System-reg_qq", "0");
        RegisterActivity a = openWithCode();
        assertEquals(View.VISIBLE, shown(a, R.id.mLLPhone));
        assertEquals(View.VISIBLE, shown(a, R.id.mLLWeEmail));
        assertEquals(View.GONE, shown(a, R.id.mLLWeQQ));
        assertEquals(View.GONE, shown(a, R.id.mLLWeQQLine));
        assertEquals(View.GONE, shown(a, R.id.mLLWeChat));
        assertEquals(View.GONE, shown(a, R.id.mLLName));
    }

    @Test
    public void invitationRowShowsOnlyWithoutABindSource() throws Exception {
        // A stored code fills the invitation field and leaves the row visible.
        setting("Url-codeString", "URL123");
        RegisterActivity a = openWithCode();
        assertEquals(View.VISIBLE, shown(a, R.id.ll_invitation));
        assertEquals("URL123", text(a, R.id.et_invitation_code));

        // A bind parameter hides the invitation row.
        setting("System-bind_param", "BIND1");
        assertEquals(View.GONE, shown(openWithCode(), R.id.ll_invitation));

        // With the setting emptied, a value in the open-install cache file still hides the row on
        // its own.
        setting("System-bind_param", "");
        File open = CacheFileUtils.INSTANCE.getACacheFile("open_install_bind_param");
        open.getParentFile().mkdirs();
        Files.write(open.toPath(), "OPEN1".getBytes());
        assertEquals(View.GONE, shown(openWithCode(), R.id.ll_invitation));
    }

    @Test
    public void agreementLineNamesTheWebTitleElseTheAppName() {
        // With no web title stored, the line names the app; a stored web title replaces the app
        // name.
        assertEquals("我已阅读并同意《会员中心用户协议》", text(openWithCode(), R.id.tv_agreement));
        setting("System-web_title", "星河");
        assertEquals("我已阅读并同意《星河用户协议》", text(openWithCode(), R.id.tv_agreement));
    }

    @Test
    public void linksOpenTheAgreementAndTheLoginScreen() {
        RegisterActivity a = openWithCode();
        click(a, R.id.tv_agreement);
        assertEquals(AgreementActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(a.isFinishing());

        ((TitleBar) a.findViewById(R.id.main_titlebar)).getRightTextview().performClick();
        // The title bar's right text opens login and finishes the screen, while the agreement link
        // leaves the screen open.
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        RegisterActivity b = openWithCode();
        click(b, R.id.tv_tv_direct_login);
        assertEquals(LoginActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void serviceLinkOpensTheServiceElseSaysBusy() {
        // With no service address stored, the service link only shows the busy toast.
        RegisterActivity a = openWithCode();
        click(a, R.id.tv_tv_service);
        assertEquals("客服繁忙，请稍后再试", toast());

        setting("System-service_url", "https://service.example/chat");
        RegisterActivity b = openWithCode();
        click(b, R.id.tv_tv_service);
        Intent started = nextStarted(b);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://service.example/chat", started.getDataString());
    }
}
