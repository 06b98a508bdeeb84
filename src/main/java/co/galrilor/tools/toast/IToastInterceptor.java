/*
 * ToastUtils asks this before styling; true means the toast is dropped.
 */
package co.galrilor.tools.toast;

import android.widget.Toast;

/** Decides whether a toast is left unshown. */
public interface IToastInterceptor {
    boolean intercept(Toast toast, CharSequence text);
}
