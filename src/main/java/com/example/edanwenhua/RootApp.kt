/*
 * Application class that initialises the XUI library and turns on its debug logging at startup.
 */
package com.example.edanwenhua

import android.app.Application

import com.xuexiang.xui.XUI

class RootApp:Application() {
    override fun onCreate() {
        super.onCreate()
        XUI.init(this) //初始化UI框架
        XUI.debug(true)  //开启UI框架调试日志

    }


}
