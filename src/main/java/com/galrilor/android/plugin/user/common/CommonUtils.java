/*
 * Decodes a Base64 string into a Bitmap, returning null when the string is empty or decoding
 * fails.
 */
package com.galrilor.android.plugin.user.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class CommonUtils {

    /**
     * 解析base64
     */
    public static Bitmap decoderBase64(String base64Code) {
        Bitmap bm = null;
        // The argument must be non-null, since isEmpty runs before the try block.
        if (!base64Code.isEmpty()) {
            try {
                byte[] base64Bytes = Base64.decode(base64Code, Base64.DEFAULT);
                // decodeByteArray yields null when the bytes are not a readable image.
                bm = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            } catch (Exception ex) {

            }
        }
        return bm;
    }
}
