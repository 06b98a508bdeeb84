package com.galrilor.android.plugin.user.login;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends PluginTest {

    @Test
    public void showsTheServersImageCode() {
        LoginActivity activity = open(LoginActivity.class);
        ImageView image = activity.findViewById(R.id.auther_code_img);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(server.lastImageCode() != null);
    }
}
