/*
 * Mutable record holder with no behaviour: whole-number fields start at 0, price_dama, price_new
 * and price_old start at 0f, and the text fields, price included, start at null.
 */
package com.galrilor.android.plugin.user.repositroy.entity

class ResTradData {
   var accid = 0
   var client_type = 0
   var comment: String? = null
   var dingdan: String? = null
   var first_pay = 0
   var gd_id = 0
   var guid = 0
   var pay_time: String? = null
   var price: String? = null
   var price_dama = 0f
   var price_new = 0f
   var price_old = 0f
   var status = 0
   var sub_type = 0
   var test = 0
   var trad_type: String? = null
   var type = 0
   var user_type = 0
   var username: String? = null
   var zd_id = 0
}
