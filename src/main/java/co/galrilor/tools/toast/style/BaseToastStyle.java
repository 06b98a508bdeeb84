/*
 * Abstract look of a toast read by ToastUtils, with helpers converting dp and sp to pixels using
 * the context's display metrics.
 */
package co.galrilor.tools.toast.style;

import android.content.Context;
import android.util.TypedValue;

/** How a toast looks; sizes come in pixels. */
public abstract class BaseToastStyle {
    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    public abstract int getCornerRadius();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();

    public abstract float getTextSize();

    public abstract int getPaddingStart();

    public abstract int getPaddingTop();

    protected int dp2px(float dp) {
        // The cast truncates: 1.5dp at density 3 is 4.5 and becomes 4 px, while sp2px keeps the
        // fraction and also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
