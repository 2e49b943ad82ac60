// Stand-in for XUI's WidgetUtils (com.xuexiang.xui.utils), which no registry here serves: only what this app calls.
package com.xuexiang.xui.utils

import android.content.Context
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

object WidgetUtils {
    fun getMiniLoadingDialog(context: Context?): MiniLoadingDialog = MiniLoadingDialog(context)
}
