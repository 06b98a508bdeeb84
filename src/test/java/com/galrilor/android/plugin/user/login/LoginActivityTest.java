/*
 * Covers the login screen's image code. It is fetched from the test back end when the screen
 * opens. A failed fetch toasts a network error and shows a refresh icon, and a tap fetches again.
 * A reply without picture data leaves a BitmapDrawable with no bitmap in the view.
 */
package com.galrilor.android.plugin.user.login;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galrilor.android.plugin.user.PluginTest;
import com.galrilor.android.plugin.user.R;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends PluginTest {

    @Test
    public void imageCodeComesFromTheServerAndATapAsksAgain() {
        LoginActivity activity = open(LoginActivity.class);
        ImageView image = activity.findViewById(R.id.auther_code_img);
        awaitServerImage(image);
        // lastVid names the image the server last issued, so a different value after the retry
        // proves a new request was answered.
        String firstVid = server.lastVid();

        // With the back end gone the user is told and sees the refresh icon.
        server.stop();
        image.performClick();
        awaitToast("网络连接失败");
        assertEquals(R.drawable.ic_refreshcode, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A tap on it asks for a new image.
        server = BackendServer.start();
        // The restarted server's address is written back to the property the screen reads for its
        // back end before the retry tap.
        System.setProperty("user.backend.url", server.url());
        image.performClick();
        awaitServerImage(image);
        assertNotEquals(firstVid, server.lastVid());
    }

    @Test
    public void imageAnswerWithoutAPictureLeavesTheImageEmpty() {
        // The stub answers every request with success and a vid but no image field.
        frontEnd(form -> "{\"msg\":0,\"data\":{\"vid\":\"v1\"}}");
        ImageView image = open(LoginActivity.class).findViewById(R.id.auther_code_img);
        // Polls until the view holds a BitmapDrawable whose bitmap is null.
        await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() == null);
    }
}
