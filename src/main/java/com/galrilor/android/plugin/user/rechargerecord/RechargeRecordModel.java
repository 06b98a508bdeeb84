package com.galrilor.android.plugin.user.rechargerecord;

import com.galrilor.android.plugin.user.drawmoney.DrawingTypeModel;

/** One entry of the recharge type list: the same shape as a drawing type entry. */
public class RechargeRecordModel extends DrawingTypeModel {
}
