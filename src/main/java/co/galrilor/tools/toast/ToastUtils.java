/*
 * Static helper: init stores the application, a ToastBlackStyle and a ToastInterceptor, and show
 * builds a fresh Toast around a rounded TextView styled from them. init must run before show,
 * which reads all three fields.
 */
package co.galrilor.tools.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import co.galrilor.tools.toast.style.BaseToastStyle;
import co.galrilor.tools.toast.style.ToastBlackStyle;

/** Shows toasts in one style; the interceptor drops the ones it refuses. */
public class ToastUtils {
    private static Application application;
    private static BaseToastStyle style;
    private static IToastInterceptor interceptor;

    public static void init(Application app) {
        application = app;
        style = new ToastBlackStyle(app);
        interceptor = new ToastInterceptor();
    }

    public static void show(CharSequence text) {
        Toast toast = new Toast(application);
        // Checked before any view is built; a refused text returns without showing anything.
        if (interceptor.intercept(toast, text)) {
            return;
        }
        TextView view = new TextView(application);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());
        view.setBackground(background);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        // Both horizontal sides use getPaddingStart and both vertical sides use getPaddingTop.
        view.setPadding(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        toast.setView(view);
        // A 21-character text shows long, a 20-character one short.
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
