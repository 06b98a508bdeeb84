/*
 * Builds the BXRequest objects for the user plugin's account calls: login, guest and full
 * registration, several log queries, trade types and the password-recovery steps. Each builder
 * creates a fresh BXRequest and marks it as a post. It copies the tag into obj and into the "ac"
 * parameter, then fills paramMap from the caller's strings, so a caller only picks a builder and
 * hands the result on. Only loginReq reads shared state: it pulls one value from a cache service
 * reached through RePlugin before the request is built.
 */
package com.galrilor.android.plugin.user.http

import a.b.c.d.e.http.BXRequest

import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.sdk.binder.ICache

import java.util.HashMap

/**
 * obj = tag reads the tag set just above inside apply, so these two lines must stay in this order,
 * otherwise obj would copy whatever tag BXRequest starts with.
 */
fun getEncodeLoginReq(uid: String, code: String): BXRequest {
    return BXRequest().apply {
        tag = "encodeLogin"
        method = "post"
        obj = tag
        reqFlag = 11
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["uid"] = uid
            this["code"] = code
        }
    }
}

/**
 * The tag can be overridden so that several image requests can be told apart, but ac stays
 * "getVerifyImage" whatever tag is given. This is the only builder here that sets tryCount, to 10.
 */
fun getVeriCodeReq(currentTag: String = "getVerifyImage"): BXRequest {
    return BXRequest().apply {
        tag = currentTag
        method = "post"
        tryCount = 10
        obj = tag
        reqFlag = 15
        paramMap = HashMap<String, String>().apply {
            this["ac"] = "getVerifyImage"
        }
    }
}

fun regGuestUserReq(tg_code: String): BXRequest {
    return BXRequest().apply {
        tag = "regGuestUser"
        method = "post"
        obj = tag
        reqFlag = 11
        paramMap = HashMap<String, String>().apply {

            this["ac"] = tag
            this["tg_code"] = tg_code

        }
    }
}

/**
 * Looks up the binder published as "ICache" by the cache plugin. When it is null the cache is
 * skipped and enom keeps its initial value. Otherwise getModelValue reads "enomString" from the
 * "Url" model, with that same value as the default.
 */
fun loginReq(username: String, password: String, vcode: String, vid: String): BXRequest {
    var service = RePlugin.fetchBinder("a.b.c.d.e.cache", "ICache")

    var enom = ""
    if (service != null) {
        var cache = ICache.Stub.asInterface(service);
        enom = cache.getModelValue("Url", "enomString", "")
    }
    return BXRequest().apply {
        tag = "userLogin"
        method = "post"
        obj = tag
        reqFlag = 11
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            // Only the username is trimmed, so " user1 " goes out as "user1", while password,
            // vcode and vid are sent exactly as given.
            this["username"] = username.trim()
            this["password"] = password
            this["vcode"] = vcode
            this["vid"] = vid
            this["enom"] = enom
        }
    }
}

/**
 * Unlike loginReq, enom is taken from the caller here rather than from the cache service.
 */
fun regUserReq(username: String, password: String, invite_code: String, domain: String, enom: String, vcode: String, vid: String, personInfoMaps: Map<String, String>): BXRequest {
    return BXRequest().apply {
        tag = "regUser"
        method = "post"
        obj = tag
        reqFlag = 11
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username.trim()
            this["password"] = password
            this["tg_code"] = invite_code.trim()
            this["domain"] = domain
            this["enom"] = enom
            this["vcode"] = vcode
            this["vid"] = vid
            // putAll runs last, so an entry in personInfoMaps whose key matches one set above
            // replaces it; e.g. a "domain" entry of "x" overrides the domain argument.
            this.putAll(personInfoMaps)
        }
    }
}

/**
 * This builder and the three other log builders below share reqFlag 31 and pass pageid and
 * lasttime through untouched.
 */
fun getUserTouzhuLogReq(type: String, pageid: String, lasttime: String): BXRequest {
    return BXRequest().apply {
        tag = "getUserTouzhuLog"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["type"] = type
            this["pageid"] = pageid
            this["lasttime"] = lasttime
        }
    }
}

fun getUserCzLogReq(type: String, pageid: String, lasttime: String): BXRequest {
    return BXRequest().apply {
        tag = "getUserCzLog"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            // The type argument is sent under the key "status", not "type".
            this["status"] = type
            this["pageid"] = pageid
            this["lasttime"] = lasttime
        }
    }
}

/**
 * Carries no parameter besides ac.
 */
fun getTradTypeReq(): BXRequest {
    return BXRequest().apply {
        tag = "getTradType"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag

        }
    }
}

fun GetUserTradLogReq(type: String, sub_type: String, pageid: String, lasttime: String): BXRequest {
    return BXRequest().apply {
        tag = "GetUserTradLog"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["type"] = type
            this["sub_type"] = sub_type
            this["pageid"] = pageid
            this["lasttime"] = lasttime

        }
    }
}

fun getUserTKLogReq(status: String, pageid: String, lasttime: String): BXRequest {
    return BXRequest().apply {
        tag = "getUserTKLog"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["status"] = status
            this["pageid"] = pageid
            this["lasttime"] = lasttime
        }
    }
}

/***************找回密码**********************/
fun FPgetAccountScrectListReq(username: String, vid: String, vcode: String): BXRequest {
    // Uses reqFlag 15 like getVeriCodeReq, and sends the username without trimming, unlike
    // loginReq.
    return BXRequest().apply {
        tag = "FPgetAccountScrectList"
        method = "post"
        obj = tag
        reqFlag = 15
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username
            this["vid"] = vid
            this["vcode"] = vcode
        }
    }
}

fun FPchangePasswordReq(username: String, accessCode: String, pass: String): BXRequest {
    return BXRequest().apply {
        tag = "FPchangePassword"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username   // 注册用户名
            this["accessCode"] = accessCode   // 验证码
            this["pass"] = pass // 密码
        }
    }
}


/***************找回密码**********************/
fun FPcheckQuestionReq(username: String, q1: String, a1: String, q2: String, a2: String, q3: String, a3: String): BXRequest {
    // The pairs go out as question_1 to answer_3 in argument order, so q2 must be matched with a2.
    return BXRequest().apply {
        tag = "FPcheckQuestion"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username   // 注册用户名
            this["question_1"] = q1
            this["answer_1"] = a1
            this["question_2"] = q2
            this["answer_2"] = a2
            this["question_3"] = q3
            this["answer_3"] = a3
        }
    }
}

fun FPcheckEmailReq(username: String, email: String): BXRequest {
    return BXRequest().apply {
        tag = "FPcheckEmail"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username   // 注册用户名
            this["email"] = email   // 邮箱
        }
    }
}

fun FPcheckPhoneReq(username: String, phone: String): BXRequest {
    return BXRequest().apply {
        // The tag, and with it ac and obj, is "commitPhone" rather than the function's name.
        tag = "commitPhone"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username   // 注册用户名
            this["phone"] = phone
        }
    }
}

fun FPcheckTkPassReq(username: String, tk_pass: String): BXRequest {
    return BXRequest().apply {
        tag = "FPcheckTkPass"
        method = "post"
        obj = tag
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["username"] = username   // 注册用户名
            this["tk_pass"] = tk_pass   // 交易密码


        }
    }
}

/***************找回密码**********************/
