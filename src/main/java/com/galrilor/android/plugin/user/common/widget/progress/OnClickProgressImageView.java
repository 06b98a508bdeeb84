/*
 * Image view that spins its current drawable as a short loading cue when clicked. start is the
 * only entry point, and it does nothing while no drawable is set.
 */
package com.galrilor.android.plugin.user.common.widget.progress;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点击时显示转动的loading效果
 */
@SuppressLint("AppCompatCustomView")
public class OnClickProgressImageView extends ImageView {
    private ObjectAnimator animator;

    public OnClickProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnClickProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnClickProgressImageView(Context context) {
        this(context, null);
    }

    public void start() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (animator != null) {
                animator.cancel();
            }
            // Rotates from 0 to 360 degrees in 200 ms. A repeat count of 1 plays the animation
            // twice, so one call spins two turns over about 400 ms. Any run still in progress is
            // cancelled first, so rotations never stack.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
            animator.setDuration(200);
            animator.setRepeatCount(1);
            animator.start();
        }

    }

}
