/*
 * Smoke tests. Each activity is opened with the extras it reads and must contain its key view ids.
 * The hand-written R classes are also checked against the resource table Robolectric loads for the
 * plug-in's package, both for plain ids and for styleable attribute arrays.
 */
package com.galrilor.android.plugin.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.galrilor.android.plugin.user.accountdetails.WinningDetailsActivity;
import com.galrilor.android.plugin.user.drawmoney.DrawingRecordActivity;
import com.galrilor.android.plugin.user.drawmoney.DrawingRecordItemActivity;
import com.galrilor.android.plugin.user.findpassword.FindBackPwdActivity;
import com.galrilor.android.plugin.user.findpassword.ForgetPasswordActivity;
import com.galrilor.android.plugin.user.findpassword.ResetLoginPasswordActivity;
import com.galrilor.android.plugin.user.findpassword.UpdateSecurityActivity;
import com.galrilor.android.plugin.user.login.LoginActivity;
import com.galrilor.android.plugin.user.rechargerecord.RechargeRecordActivity;
import com.galrilor.android.plugin.user.rechargerecord.RechargeRecordItemActivity;
import com.galrilor.android.plugin.user.regist.AgreementActivity;
import com.galrilor.android.plugin.user.regist.RegisterActivity;
import com.galrilor.android.plugin.user.regist.RegisterSuccessActivity;
import com.galrilor.android.plugin.user.winrecord.BettingRecordDetailsActivity;
import com.galrilor.android.plugin.user.winrecord.WinningRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every screen opens with the extras it needs and shows its main views. */
public class ScreensTest extends PluginTest {

    /**
     * Every listed id must resolve in the opened activity; a failure names the screen's simple
     * class name.
     */
    private void opens(Class<? extends Activity> screen, Intent intent, int... views) {
        Activity activity = open(screen, intent);
        for (int id : views) {
            assertNotNull(screen.getSimpleName() + " lacks a view", activity.findViewById(id));
        }
    }

    @Test
    public void everyScreenOpens() {
        // The sign-in comes first because the record screens are opened here too, and
        // WinningDetailsActivityTest shows that one of them starts the login screen when no user
        // is stored.
        signInDemoUser();
        opens(LoginActivity.class, new Intent(), R.id.et_username, R.id.et_password, R.id.et_vcode, R.id.tv_login);
        opens(RegisterActivity.class, new Intent(), R.id.et_username, R.id.et_password2, R.id.cb_confirm, R.id.tv_register);
        opens(RegisterSuccessActivity.class, new Intent().putExtra("uid", "1001").putExtra("code", "DM01CODE"), R.id.tv_login);
        opens(AgreementActivity.class, new Intent(), R.id.xieyi_tv, R.id.xieyi_tv_9);
        opens(ForgetPasswordActivity.class, new Intent(), R.id.user_account, R.id.user_yanzheng, R.id.confirm_tv);
        opens(FindBackPwdActivity.class, new Intent().putExtra("username", "demo01").putExtra("ScrectList", "2, 3"), R.id.rl_way_2, R.id.rl_way_3);
        opens(UpdateSecurityActivity.class, new Intent().putExtra("username", "demo01").putExtra("way", "E"), R.id.user_email, R.id.tv_commit);
        opens(ResetLoginPasswordActivity.class, new Intent().putExtra("username", "demo01").putExtra("data", "x"), R.id.user_login_pwd, R.id.user_confirm_pwd);
        opens(RechargeRecordActivity.class, new Intent(), R.id.swipeLayout, R.id.rv_list);
        // The data extras are small JSON objects with only a few fields, and the item screens must
        // open with just those fields.
        opens(RechargeRecordItemActivity.class, new Intent().putExtra("data", "{\"order\":\"R1\",\"pay_price\":\"10\"}"), R.id.tv_dingdan, R.id.tv_to_account_really);
        opens(DrawingRecordActivity.class, new Intent(), R.id.swipeLayout, R.id.rv_list);
        opens(DrawingRecordItemActivity.class, new Intent().putExtra("data", "{\"order\":\"T1\",\"status\":\"2\"}"), R.id.tv_dingdan, R.id.tv_state);
        opens(WinningRecordActivity.class, new Intent(), R.id.swipeLayout, R.id.rv_list);
        opens(BettingRecordDetailsActivity.class, new Intent().putExtra("data", "{\"gameid\":\"1\",\"win\":\"\",\"status\":0}"), R.id.tv_title, R.id.tv_again);
        opens(WinningDetailsActivity.class, new Intent(), R.id.swipeLayout, R.id.rv_list);
    }

    /** The hand-written R files hold the ids the packaged resource table gives. */
    @Test
    public void handWrittenIdsMatchThePackagedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int matched = 0;
        for (Class<?> type : R.class.getClasses()) {
            // The styleable fields hold int arrays and attribute indices rather than resource ids,
            // so they are compared separately further down.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                // getIdentifier returns 0 when the package has no resource of that name and type,
                // and such fields are skipped rather than failed.
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "co.galrilor.android.plugin.user");
                if (id != 0) {
                    // getInt(null) reads the static constant, and it must equal the id from the
                    // resource table exactly.
                    assertEquals(type.getSimpleName() + "." + field.getName(), id, field.getInt(null));
                    matched++;
                }
            }
        }
        // Requiring more than 250 matches keeps the loop from passing trivially if the lookup
        // matched nothing, for example with a wrong package name.
        assertTrue("matched " + matched, matched > 250);
        // Loads the R$styleable class of the package name used for the lookup above, so its arrays
        // can be compared with the hand-written ones by field name.
        Class<?> styleable = Class.forName("co.galrilor.android.plugin.user.R$styleable");
        for (String name : new String[]{"TitleBar", "CircleImageView", "AuthCodeView"}) {
            assertArrayEquals(name, (int[]) styleable.getField(name).get(null), (int[]) R.styleable.class.getField(name).get(null));
        }
        // The library R classes must hold the same arrays, so the same attributes are read
        // whichever class the code refers to.
        assertArrayEquals(co.galrilor.android.commonlib.title.R.styleable.TitleBar, R.styleable.TitleBar);
        assertArrayEquals(co.galrilor.commonlib.circleimage.R.styleable.CircleImageView, R.styleable.CircleImageView);
    }
}
