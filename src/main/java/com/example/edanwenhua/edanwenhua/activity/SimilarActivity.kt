/*
 * Shows a two-column staggered grid of images found by searching the server for the text in the
 * "txt" extra, which also becomes the screen title. onCreate sets up the title bar and the list,
 * then calls initData to send the search. The request callback parses the JSON on the network
 * thread. It then switches to the main thread to dismiss the loading dialog and give the list to
 * the shared adapter. A body that fails to parse starts a new request until the retry count runs
 * out.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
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
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

class SimilarActivity : AppCompatActivity() {
    /**
     * Created in onCreate before super.onCreate, because the response callback dismisses it and it
     * must be set before any request returns.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * Built on first use, so the list set up in onCreate and the one rebound after a response
     * share this single adapter.
     */
    val initAdapter: EdanwenhuaImgBaseListAdapter by lazy {
        EdanwenhuaImgBaseListAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_xiangsitu_activity)

        // A missing extra gives an empty string, which leaves the title blank and still sends a
        // search with an empty txt value.
        val txt = intent.extras?.getString("txt") ?: ""
        findViewById<TitleBar>(R.id.edanwenhua_xst_titlebar).setTitle(txt)
        initData(txt)
        findViewById<TitleBar>(R.id.edanwenhua_xst_titlebar).setLeftClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list).apply {
            isNestedScrollingEnabled = false
            isFocusable = false
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            adapter = initAdapter
            (layoutManager as StaggeredGridLayoutManager).gapStrategy =
                StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
    }

    /**
     * Each call builds its own client and request; retries counts how many more requests a parse
     * failure may start, so the default 2 allows three attempts in all.
     */
    fun initData(txt: String, retries: Int = 2) {
        // The text is form-encoded as UTF-8, so for example "a b" is sent as "a+b" and non-ASCII
        // characters become percent escapes.
        val url = BaseURL.edanwenhuaURL+"/search?txt=${URLEncoder.encode(txt, "UTF-8")}"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : Callback {
            // A network failure is not retried and only shows a toast; the toast is posted to the
            // main thread because this callback runs on an OkHttp thread.
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    Toast.makeText(this@SimilarActivity, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                val res: List<ImgDetailsBean>
                // The body can be read only once, so it is kept as a string before parsing.
                val json = response.body?.string()
                try {
                    val gson = Gson()
                    res = gson.fromJson(
                        json,
                        object : TypeToken<List<ImgDetailsBean>>() {}.type
                    )
                    // Views and the adapter are touched only here on the main thread, and only
                    // after parsing has succeeded.
                    ThreadUtil.runOnMainThread(Runnable {
                        mMiniLoadingDialog.dismiss()
                        val recyclerView = findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list)
                        recyclerView.apply {
                            isNestedScrollingEnabled = false
                            isFocusable = false
                            (layoutManager as StaggeredGridLayoutManager).gapStrategy =
                                StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                            layoutManager = StaggeredGridLayoutManager(
                                2,
                                StaggeredGridLayoutManager.VERTICAL
                            )
                            adapter = initAdapter
                            initAdapter.updatalist(res)
                        }
                    })
                } catch (e: Exception) {
                    // A body that fails to parse starts a fresh request with one fewer retry; once
                    // retries reaches 0, the error is only logged.
                    if (retries > 0) initData(txt, retries - 1)
                    Log.e("00", e.toString())
                }

            }
        })
    }
}
