/*
 * Loads the comment list for GanhouDetailsNewsActivity: the JSON answer is parsed into PinlunBean
 * items and handed to the activity's pinlunAdapter on the main thread.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.util.Log
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.PinlunBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class InitListCallback(private val activity: GanhouDetailsNewsActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val result = response.body?.string()
            // 将评论的Json数据进行解析
            val list = Gson().fromJson<List<PinlunBean>>(result, object : TypeToken<List<PinlunBean>>() {}.type)!!
            ThreadUtil.runOnMainThread(Runnable {
                activity.pinlunAdapter.updatalist(list)
            })
        } catch (e: Exception) {
            Log.e("00", e.toString())
        }
    }
}
