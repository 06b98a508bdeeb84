/*
 * Supplies BaseToastStyle with the sizes and colours of a dark toast, converting dp and sp values
 * to pixels for the given context.
 */
package co.galrilor.tools.toast.style;

import android.content.Context;

/**
 * desc   : 黑色Toast 样式
 */
public class ToastBlackStyle extends BaseToastStyle {

    public ToastBlackStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public int getBackgroundColor() {
        // In ARGB form, the top byte 0x88 makes the black background partly transparent.
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        return 0xeeffffff;
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }
}
