/*
 * Shows a two-column staggered grid of images for the id passed in the launching intent under the
 * key "title". onCreate sets up the title bar and calls initData, which sends an asynchronous
 * OkHttp GET. The response is parsed with Gson on the callback thread, and the resulting list is
 * handed through ThreadUtil.runOnMainThread to the lazily created EdanwenhuaImgBaseListAdapter. A
 * response that fails to parse triggers a bounded number of repeat requests, while a network
 * failure only shows a toast.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.EdanwenhuaImgBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ZhuanjiTuActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        // This flag draws the status bar icons dark, for a light status bar background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)

        setContentView(R.layout.edanwenhua_img_xiangsitu_activity)

        val mRefreshLayout: RecyclerView = findViewById(R.id.edanwenhua_img_base_list)

        val toolBar: TitleBar = findViewById(R.id.edanwenhua_xst_titlebar)
        toolBar.setTitle("收藏详情")

        // If the extras or the key are missing, toString() on null gives the text "null", which is
        // then sent as the id.
        initData(intent.extras?.getString("title").toString())


        toolBar.setLeftClickListener {
            finish()
        }
    }

    /**
     * retries counts the extra attempts left after a parse failure. With the default 2, a body
     * that never parses causes three requests in total, and the last failure is only logged.
     */
    fun initData(id: String, retries: Int = 2) {

        val url: String = BaseURL.edanwenhuaURL + "/getUserZhuanjidelApp?id=" + id
        val okHttpClient = OkHttpClient()
        //通过Request.Builder()来构造请求
        val req = Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build()
        // 请求加入调度这里是异步get请求
        Log.e("scurl", url)
        // Callbacks run on an OkHttp worker thread, so the toast and view work below are posted
        // back through ThreadUtil.runOnMainThread.
        okHttpClient.newCall(req).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread {
                    Toast.makeText(this@ZhuanjiTuActivity, "网络错误", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {

                // The body is read once into a string. A null or empty body makes Gson return
                // null, and the !! below then throws into the retry path.
                val result: String? = response.body?.string()
                try {

                    val listItemType = object : TypeToken<List<ImgDetailsBean>>() {
                    }.type
                    val list = Gson().fromJson<List<ImgDetailsBean>>(result, listItemType)!!
                    ThreadUtil.runOnMainThread {
                        val recyclerView: RecyclerView = this@ZhuanjiTuActivity.findViewById(R.id.edanwenhua_img_xst_list)
                        recyclerView.run {
                            setHasFixedSize(true)
                            // Each successful response sets the layout manager and adapter again
                            // and replaces the list through updatalist, so the grid is rebuilt
                            // rather than appended to.
                            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            adapter = initAdapter
                            initAdapter.updatalist(list)
                            isNestedScrollingEnabled = false//禁止滑动
                        }
                    }
                } catch (e: Exception) {

                    // The retry takes the id from the intent again, not from the id parameter, and
                    // it is issued before the exception is logged.
                    if (retries > 0) initData(intent.extras?.getString("title").toString(), retries - 1)
                    Log.e("00", e.toString())
                }
            }
        })
    }


    /**
     * Created on first access, which happens inside the main-thread block of a successful
     * response; it holds this activity for Glide and row binding.
     */
    val initAdapter: EdanwenhuaImgBaseListAdapter by lazy {
        EdanwenhuaImgBaseListAdapter(this@ZhuanjiTuActivity)
    }
}
