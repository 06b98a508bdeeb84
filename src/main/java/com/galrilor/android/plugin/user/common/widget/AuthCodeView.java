/*
 * Custom view that paints its background colour, three random lines and a centred code string; the
 * code comes from the titleText attribute or, when that is absent, from setAuthCode.
 */
package com.galrilor.android.plugin.user.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galrilor.android.plugin.user.R;

import java.util.Random;

/** Draws a random four-digit code over a few lines; setAuthCode draws a new one. */
public class AuthCodeView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int bgColor;
    private final Random random = new Random();
    private String code;

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuthCodeView);
        code = a.getString(R.styleable.AuthCodeView_titleText);
        textPaint.setColor(a.getColor(R.styleable.AuthCodeView_titleTextColor, 0xFF3F51B5));
        textPaint.setTextSize(a.getDimension(R.styleable.AuthCodeView_titleTextSize, 40));
        bgColor = a.getColor(R.styleable.AuthCodeView_acBgColor, Color.WHITE);
        linePaint.setColor(a.getColor(R.styleable.AuthCodeView_lineColor, 0xFFBDBDBD));
        a.recycle();
        if (code == null) {
            setAuthCode();
        }
    }

    public void setAuthCode() {
        // nextInt(9000) gives 0 to 8999, so codes run from 1000 to 9999 and always have four
        // digits.
        code = String.valueOf(1000 + random.nextInt(9000));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        for (int i = 0; i < 3; i++) {
            // Lines are drawn at new random spots on every draw; the +1 keeps the bound positive
            // for a zero-size view and lets an end land on the far edge.
            canvas.drawLine(random.nextInt(getWidth() + 1), random.nextInt(getHeight() + 1),
                    random.nextInt(getWidth() + 1), random.nextInt(getHeight() + 1), linePaint);
        }
        float x = (getWidth() - textPaint.measureText(code)) / 2;
        // Ascent is negative, so with height 100, ascent -30 and descent 8 the baseline is (100 +
        // 30 - 8) / 2 = 61.
        float y = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        canvas.drawText(code, x, y, textPaint);
    }
}
