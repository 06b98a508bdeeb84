/*
 * Subclasses Gson's TypeToken so that the ResWinRecordData type is kept at runtime.
 */
package com.galrilor.android.plugin.user.winrecord

import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecordData
import com.google.gson.reflect.TypeToken

class BettingRecordDetailsTypeToken : TypeToken<ResWinRecordData>()
