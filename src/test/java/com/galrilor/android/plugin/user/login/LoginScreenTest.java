/*
 * Exercises the login screen against the test back end. It covers sign-in with the stored name,
 * the form's own checks and the server's rejections, guest trial, quick registration, the
 * navigation links, the online service link and the jump-to-login hook. Every test opens the
 * screen through openWithCode, so the image code and its vid are known before anything is typed.
 * Settings stored before opening decide what the screen shows: the prefilled name and whether the
 * trial, quick-register and service options appear.
 */
package com.galrilor.android.plugin.user.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilor.android.plugin.user.CommCodeKt;
import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.findpassword.ForgetPasswordActivity;
import com.galrilor.android.plugin.user.regist.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import co.galrilor.android.commonlib.ui.TitleBar;
import co.galrilor.android.test.login.LoginUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreenTest extends PluginTest {

    /** Opens the screen and waits for the server's image code. */
    private LoginActivity openWithCode() {
        // Waiting for the first image also means the code request is no longer running when the
        // test types or ends.
        LoginActivity activity = open(LoginActivity.class);
        ImageView image = activity.findViewById(R.id.auther_code_img);
        awaitServerImage(image);
        return activity;
    }

    @Test
    public void signsInWithTheStoredName() {
        setting("User-username", "demo01");
        LoginActivity activity = openWithCode();
        assertTrue(activity.isActive());
        assertEquals("demo01", ((TextView) activity.findViewById(R.id.et_username)).getText().toString());

        type(activity, R.id.et_password, "abc123");
        // lastImageCode is the answer to the image now shown, so this login passes the image
        // check.
        type(activity, R.id.et_vcode, server.lastImageCode());
        click(activity, R.id.tv_login);

        awaitToast("登录成功");
        assertTrue(activity.isFinishing());
        assertTrue(LoginUtil.INSTANCE.isLogin());
        // "1001" is the uid the back end returns for this user; finding it in the login cache
        // shows the server's reply was stored.
        assertEquals("1001", LoginUtil.INSTANCE.getCacheValue("User-uid", "", 0));
    }

    @Test
    public void checksTheFormAndShowsTheServersReasons() {
        LoginActivity activity = openWithCode();
        // Each row is name, password, image code and expected toast, in the order the checks run.
        // The rows are an empty name, a bad name format, an empty password, passwords of 5 and 21
        // characters on either side of the 6 to 20 range, and an image code of a single space,
        // which is treated as empty.
        String[][] cases = {
                {"", "", "", "请输入用户名"},
                {"ab", "", "", "账号格式不正确"},
                {"demo01", "", "", "请输入密码"},
                {"demo01", "12345", "", "密码长度应为6到20位"},
                {"demo01", "123456789012345678901", "", "密码长度应为6到20位"},
                {"demo01", "abc123", " ", "请输入验证码"},
        };
        for (String[] c : cases) {
            // All three fields are retyped on every pass, so each row stands alone and only its
            // first failing check decides the toast.
            type(activity, R.id.et_username, c[0]);
            type(activity, R.id.et_password, c[1]);
            type(activity, R.id.et_vcode, c[2]);
            click(activity, R.id.tv_login);
            assertEquals(c[3], toast());
        }

        // The image code is still unused, so none of the checks above sent anything.
        String vid = server.lastVid();
        type(activity, R.id.et_password, "wrong99");
        type(activity, R.id.et_vcode, server.lastImageCode());
        click(activity, R.id.tv_login);
        // Waits for both the error toast and a new vid, so the refresh after a rejected login is
        // part of what is checked.
        await(() -> toast().contains("用户名或密码错误") && !vid.equals(server.lastVid()));

        String vid2 = server.lastVid();
        type(activity, R.id.et_password, "abc123");
        // The password is correct here, so only the image code, "0000", can be what the server
        // rejects.
        type(activity, R.id.et_vcode, "0000");
        click(activity, R.id.tv_login);
        await(() -> toast().contains("图片验证码错误") && !vid2.equals(server.lastVid()));
        assertFalse(activity.isFinishing());
        assertFalse(LoginUtil.INSTANCE.isLogin());
    }

    @Test
    public void oneKeyTrialSignsInAGuest() {
        // "1" switches the guest trial on; without it the button stays hidden, as the next test
        // shows.
        setting("System-guest_status", "1");
        LoginActivity activity = openWithCode();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_free_trial).getVisibility());

        click(activity, R.id.tv_free_trial);
        await(activity::isFinishing);
        assertTrue(LoginUtil.INSTANCE.isLogin());
        // A guest's cached username starts with "guest".
        assertTrue(LoginUtil.INSTANCE.getCacheValue("User-username", "", 0).startsWith("guest"));
    }

    @Test
    public void trialAndQuickRegisterHideWhenOffAndTrialFailureToasts() {
        // No trial or quick-register setting is stored for this screen, so both buttons are
        // hidden.
        LoginActivity off = openWithCode();
        assertEquals(View.GONE, off.findViewById(R.id.tv_free_trial).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.tv_fast_register).getVisibility());

        setting("System-guest_status", "1");
        LoginActivity activity = openWithCode();
        // Stopping the server after the image code arrived makes only the trial request fail. The
        // screen must toast the network error, stay open and leave nobody logged in.
        server.stop();
        click(activity, R.id.tv_free_trial);
        awaitToast("网络连接失败");
        assertFalse(activity.isFinishing());
        assertFalse(LoginUtil.INSTANCE.isLogin());
    }

    /**
     * Collects every String event posted on the bus while registered, in arrival order.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            seen.add(event);
        }
    }

    @Test
    public void quickRegisterClosesThenPostsTheEvent() {
        setting("System-quick_reg", "1");
        LoginActivity activity = openWithCode();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_fast_register).getVisibility());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            click(activity, R.id.tv_fast_register);
            assertTrue(activity.isFinishing());
            // The screen finishes at once but posts its event later: after 499 ms of idling
            // nothing has arrived, and one more millisecond delivers it, which pins the delay at
            // 500 ms.
            ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
            assertTrue(events.seen.isEmpty());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(List.of("FAST_USER_REG"), events.seen);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void linksOpenForgotPasswordAndRegisterAndBackCloses() {
        // Each link gets a fresh screen, so an activity started or finished by one check cannot
        // affect the next.
        LoginActivity forgot = openWithCode();
        click(forgot, R.id.tv_forget_password);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());

        LoginActivity register = openWithCode();
        ((TitleBar) register.findViewById(R.id.main_titlebar)).getRightTextview().performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        LoginActivity back = openWithCode();
        ((TitleBar) back.findViewById(R.id.main_titlebar)).getLeftImg().performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void onlineServiceIsBusyWithoutAnAddressAndOpensItWithOne() {
        LoginActivity busy = openWithCode();
        click(busy, R.id.tv_online_chat);
        // With no service address stored, the tap only shows the busy toast.
        assertEquals("客服繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Once an address is stored, the tap opens it through an ACTION_VIEW intent whose data is
        // that address.
        setting("System-service_url", "https://service.example/chat");
        LoginActivity activity = openWithCode();
        click(activity, R.id.tv_online_chat);
        Intent started = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://service.example/chat", started.getDataString());
    }

    @Test
    public void jumpLoginOpensTheLoginScreen() {
        // The hook runs without an activity, so the start is recorded on the application; its
        // component must name the plugin's own package.
        CommCodeKt.getJumpLogin().invoke();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("co.galrilor.android.plugin.user", started.getComponent().getPackageName());
    }
}
