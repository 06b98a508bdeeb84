/*
 * Private to this file; each click invokes the stored lambda once.
 */
package com.galrilor.android.plugin.user.regist

import android.view.View

/**
 * Turns a login lambda into a click listener. The clicked view is ignored.
 */
private class RegisterLoginClickListener(val login: () -> Unit): View.OnClickListener {

    override fun onClick(view: View?) {
        login()
    }
}
