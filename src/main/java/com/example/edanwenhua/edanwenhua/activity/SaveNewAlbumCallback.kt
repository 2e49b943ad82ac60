/*
 * Answers the request that creates a new album from GanhouDetailsNewsActivity, closing the loading
 * dialog on the main thread in every case. On success the add dialog is closed and the album list
 * is fetched again for the activity's openid.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.widget.Toast
import com.example.administrator.myapplication.util.ThreadUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class SaveNewAlbumCallback(private val activity: GanhouDetailsNewsActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            Toast.makeText(activity, e.message.toString(), Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResponse(call: Call, response: Response) {
        val res = response.body?.string()
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            // Anything but the exact body "1", including a null body, is reported as the album
            // already existing.
            if (res == "1") {
                Toast.makeText(activity, "添加专辑成功", Toast.LENGTH_SHORT).show()
                activity.bottomDialogAdd.dismiss()
                activity.getAlbum(activity.openid)
            } else {
                Toast.makeText(activity, "添加专辑失败,专辑已存在", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
