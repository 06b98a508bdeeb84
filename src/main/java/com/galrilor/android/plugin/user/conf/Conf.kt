/*
 * Applies the button styles to TextViews in code: state-list backgrounds and colour lists keyed on
 * the pressed state, with the empty state set as the fallback.
 */
package com.galrilor.android.plugin.user.conf

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.utils.getCacheValue

/**
 * StateListDrawable and ColorStateList take the first matching entry and the empty set matches any
 * state, so pressed must come first.
 */
private val pressed = intArrayOf(android.R.attr.state_pressed)

/** The main button look: white text on the theme red, darker while pressed. Callable as setDefLoginBtnSelector(tv) and tv.setDefLoginBtnSelector(). */
val setDefLoginBtnSelector: TextView.() -> Unit = {
    background = StateListDrawable().apply {
        addState(pressed, ColorDrawable(context.resources.getColor(R.color.colorPrimaryDark)))
        addState(intArrayOf(), ColorDrawable(context.resources.getColor(R.color.default_red)))
    }
    setTextColor(context.resources.getColor(R.color.white))
}

/** The second button look: a red outline on white, grey while pressed. */
fun writeDefBtnSelector(tv: TextView) {
    val red = tv.context.resources.getColor(R.color.default_red)
    // Each state gets its own GradientDrawable with a 2 px red outline and 6 px corners; only the
    // fill differs.
    fun shape(fill: Int) = GradientDrawable().apply { setColor(fill); setStroke(2, red); cornerRadius = 6f }
    tv.background = StateListDrawable().apply {
        addState(pressed, shape(tv.context.resources.getColor(R.color.line_gray)))
        addState(intArrayOf(), shape(tv.context.resources.getColor(R.color.white)))
    }
}

/** Red text, darker while pressed, for buttons drawn by writeDefBtnSelector. */
fun setTvDefaultColor(tv: TextView) {
    val res = tv.context.resources
    // Parallel arrays: pressed maps to colorPrimaryDark, every other state to default_red.
    tv.setTextColor(ColorStateList(arrayOf(pressed, intArrayOf()),
            intArrayOf(res.getColor(R.color.colorPrimaryDark), res.getColor(R.color.default_red))))
}

/** Base address of the game images (poker cards), set by the host. */
fun getOssImageVHoldUrl(): String = getCacheValue("Url-ossImageVHoldUrl")
