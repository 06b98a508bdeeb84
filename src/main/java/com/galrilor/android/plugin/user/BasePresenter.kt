/*
 * Presenter contract requiring a single no-argument teardown callback, onDestory.
 */
package com.galrilor.android.plugin.user

interface BasePresenter {
    fun onDestory()
}
