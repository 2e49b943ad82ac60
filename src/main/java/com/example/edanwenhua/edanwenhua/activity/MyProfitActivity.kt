/*
 * Fetches records from the getUserFenxiao endpoint and lists them vertically through a lazily
 * created adapter. onCreate fires the request, then binds a LinearLayoutManager and the adapter to
 * the RecyclerView. The OkHttp callback parses the body with Gson into an ArrayList and passes it
 * to updatalist on the main thread. Network failures show a short toast, while parse errors are
 * swallowed with no retry and no log.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.MyProfitdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyProfitBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MyProfitActivity : AppCompatActivity() {

    val initAdapter by lazy { MyProfitdapter()}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_my_profit_activity)

        initData()

        val recyclerView = findViewById<RecyclerView>(R.id.my_Profit_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = initAdapter

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Takes no retry count, so each call issues exactly one request.
     */
    private fun  initData(){
        val  mCallUrl = BaseURL.edanwenhuaURL+"/getUserFenxiao?openid=${BaseURL.OPENID}"
        //  1.使用OKhttp创建客户端对象, 用来发送请求
        val client = OkHttpClient()
        //  2.构造请求
        val request: Request = Request.Builder()
            .url(mCallUrl)
            .get()
            .build()
        //  3.执行请求, 并处理响应
        client.newCall(request).enqueue(object : Callback {
            // Called for I/O errors such as no connection or a timeout; the toast has to be shown
            // from the main thread, hence the hop through ThreadUtil.
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread{
                    Toast.makeText(this@MyProfitActivity, "网络错误", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()

                // Any parse exception is caught and dropped, leaving the list as it was with no
                // message to the user.
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds MyProfitBean objects rather than generic maps.
                    val mylist: ArrayList<MyProfitBean> = Gson().fromJson(result,object : TypeToken<ArrayList<MyProfitBean>>(){}.type)
                    ThreadUtil.runOnMainThread{
                        initAdapter.updatalist(mylist)
                    }
                }catch (e: Exception){
                }
            }

        })
    }
}
