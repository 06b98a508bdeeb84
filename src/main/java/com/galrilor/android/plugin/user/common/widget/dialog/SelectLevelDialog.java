/*
 * A top-anchored selection dialog that shows two titled three-column grids, a parent list and a
 * child list. The caller supplies their adapters through the public view fields and their titles
 * through the setContentText methods. Both constructors run init, which inflates the layout, binds
 * the views, installs the grid managers, makes taps on the two placeholder views dismiss the
 * dialog, and positions the window. The static setLayoutGravity overloads size and place any
 * Dialog's window and can be used on their own.
 */
package com.galrilor.android.plugin.user.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrilor.android.plugin.user.R;

public class SelectLevelDialog extends Dialog {
    public RelativeLayout dialog_root;
    public View dialog_view_placeholder;
    public View dialog_view_placeholder2;
    public RelativeLayout dialog_rl_content;
    public TextView dialog_tv_title;
    public RecyclerView dialog_recyclerview;
    //child
    public RelativeLayout dialog_rl_content_child;
    public TextView dialog_tv_title_child;
    public RecyclerView dialog_recyclerview_child;
    /**
     * Checked by both placeholder tap handlers before dismissing; it starts true and is
     * independent of the framework's cancel-on-touch-outside flag.
     */
    private boolean cancel = true;

    public SelectLevelDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectLevelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Lets the anonymous click listeners in init dismiss this dialog without qualifying the outer
     * instance.
     */
    protected Dialog self() {
        return this;
    }

    protected void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_level, null, false);
        dialog_root = v.findViewById(R.id.dialog_root_level);
        dialog_view_placeholder = v.findViewById(R.id.dialog_view_placeholder);
        dialog_view_placeholder2 = v.findViewById(R.id.dialog_view_placeholder2);
        dialog_rl_content = v.findViewById(R.id.dialog_rl_content);
        dialog_tv_title = v.findViewById(R.id.dialog_tv_title);
        dialog_recyclerview = v.findViewById(R.id.dialog_recyclerview);
        //child
        dialog_rl_content_child = v.findViewById(R.id.dialog_rl_content_child);
        dialog_tv_title_child = v.findViewById(R.id.dialog_tv_title_child);
        dialog_recyclerview_child = v.findViewById(R.id.dialog_recyclerview_child);
        // Both grids lay out three items per row. setHasFixedSize tells RecyclerView that adapter
        // changes do not alter the list's own size, so it can skip relayout of the container.
        dialog_recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        dialog_recyclerview_child.setLayoutManager(new GridLayoutManager(context, 3));
        dialog_recyclerview.setHasFixedSize(true);
        dialog_recyclerview_child.setHasFixedSize(true);
        // Tapping either placeholder view dismisses the dialog while cancel is true.
        dialog_view_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel) {
                    self().dismiss();
                }
            }
        });
        dialog_view_placeholder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel) {
                    self().dismiss();
                }
            }
        });
        // setLayoutGravity sets the window animation to SelectLevelDialogStyle, so the slide style
        // must be applied after it or it would be overwritten.
        setContentView(v);
        setLayoutGravity(SelectLevelDialog.this,
                Gravity.TOP);
        getWindow().setWindowAnimations(R.style.SelectLevelDialogSlideStyle);
    }

    /**
     * Shortcut for bottom, horizontally centred placement with full width, wrap-content height and
     * the default dim.
     */
    public static void setLayoutGravity(Dialog dialog) {
        setLayoutGravity(dialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Only the first dimAmount value is used; with none, the window keeps its current dim. Width
     * is always match-parent and height wrap-content, and the window animation is reset to
     * SelectLevelDialogStyle, replacing any earlier one.
     */
    public static void setLayoutGravity(Dialog dialog,
                                        int gravity,
                                        float... dimAmount) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (dimAmount.length > 0) {
            lp.dimAmount = dimAmount[0];
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.SelectLevelDialogStyle);
        window.setAttributes(lp);
    }

    /**
     * A width of zero or less falls back to match-parent. For example, width 600 gives a
     * 600-pixel-wide window and width 0 a full-width one, while height stays wrap-content.
     */
    public static void setLayoutGravity(Dialog dialog,
                                        int gravity,
                                        int width,
                                        float... dimAmount) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (dimAmount.length > 0) {
            lp.dimAmount = dimAmount[0];
        }
        if (width > 0) {
            lp.width = width;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.SelectLevelDialogStyle);
        window.setAttributes(lp);
    }

    /**
     * A non-positive width becomes match-parent and a non-positive height becomes wrap-content, so
     * passing 0 for both gives the same result as the overload without sizes.
     */
    public static void setLayoutGravity(Dialog dialog,
                                        int gravity,
                                        int width,
                                        int height,
                                        float... dimAmount) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (dimAmount.length > 0) {
            lp.dimAmount = dimAmount[0];
        }
        if (width > 0) {
            lp.width = width;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (height > 0) {
            lp.height = height;
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setWindowAnimations(R.style.SelectLevelDialogStyle);
        window.setAttributes(lp);
    }

    /**
     * Only forwards to Dialog; it leaves unchanged the cancel field that guards the placeholder
     * taps.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Both title setters need the views bound by init, which every constructor runs.
     */
    public void setContentText(CharSequence text) {
        dialog_tv_title.setText(text);
    }

    public void setContentText_Child(CharSequence text) {
        dialog_tv_title_child.setText(text);
    }
}
