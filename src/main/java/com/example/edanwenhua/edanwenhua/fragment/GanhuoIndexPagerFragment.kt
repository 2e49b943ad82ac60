/*
 * Shows one page of news items for a single category. init reads the category key from the "index"
 * argument, and onActivityCreated sets up a vertical list and then requests that category's items.
 * The reply is parsed into DriedFoodBean objects and passed to the list adapter on the main
 * thread. Network errors and unparsable replies leave the list unchanged.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.DriedFoodListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class GanhuoIndexPagerFragment : BaseFragment() {
    /**
     * Null until init runs; if the argument is missing, string concatenation sends the text "null"
     * as the class in the request.
     */
    var indexStr: String? = null
    override fun initView(): View {
        return View.inflate(context, R.layout.edanwenhua_ganhuo_pager_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.edanwenhua_ganhuo_page_recy).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.edanwenhua_ganhuo_page_recy).adapter =
            initAdapter
        requireView().findViewById<RecyclerView>(R.id.edanwenhua_ganhuo_page_recy).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.edanwenhua_ganhuo_page_recy).isNestedScrollingEnabled =
            false
        // The request starts only after the adapter is attached, so its reply has a list to fill.
        initNet()
    }

    override fun init() {
        super.init()
        indexStr = arguments?.getString("index")
    }

    /**
     * 画面列表
     */
    val initAdapter by lazy {
        DriedFoodListAdapter()
    }
    var searchStr = ""

    /**
     * 发起请求
     */
    private fun initNet() {
        val okHttpClient: OkHttpClient = OkHttpClient()
        // The limit is fixed at 1, and the class value is joined into the URL as-is, without URL
        // encoding.
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL + "/getNewsClass?" + "limit=" + "1" + '&' + "class=" + indexStr)
            .get()
            .build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            // Failures are ignored, and the list keeps whatever it showed before.
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                try {
                    val gson = Gson()
                    // A null parse result makes !! throw, and the empty catch swallows it.
                    val list1 = gson.fromJson<List<DriedFoodBean>>(
                        result,
                        object : TypeToken<List<DriedFoodBean>>() {}.type
                    )!!
                    // The adapter drives the RecyclerView, so the update is posted to the main
                    // thread.
                    ThreadUtil.runOnMainThread(Runnable {
                        initAdapter.updatalist(list1)
                    })
                } catch (e: Exception) {
                }
            }
        })
    }
}
