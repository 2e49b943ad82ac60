// Stand-in for XUI's MiniLoadingDialog (com.xuexiang.xui.widget.dialog), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar

// A small spinner dialog. Made before the Activity's onCreate, so its content is only set when first shown (onCreate)
class MiniLoadingDialog(context: Context?) : Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
    }
}
