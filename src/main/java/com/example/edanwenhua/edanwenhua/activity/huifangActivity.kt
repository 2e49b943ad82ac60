/*
 * Lists replay videos. It fetches the type 0 video list from the server once on create, parses the
 * JSON array with Gson, and fills a VideBaseListAdapter on the main thread.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.Video.VideBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

//回放列表
class huifangActivity : AppCompatActivity() {

    /**
     * The second argument is passed unchanged to every VideoIndextemView.setData call.
     */
    val initAdapter by lazy { VideBaseListAdapter(this, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_huifang_activity)
        val recyclerView = findViewById<RecyclerView>(R.id.edanwenhua_huifang_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = initAdapter
        recyclerView.setHasFixedSize(true)
        initData()
    }

    private fun initData() {
        val client = OkHttpClient()
        val request = Request.Builder().url(BaseURL.edanwenhuaURL + "/getVideoList?type=0").get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val result: String? = response.body?.string()
                try {
                    // Asks Gson for an ArrayList, but the adapter only needs a List and copies the
                    // items into its own.
                    val list = Gson().fromJson<ArrayList<VideoBaseItemBean>>(result, object : TypeToken<ArrayList<VideoBaseItemBean>>() {}.type)
                    // The callback runs on an OkHttp worker thread, so the adapter update is
                    // posted to the main thread.
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(list)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
}
