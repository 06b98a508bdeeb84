/*
 * Payload of ResVeriCode, holding an image string and a vid, both defaulting to empty.
 */
package com.galrilor.android.plugin.user.repositroy.entity

class ResVeriCodeData{

    var img: String = "" // base64
    var vid: String = ""

}
