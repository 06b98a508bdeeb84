/*
 * Builds and immediately shows a full-width dialog anchored to the bottom of the screen from a
 * layout resource, then hands back the inflated view so callers can find and wire its children.
 * initBottomDialog must run first: it inflates the layout and calls showDialog, which creates the
 * Dialog; getViewLayout and dismissDialog only read the fields it fills.
 */
package com.galrilor.android.plugin.user.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog {

    private Context mContext;
    private View mLayout;
    private int theme;
    private Dialog dialog;
    private boolean isTouchOutside;   //点击外部是否能取消dialog

    /**
     * Each call inflates a fresh view and creates a new Dialog, replacing the stored references,
     * so dismissDialog reaches only the most recent one.
     */
    public void initBottomDialog(Context context, int layout, int theme,boolean isTouchOutside) {
        this.mContext = context;
        this.isTouchOutside = isTouchOutside;
        // 得到加载view
        mLayout = View.inflate(context, layout, null);
        this.theme = theme;
        this.showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(mContext,theme);
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        dialog.setContentView(mLayout);
        // 获得window窗口的属性
        Window window = dialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置窗口宽度为屏幕宽度
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = display.getWidth();
        // 设置窗口显示在底部
        wl.gravity = Gravity.BOTTOM;
        // 将属性设置给窗体
        window.setAttributes(wl);
        dialog.show();// 显示对话框
    }

    //获取dialog  里面的布局
    public View getViewLayout(){
        return mLayout;
    }

    //dialog,dimess
    public void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
