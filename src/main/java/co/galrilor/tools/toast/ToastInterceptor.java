/*
 * Reports a toast as intercepted when its text is null or converts to an empty string.
 */
package co.galrilor.tools.toast;

import android.widget.Toast;

/**
 *    desc   : 吐司拦截器实现
 */
public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        return text == null || "".equals(text.toString());
    }
}
