/*
 * OkHttp callback for a request sent from GanhouDetailsNewsActivity: both outcomes are handed to
 * the main thread, which closes the activity's loading dialog and shows a toast.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.widget.Toast
import com.example.administrator.myapplication.util.ThreadUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ChangDaianzanCallback(private val activity: GanhouDetailsNewsActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            Toast.makeText(activity, "点赞失败", Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read here on OkHttp's worker thread. Only the exact text "1" counts as
        // success, so a null body or any other text shows the failure toast.
        val result = response.body?.string()
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            Toast.makeText(activity, if (result == "1") "点赞成功" else "点赞失败", Toast.LENGTH_SHORT).show()
        })
    }
}
