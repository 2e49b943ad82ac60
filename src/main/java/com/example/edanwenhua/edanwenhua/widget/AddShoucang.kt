/*
 * Sends one item to an album on the backend's /addShoucang as a form, showing the loading dialog
 * until the answer comes. Type "1" posts the id under imgid, and any other type under newsid. On
 * an HTTP success the icon takes the collections drawable. The album list dialog is closed on
 * every answer but not on a network failure.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.Toast
import com.example.edanwenhua.R
import com.example.edanwenhua.util.BaseURL
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

//收藏到专辑:图片(type 1)存imgid,文章(type 2)存newsid
fun addShoucang(activity: Activity, type: String, zhuanji: String, id: String, res: String, openid: String,
                mMiniLoadingDialog: MiniLoadingDialog, shoucangImg1: ImageView, bottomDialogList: Dialog) {
    val body = FormBody.Builder()
            .add("type", type)
            .add("zhuanji", zhuanji)
            .add(if (type == "1") "imgid" else "newsid", id)
            .add("res", res)
            .add("openid", openid)
            .build()
    mMiniLoadingDialog.show()
    val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL + "/addShoucang")
            .post(body)
            .build()
    OkHttpClient().newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            activity.runOnUiThread {
                mMiniLoadingDialog.dismiss()
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is never read, so the response is closed at once. isSuccessful only looks
            // at the status code kept on the response, so success does not depend on what the body
            // says.
            response.close()
            activity.runOnUiThread {
                if (response.isSuccessful) shoucangImg1.setBackgroundResource(R.drawable.collections)
                else Toast.makeText(activity, "收藏失败", Toast.LENGTH_SHORT).show()
                mMiniLoadingDialog.dismiss()
                bottomDialogList.dismiss()
            }
        }
    })
}
