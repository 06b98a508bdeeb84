/*
 * Checks that every section of the agreement screen shows filled-in text: no section is empty or
 * still holds a "%" sign. Every section except xieyi_tv_2 names the app, and the opening section
 * is compared word for word.
 */
package com.galrilor.android.plugin.user.regist;

import android.widget.TextView;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AgreementActivityTest extends PluginTest {

    @Test
    public void everySectionShowsItsTextWithTheAppName() {
        AgreementActivity a = open(AgreementActivity.class);
        int[] ids = {R.id.xieyi_tv, R.id.xieyi_tv_1, R.id.xieyi_tv_2, R.id.xieyi_tv_3, R.id.xieyi_tv_3_6,
                R.id.xieyi_tv_4, R.id.xieyi_tv_5, R.id.xieyi_tv_6, R.id.xieyi_tv_7, R.id.xieyi_tv_8, R.id.xieyi_tv_9};
        for (int id : ids) {
            String text = ((TextView) a.findViewById(id)).getText().toString();
            // A "%" left in the text would show that a format argument was not applied.
            assertFalse(text, text.isEmpty() || text.contains("%"));
            // xieyi_tv_2 is the one section not required to contain the app name.
            assertTrue(text, id == R.id.xieyi_tv_2 || text.contains("会员中心"));
        }
        assertEquals("欢迎您使用会员中心！请您在注册成为会员中心用户之前，仔细阅读以下协议。",
                ((TextView) a.findViewById(R.id.xieyi_tv)).getText().toString());
    }
}
