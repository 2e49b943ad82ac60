/*
 * Shows the current user's albums. onCreate wires a vertical RecyclerView to a lazily made
 * MyCollectionAdapter, then initData asks the server for the list by openid. The OkHttp reply
 * arrives on a background thread, is parsed with Gson, and is handed to the adapter on the main
 * thread.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.MyCollectionAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCollectionBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

//我的专辑
class MyCollectionActivity : AppCompatActivity() {

    val initAdapter by lazy { MyCollectionAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_my_collection_activity)

        val recyclerView = findViewById<RecyclerView>(R.id.edanwenhua_my_collection_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = initAdapter
        // Tells RecyclerView that adapter changes never alter its own size, so updates can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false

        initData()
    }

    private fun initData() {
        // Uses the openid that MainActivity put into BaseURL, so MainActivity must have run
        // earlier in this process.
        val mCallUrl = BaseURL.edanwenhuaURL + "/getUserZhuanji?openid=${BaseURL.OPENID}"
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(mCallUrl)
            .get()
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                try {
                    // The TypeToken keeps the List element type that erasure would drop, so Gson
                    // builds MyCollectionBean items rather than maps.
                    val mylist: List<MyCollectionBean> = Gson().fromJson(result, object : TypeToken<List<MyCollectionBean>>() {}.type)
                    // Adapter changes must happen on the main thread, not on the OkHttp callback
                    // thread.
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(mylist)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
}
