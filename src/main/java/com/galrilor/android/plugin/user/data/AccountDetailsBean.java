/*
 * Plain data holder with public mutable fields and no behavior; callers set and read fields
 * directly, and any field left unset stays at zero or null.
 */
package com.galrilor.android.plugin.user.data;

public class AccountDetailsBean {
    public int    zd_id;
    public int    gd_id;
    public int    type;
    public float  price_old;
    public float  price_new;
    public String pay_time;
    public String comment;
    public int    guid;
    public int    status;
    public String username;
    public String trad_type;
    public String dingdan;
    public int  test;
    public int  user_type;
    public int  client_type;
    /**
     * Unlike the float price fields, this price is a String, so it must be parsed before any
     * arithmetic.
     */
    public String price;
    public int accid;
    public int sub_type;
    public float price_dama;
    public int   first_pay;
}
