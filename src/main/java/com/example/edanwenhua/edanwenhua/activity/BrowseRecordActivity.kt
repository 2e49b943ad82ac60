/*
 * Shows the user's browsing records in a two-column staggered grid. initData reads the stored user
 * JSON and asks the server for that user's records with an OkHttp call that does not block. The
 * response is parsed on OkHttp's thread, and the list is then passed through ThreadUtil to the
 * main thread, which sets up the RecyclerView and fills the adapter. A network failure shows a
 * toast. A parse failure starts the request again, with a limit on how many times.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.BrowseRecordAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BrowserecordBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.User
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.example.administrator.myapplication.util.ThreadUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BrowseRecordActivity : AppCompatActivity() {
    /**
     * Lazy, so the adapter is built once on first use on the main thread, and the same adapter is
     * reused if a retry fills the list again.
     */
    val initAdapter: BrowseRecordAdapter by lazy {
        BrowseRecordAdapter(
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        // The light status bar flag draws dark status bar icons over a light background.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_xiangsitu_activity)
        val recyclerView =
            findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
        initData()
        findViewById<TitleBar>(R.id.edanwenhua_xst_titlebar).setLeftClickListener { view -> this.finish() }
    }

    /**
     * retries counts the further attempts allowed after a parse failure. With the default 2, it
     * goes 2, 1, 0, so there are at most three requests.
     */
    private fun initData(retries: Int = 2) {
        var data: String = BaseFunction.getData(this,"user")
        val list = Gson().fromJson<List<User>>(data, object : TypeToken<List<User>>() {}.type)
        // Needs the stored user list to hold at least one entry. Only the first user's openid is
        // sent.
        val url = BaseURL.edanwenhuaURL + "/getLiulanJilu?limit=1&openid="+list[0].openid
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url(url).get().build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    Toast.makeText(this@BrowseRecordActivity, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                val result: String? = response.body?.string()

                try {
                    val list = Gson().fromJson<List<BrowserecordBean>>(
                        result,
                        object : TypeToken<List<BrowserecordBean>>() {}.type
                    )
                    // Exceptions thrown later inside this Runnable happen on the main thread and
                    // are not caught by the catch below.
                    ThreadUtil.runOnMainThread(Runnable {
                        val recyclerView =
                            findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list)

                        recyclerView.setHasFixedSize(true)

                        // Two columns that scroll vertically.
                        recyclerView.layoutManager = StaggeredGridLayoutManager(
                            2,
                            StaggeredGridLayoutManager.VERTICAL
                        )

                        recyclerView.adapter = initAdapter
                        initAdapter.updatalist(list)

                        // Turning off nested scrolling leaves scrolling to any scrolling parent in
                        // the layout.
                        recyclerView.isNestedScrollingEnabled = false
                    })
                } catch (ex: Exception) {
                    // The retry is enqueued from the OkHttp callback thread. The exception is
                    // logged on every failure, including the last one.
                    if (retries > 0) initData(retries - 1)
                    Log.e("00", ex.toString())
                }

            }
        })
    }

}
