/*
 * Holds a bank's id and name, both strings defaulting to empty.
 */
package com.galrilor.android.plugin.user.repositroy.entity

data class Bank(
    var id: String = "",
    var name :String = ""
)
