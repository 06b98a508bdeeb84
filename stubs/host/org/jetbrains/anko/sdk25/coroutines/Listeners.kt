/*
 * Stand-in of the one Anko listener the plug-in uses: a click handler.
 */
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (View?) -> Unit) {
    // The handler runs at once on the click, whereas Anko launches it as a coroutine on its UI
    // context.
    setOnClickListener { handler(it) }
}
