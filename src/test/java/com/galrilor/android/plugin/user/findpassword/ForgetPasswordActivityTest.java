/*
 * Tests for the forgot-password screen. The screen loads an image code from the server, and a tap
 * on the image fetches a new one. A confirm with the account and the code asks the server for the
 * account's ways and starts FindBackPwdActivity with them. Blank input is rejected at once, and
 * the server's errors are shown as toasts.
 */
package com.galrilor.android.plugin.user.findpassword;

import android.content.Intent;
import android.widget.ImageView;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordActivityTest extends PluginTest {

    private ForgetPasswordActivity openWithImage() {
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        awaitServerImage(activity.findViewById(R.id.auther_code_img));
        return activity;
    }

    /** Asks for a new image by tapping it and waits until the server has drawn it. */
    private void renewImage(ForgetPasswordActivity activity) {
        ImageView image = activity.findViewById(R.id.auther_code_img);
        // The drawable is compared by identity, so any new drawable object counts as a new image.
        Object old = image.getDrawable();
        click(activity, R.id.auther_code_img);
        await(() -> image.getDrawable() != old);
    }

    @Test
    public void goodAccountAndCodeOpenTheWays() {
        ForgetPasswordActivity activity = openWithImage();
        assertTrue(activity.isActive());
        renewImage(activity);
        type(activity, R.id.user_account, "demo01");
        type(activity, R.id.user_yanzheng, server.lastImageCode());
        click(activity, R.id.confirm_tv);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(FindBackPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", next.getStringExtra("username"));
        // The ways string is passed through exactly as it came in the answer.
        assertEquals("1, 2, 3, 4", next.getStringExtra("ScrectList"));
    }

    @Test
    public void checksTheInputAndShowsTheServersAnswers() {
        ForgetPasswordActivity activity = openWithImage();
        // Empty fields are checked without a request, so the toast is read at once, without await.
        click(activity, R.id.confirm_tv);
        assertEquals(activity.getString(R.string.input_account), toast());
        type(activity, R.id.user_account, "demo01");
        // A code made only of spaces counts as empty.
        type(activity, R.id.user_yanzheng, "  ");
        click(activity, R.id.confirm_tv);
        assertEquals(activity.getString(R.string.input_authcode), toast());

        type(activity, R.id.user_yanzheng, "0000"); // no code has a 0
        click(activity, R.id.confirm_tv);
        awaitToast("error : 1-图片验证码错误，请重新获取");

        renewImage(activity);
        // quiet02 has no phone or email bound, so the check answers with that message and starts
        // nothing.
        type(activity, R.id.user_account, "quiet02");
        type(activity, R.id.user_yanzheng, server.lastImageCode());
        click(activity, R.id.confirm_tv);
        awaitToast("此账号未绑定手机号或邮箱，请联系客服");
        assertNull(nextStarted(activity));
    }

    @Test
    public void successWithoutWaysSaysTheAccountHasNone() {
        // The front end answers msg 0 to every request: the image fetch fails and gives its toast,
        // and the account check succeeds with no ways, giving the same toast as for quiet02.
        frontEnd(form -> "{\"msg\":0}");
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        awaitToast(activity.getString(R.string.get_authcode_fail));
        type(activity, R.id.user_account, "demo01");
        type(activity, R.id.user_yanzheng, "1234");
        click(activity, R.id.confirm_tv);
        awaitToast("此账号未绑定手机号或邮箱，请联系客服");
    }
}
