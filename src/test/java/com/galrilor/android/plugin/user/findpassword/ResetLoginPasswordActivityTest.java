package com.galrilor.android.plugin.user.findpassword;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;
import com.galrilor.android.plugin.user.common.widget.dialog.SecondCommitDialog;
import com.galrilor.android.plugin.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetLoginPasswordActivityTest extends PluginTest {

    /** Passes demo01's trading-password check and opens the screen UpdateSecurity starts. */
    private ResetLoginPasswordActivity openAfterCheck() {
        // Way "T" selects the trading-password check, and "888888" is the code this flow submits
        // for demo01.
        Intent check = new Intent().putExtra("way", "T").putExtra("username", "demo01");
        UpdateSecurityActivity security = open(UpdateSecurityActivity.class, check);
        type(security, R.id.user_trading_code, "888888");
        click(security, R.id.tv_commit);
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it in
        // the next step.
        await(() -> shadowOf(security).peekNextStartedActivity() != null);
        return open(ResetLoginPasswordActivity.class, nextStarted(security));
    }

    private static void submit(ResetLoginPasswordActivity activity, String password, String again) {
        type(activity, R.id.user_login_pwd, password);
        type(activity, R.id.user_confirm_pwd, again);
        click(activity, R.id.tv_commit);
    }

    private static Dialog awaitDialog() {
        // Another dialog may be the latest one, so the wait needs both the SecondCommitDialog type
        // and a showing dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof SecondCommitDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功，请重新登录",
                ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
        return dialog;
    }

    /** Logs demo01 in with the image shown now; answers the image that was shown. */
    private Object login(LoginActivity login, String password) {
        ImageView image = login.findViewById(R.id.auther_code_img);
        awaitServerImage(image);
        type(login, R.id.et_username, "demo01");
        type(login, R.id.et_password, password);
        type(login, R.id.et_vcode, server.lastImageCode());
        // The drawable is taken before the click, so the caller can later wait for a different
        // image.
        Object shown = image.getDrawable();
        click(login, R.id.tv_login);
        return shown;
    }

    @Test
    public void newPasswordIsSetAndOnlyItLogsIn() {
        ResetLoginPasswordActivity activity = openAfterCheck();
        assertTrue(activity.isActive());
        submit(activity, "newpass9", "newpass9");
        // Confirming the dialog must start the login screen with userId demo01 and finish the
        // reset screen.
        awaitDialog().findViewById(R.id.dialog_tv_commit).performClick();

        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", next.getStringExtra("userId"));
        assertTrue(activity.isFinishing());

        LoginActivity login = open(LoginActivity.class, next);
        assertEquals("demo01", text(login, R.id.et_username));
        Object oldImage = login(login, "abc123");
        // Only the end of the toast is checked, so any text in front of the message is accepted.
        await(() -> toast() != null && toast().endsWith("用户名或密码错误"));
        ImageView image = login.findViewById(R.id.auther_code_img);
        await(() -> image.getDrawable() != oldImage);  // a failed login renews the image code
        login(login, "newpass9");
        awaitToast("登录成功");
    }

    @Test
    public void checksThePasswordsAndCancelStays() {
        ResetLoginPasswordActivity activity = openAfterCheck();
        // A password made only of a space counts as empty, just as a blank field does.
        submit(activity, " ", "");
        assertEquals(activity.getString(R.string.input_login_pwd), toast());
        submit(activity, "newpass9", "");
        assertEquals(activity.getString(R.string.input_login_pwd_), toast());
        submit(activity, "newpass9", "newpass8");
        assertEquals(activity.getString(R.string.input_pwd_nosame), toast());

        submit(activity, "newpass9", "newpass9");
        Dialog dialog = awaitDialog();
        // Cancelling only hides the dialog: nothing is started and the screen stays open.
        dialog.findViewById(R.id.dialog_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        // The access code allowed one change only.
        submit(activity, "newpass7", "newpass7");
        awaitToast("error : 6 :: 验证已失效，请重新验证");
    }
}
