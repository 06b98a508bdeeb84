/*
 * Builds the bar in code: a RelativeLayout holding a back ImageView pinned left, a title TextView
 * centred and a right TextView pinned right, then applies the titleText, rightText,
 * rightTextVisible and leftImgVisible attributes. Callers reach the side views through the getters
 * and click setters, and change the bar later with setTitleText, setRightText or
 * addTitleCenterView.
 */
package co.galrilor.android.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrilor.android.commonlib.title.R;

/**
 * A screen's title bar: a back image on the left, a title (or a custom centre view) and a text on
 * the right.
 */
public class TitleBar extends RelativeLayout {
    private final ImageView leftImg;
    private final TextView titleView;
    private final TextView rightTextview;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFD32F2F);
        // 12dp in pixels for this screen, e.g. 36 px at density 3, used around the back image and
        // beside the right text.
        int pad = dp(12);

        leftImg = new ImageView(context);
        leftImg.setImageResource(android.R.drawable.ic_media_previous);
        leftImg.setPadding(pad, pad, pad, pad);
        // Full bar height plus padding gives the back image a touch area as tall as the bar.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftImg, lp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightTextview = new TextView(context);
        rightTextview.setTextColor(Color.WHITE);
        rightTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextview.setGravity(Gravity.CENTER_VERTICAL);
        rightTextview.setPadding(pad, 0, pad, 0);
        rightTextview.setCompoundDrawablePadding(dp(4));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextview, lp);

        // Read after the children exist because the attributes set their text and visibility;
        // unless the XML says otherwise the right text is hidden and the back image shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getString(R.styleable.TitleBar_titleText));
        rightTextview.setText(a.getString(R.styleable.TitleBar_rightText));
        rightTextview.setVisibility(a.getBoolean(R.styleable.TitleBar_rightTextVisible, false) ? VISIBLE : GONE);
        leftImg.setVisibility(a.getBoolean(R.styleable.TitleBar_leftImgVisible, true) ? VISIBLE : GONE);
        a.recycle();
    }

    private int dp(int value) {
        // Rounds instead of truncating: 4dp at density 2.625 is 10.5 and becomes 11 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public TextView getRightTextview() {
        return rightTextview;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /** Shows text on the right with optional left and right drawables (0 for none). */
    public void setRightText(CharSequence text, int leftDrawable, int rightDrawable) {
        rightTextview.setText(text);
        // Drawables are resource ids drawn at their own size; top and bottom are always cleared.
        rightTextview.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
        rightTextview.setVisibility(VISIBLE);
    }

    /** Puts a custom view in the centre in place of the title. */
    public void addTitleCenterView(View view, LayoutParams params) {
        // The centring rule is added to the caller's params, overriding any position they asked
        // for; the title view is hidden rather than removed.
        params.addRule(CENTER_IN_PARENT);
        titleView.setVisibility(GONE);
        addView(view, params);
    }

    public void setOnLeftImageClick(OnClickListener listener) {
        leftImg.setOnClickListener(listener);
    }

    public void setOnRightTextClick(OnClickListener listener) {
        rightTextview.setOnClickListener(listener);
    }
}
