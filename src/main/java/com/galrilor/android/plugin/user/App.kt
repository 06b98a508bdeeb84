/*
 * Plugin startup: sets up the common library with the plugin's own context, then the toast helper
 * with the host's Application.
 */
package com.galrilor.android.plugin.user

import android.app.Application

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.tools.toast.ToastUtils

import com.qihoo360.replugin.RePlugin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonInit.init(this)
        // 使用宿主 Application 初始化 Toast
        ToastUtils.init(RePlugin.getHostContext() as Application)
    }

}
