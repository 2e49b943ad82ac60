/*
 * Loads the user's coupon list from the getMinCount endpoint and shows it in a vertical linear
 * list. onCreate fires the request and then attaches a LinearLayoutManager and the lazily created
 * adapter. The list is therefore bound when the background callback hands the parsed beans to
 * updatalist on the main thread. Parse failures retry the request the same way as the composition
 * screen.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.MyCouponAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyConpouBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MyConpouActivity: AppCompatActivity() {

    /**
     * Lazy delegation gives a single instance, so the adapter attached in onCreate is the same one
     * the callback fills.
     */
    val initAdapter by lazy { MyCouponAdapter()}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_my_collection_activity)

        initData()

        // The views are set up after initData only starts an asynchronous request, so the data
        // still flows into the adapter attached here.
        val recyclerView = findViewById<RecyclerView>(R.id.edanwenhua_my_collection_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = initAdapter

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * retries starts at 2, allowing up to three requests when parsing keeps failing; only parse
     * exceptions lead to a retry, not calls reaching onFailure.
     */
    private fun initData(retries: Int = 2) {
        val  mCallUrl = BaseURL.edanwenhuaURL+"/getMinCount?openid=${BaseURL.OPENID}"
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

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()

                try {
                    // A body that is not a JSON array of MyConpouBean objects throws here and goes
                    // to the catch below.
                    val mylist: List<MyConpouBean> = Gson().fromJson(result,object : TypeToken<List<MyConpouBean>>(){}.type)
                    ThreadUtil.runOnMainThread{
                        val listRecyclerView = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
                        initAdapter.updatalist(mylist)
                    }
                }catch (e: Exception){
                    if (retries > 0) initData(retries - 1)
                    Log.e("00",e.toString())
                }
            }

        })
    }
}
