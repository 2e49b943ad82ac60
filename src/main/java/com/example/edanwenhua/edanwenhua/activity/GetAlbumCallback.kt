/*
 * Handles the album list answer for GanhouDetailsNewsActivity, parsing the JSON on OkHttp's
 * thread. A parse error is routed into onFailure, so both kinds of failure close the loading
 * dialog and toast the exception message. An empty or null list calls the activity's show1.
 * Otherwise a new RecyclerView backed by the given adapter is appended to contentView, which is
 * then shown as a full-width bottom dialog.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.AlbumAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album.Album
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class GetAlbumCallback(private val activity: GanhouDetailsNewsActivity, private val contentView: View, private val adapter: AlbumAdapter) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            Toast.makeText(activity, e.message.toString(), Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body?.string()
        // 将专辑的Json数据进行解析
        val list = try {
            // Gson returns null for a null body, which lands in the isNullOrEmpty branch below
            // rather than in the catch.
            Gson().fromJson<List<Album>>(result, object : TypeToken<List<Album>>() {}.type)
        } catch (e: Exception) {
            Log.e("错误日志", e.toString())
            // onFailure is called directly, so the toast shows the message "网络错误" of this wrapping
            // IOException.
            return onFailure(call, IOException("网络错误", e))
        }
        ThreadUtil.runOnMainThread(Runnable {
            activity.mMiniLoadingDialog.dismiss()
            if (list.isNullOrEmpty()) {
                activity.show1()
            } else {
                val albumList = RecyclerView(activity)
                albumList.layoutManager = LinearLayoutManager(activity)
                albumList.adapter = adapter
                adapter.updatalist(list)
                (contentView as ViewGroup).addView(albumList)
                activity.bottomDialogList.setCanceledOnTouchOutside(true)
                activity.bottomDialogList.setContentView(contentView)
                // The params are read after setContentView has placed contentView in the dialog.
                // They are then widened to the screen width in pixels and given a fixed height of
                // 1000 pixels.
                val params = contentView.layoutParams
                params.width = activity.resources.displayMetrics.widthPixels
                params.height = 1000
                contentView.layoutParams = params
                activity.bottomDialogList.window?.setGravity(Gravity.BOTTOM)
                activity.bottomDialogList.window?.setWindowAnimations(R.style.BottomDialog_Animation)
                activity.bottomDialogList.show()
            }
        })
    }
}
