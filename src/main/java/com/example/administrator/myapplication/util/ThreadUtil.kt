/*
 * Posts runnables to a main-looper Handler, so network callbacks can update views.
 */
package com.example.administrator.myapplication.util

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    val handler: Handler = Handler(Looper.getMainLooper())
    fun runOnMainThread(runnable: Runnable) {
        handler.post(runnable)
    }
}
