/*
 * Serializable option entry holding display text, a numeric type code and the selection flag that
 * DrawingTypeAdapter reads to pick a background.
 */
package com.galrilor.android.plugin.user.drawmoney;

import java.io.Serializable;

public class DrawingTypeModel implements Serializable {
    public String text = "";
    public int type = 0;
    public boolean is_select = false;

    @Override
    public String toString() {
        return "DrawingTypeModel{" +
                "text='" + text + '\'' +
                ", type=" + type +
                ", is_select=" + is_select +
                '}';
    }
}
