/*
 * Opens the address from SystemInfoUtilsKt.getServiceUrl in whatever app handles ACTION_VIEW for
 * it.
 */
package com.galrilor.android.plugin.user.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrilor.android.plugin.user.utils.SystemInfoUtilsKt;

public class Common {

    /** Opens the online customer service page (System-service_url). */
    public static void clickCustomerService(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SystemInfoUtilsKt.getServiceUrl()));
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
