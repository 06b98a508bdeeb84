/*
 * Opens RegisterSuccessActivity with uid and code extras and presses its login button: a pair the
 * back end knows signs that user in, caches their user name and closes the screen, while a
 * rejected pair leaves the screen open and signed out, with the reason in a toast.
 */
package com.galrilor.android.plugin.user.regist;

import android.content.Intent;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import co.galrilor.android.test.login.LoginUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterSuccessActivityTest extends PluginTest {

    private RegisterSuccessActivity openWith(String uid, String code) {
        return open(RegisterSuccessActivity.class, new Intent().putExtra("uid", uid).putExtra("code", code));
    }

    @Test
    public void loginButtonLogsInWithTheExtrasAndCloses() {
        RegisterSuccessActivity a = openWith("1002", "QT02CODE");
        click(a, R.id.tv_login);
        await(a::isFinishing);
        assertEquals("quiet02", LoginUtil.INSTANCE.getCacheValue("User-username", "", 0));
        assertTrue(LoginUtil.INSTANCE.isLogin());
    }

    @Test
    public void badPairShowsTheServersReason() {
        RegisterSuccessActivity a = openWith("1002", "WRONG");
        click(a, R.id.tv_login);
        // Failure 8 is what encodeLogin answers for a uid/code pair it does not hold, and the
        // toast puts that number before the reason.
        awaitToast("8 - 登录信息无效，请重新登录");
        assertFalse(a.isFinishing());
        assertFalse(LoginUtil.INSTANCE.isLogin());
    }
}
