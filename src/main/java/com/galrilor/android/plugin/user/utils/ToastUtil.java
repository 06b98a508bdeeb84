package com.galrilor.android.plugin.user.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts through a single reused Toast instance.
 */

public class ToastUtil {
    private static Toast mToast;

    public static void showToast(Context context, String content,boolean isCenter) {
        // Reusing one Toast means a new message replaces the one on screen instead of queuing
        // behind it.
        if (mToast==null) {
            mToast=Toast.makeText(context,content, Toast.LENGTH_SHORT);
        }else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is never reset on the shared Toast. After one centered call, later calls stay
        // centered even when isCenter is false.
        if (isCenter){
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

}
