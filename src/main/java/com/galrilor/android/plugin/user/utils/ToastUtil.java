package com.galrilor.android.plugin.user.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts through a single reused Toast instance.
 */

public class ToastUtil {
    private static Toast mToast;
    private static int defaultGravity, defaultYOffset;

    public static void showToast(Context context, String content,boolean isCenter) {
        // Reusing one Toast means a new message replaces the one on screen instead of queuing
        // behind it.
        if (mToast==null) {
            mToast=Toast.makeText(context.getApplicationContext(),content, Toast.LENGTH_SHORT);
            defaultGravity = mToast.getGravity();
            defaultYOffset = mToast.getYOffset();
        }else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // A call without centering puts back the position the Toast was made with.
        if (isCenter){
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setGravity(defaultGravity, 0, defaultYOffset);
        }
        mToast.show();
    }

}
