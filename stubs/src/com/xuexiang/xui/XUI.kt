// Stand-in for XUI's XUI (com.xuexiang.xui), which no registry here serves: only what this app calls.
package com.xuexiang.xui

import android.app.Application

object XUI {
    // Called from the Application's onCreate: only keep it
    lateinit var app: Application
        private set
    var isDebug = false
        private set

    fun init(application: Application) {
        app = application
    }

    fun debug(debug: Boolean) {
        isDebug = debug
    }
}
