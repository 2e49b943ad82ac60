/*
 * Fetches the current user's composition list with an OkHttp GET request keyed by BaseURL.OPENID,
 * parses the JSON array with Gson and shows it in a two-column staggered grid. onCreate starts the
 * request and then wires the title bar's back action. The RecyclerView gets its layout manager and
 * the lazily created adapter only inside the success callback, posted to the main thread through
 * ThreadUtil. A body that fails to parse reissues the whole request, up to two more times by
 * default.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.MyCompositionAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCompositionBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MyCompositionActivity : AppCompatActivity() {

    /**
     * Lazy delegation yields one instance, created on first access inside the main-thread block
     * after a successful parse and bound to this activity as context.
     */
    val initAdapter by lazy {
        MyCompositionAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_base_activity)



        val listview = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)

        initData()


        val titleBar = findViewById<TitleBar>(R.id.edanwenhua_base_titlebar)
        titleBar.setLeftClickListener {
            finish()
        }
    }

    /**
     * retries counts the re-requests still allowed: a call with 2 that fails to parse calls itself
     * with 1, then 0, so at most three requests go out, and at 0 the error is only logged.
     */
    private fun initData(retries: Int = 2) {
        val  mCallUrl = BaseURL.edanwenhuaURL+"/getPintuListApp?openid=${BaseURL.OPENID}"
        //  1.使用OKhttp创建客户端对象, 用来发送请求
        val client = OkHttpClient()
        //  2.构造请求
        val request: Request = Request.Builder()
            .url(mCallUrl)
            .get()
            .build()
        //  3.执行请求, 并处理响应
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            // Runs on an OkHttp background thread, so every view access is deferred to the main
            // thread below.
            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()

                try {
                    // Malformed or non-array JSON throws here and is handled by the catch, so
                    // nothing on screen changes for that attempt.
                    val mylist: List<MyCompositionBean> = Gson().fromJson(result,object : TypeToken<List<MyCompositionBean>>(){}.type)
                    ThreadUtil.runOnMainThread{
                        val recyclerView = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
                        recyclerView.setHasFixedSize(true)
                        recyclerView.layoutManager =  StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                        recyclerView.adapter = initAdapter
                        initAdapter.updatalist(mylist)
                        recyclerView.isNestedScrollingEnabled = false
                    }
                }catch (e: Exception){
                    // The retry starts before the log line and runs asynchronously, so this
                    // attempt's log can appear while the next request is already in flight.
                    if (retries > 0) initData(retries - 1)
                    Log.e("00",e.toString())
                }
            }

        })
    }
}
