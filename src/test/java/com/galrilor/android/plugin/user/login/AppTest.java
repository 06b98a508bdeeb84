/*
 * Checks the toast path behind ToastUtils.show: an empty message produces no toast at all, and a
 * non-empty one appears as a TextView with near-opaque white text (alpha 0xee) on a
 * GradientDrawable of black at alpha 0x88.
 */
package com.galrilor.android.plugin.user.login;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.galrilor.android.plugin.user.PluginTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import co.galrilor.tools.toast.ToastUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AppTest extends PluginTest {

    @Test
    public void toastsGoThroughTheInterceptorAndTheBlackStyle() {
        // The empty string is dropped before any toast is built, so ShadowToast has nothing
        // recorded.
        ToastUtils.show("");
        assertNull(ShadowToast.getLatestToast());

        ToastUtils.show("你好");
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("你好", view.getText().toString());
        assertEquals(0xeeffffff, view.getCurrentTextColor());
        assertEquals(0x88000000, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    }
}
