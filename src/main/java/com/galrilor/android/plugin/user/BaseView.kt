/*
 * View contract holding a settable presenter reference of generic type T.
 */
package com.galrilor.android.plugin.user

interface BaseView<T> {
    var presenter: T
}
