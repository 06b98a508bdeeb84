/*
 * Keeps one progress dialog, and the context it was built on, in static fields shared by all
 * callers. init first dismisses any dialog already showing, then builds an untitled,
 * non-cancellable dialog holding a spinner on a transparent window. show and dismiss act only when
 * the showing state would change, so repeated calls do nothing.
 */
package co.galrilor.android.commonlib.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** One loading dialog, tied to the screen that last called init. */
public class LoadingView {
    private static Dialog dialog;
    private static Context owner;

    public static void init(Context context) {
        dismiss();
        owner = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Drops the dialog once its screen is going away; another screen's dialog stays. */
    public static void cancel() {
        // A non-Activity owner, or a finishing or destroyed one, falls through and clears both
        // fields.
        if (owner instanceof Activity && !((Activity) owner).isFinishing()
                && !((Activity) owner).isDestroyed()) {
            return;
        }
        dismiss();
        dialog = null;
        owner = null;
    }
}
