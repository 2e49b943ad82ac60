// Stand-in for XUtil's ToastUtils (com.xuexiang.xutil.tip), which no registry here serves: only what this app calls.
package com.xuexiang.xutil.tip

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.xuexiang.xui.XUI

object ToastUtils {
    // Callable from any thread; uses the application kept by XUI.init
    fun toast(text: CharSequence?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(XUI.app, text, Toast.LENGTH_SHORT).show() }
    }
}
