/*
 * Serializable bean for one selectable entry, holding a tag, type, display text, selection flag
 * and several other string and int values behind plain getters and setters. DetailsTypeAdapter
 * reads the text and selection flag to draw each row.
 */
package com.galrilor.android.plugin.user.accountdetails;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * A fixed serial version keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String _tag;      //类别Tag

    private String base_type; //参数类别

    private String base_text; //标题

    private String base_speed;

    private int base_tab;
    /**
     * Decides whether the adapter draws this entry with the selected or the unselected background.
     */
    private boolean base_select;    //是否选中
    private int base_current;   //记录当前

    private String base_js;

    /**
     * The accessors for _tag are named getTag and setTag rather than after the field.
     */
    public String getTag() {
        return _tag;
    }

    public void setTag(String tag) {
        this._tag = tag;
    }

    public String getBase_type() {
        return base_type;
    }

    public void setBase_type(String base_type) {
        this.base_type = base_type;
    }

    public String getBase_text() {
        return base_text;
    }

    public void setBase_text(String base_text) {
        this.base_text = base_text;
    }

    public int getBase_tab() {
        return base_tab;
    }

    public void setBase_tab(int base_tab) {
        this.base_tab = base_tab;
    }

    public boolean isBase_select() {
        return base_select;
    }

    public void setBase_select(boolean base_select) {
        this.base_select = base_select;
    }

    public int getBase_current() {
        return base_current;
    }

    public void setBase_current(int base_current) {
        this.base_current = base_current;
    }

    public String getBase_speed() {
        return base_speed;
    }

    public void setBase_speed(String base_speed) {
        this.base_speed = base_speed;
    }

    public String getBase_js() {
        return base_js;
    }

    public void setBase_js(String base_js) {
        this.base_js = base_js;
    }

    @Override
    public String toString() {
        // Prints all eight fields; base_type is printed without the quotes that wrap the other
        // string fields.
        return "BaseModel{" +
                "base_text='" + base_text + '\'' +
                ", base_select=" + base_select +
                ", base_current=" + base_current +
                ", base_tab=" + base_tab +
                ", base_type=" + base_type +
                ", _tag='" + _tag + '\'' +
                ", base_js='" + base_js + '\'' +
                ", base_speed='" + base_speed + '\'' +
                '}';
    }
}
