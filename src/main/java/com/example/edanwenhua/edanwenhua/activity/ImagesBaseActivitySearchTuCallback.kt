/*
 * Shows search results in the activity's image grid. It parses the JSON body into image items and
 * binds them on the main thread through the activity's shared adapter, in a two-column staggered
 * layout. A network failure is ignored and a parse error is only logged.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ImagesBaseActivitySearchTuCallback(private val activity: ImagesBaseActivity): Callback{
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body?.string()
        try {

            // 将数据地址中的Json数据进行解析
            val gson = Gson()
            val list = gson.fromJson<List<ImgDetailsBean>>(result, object : TypeToken<List<ImgDetailsBean?>?>() {}.type)

            // A null parse result throws here, inside the try, so nothing reaches the grid in that
            // case.
            Log.e("url", list.size.toString())

            ThreadUtil.runOnMainThread(Runnable {
                activity.findViewById<RecyclerView>(R.id.edanwenhua_img_base_list).let {list1 ->
                    list1.isFocusable = false
                    list1.isNestedScrollingEnabled = false
                    list1.layoutManager = StaggeredGridLayoutManager(
                        2,
                        StaggeredGridLayoutManager.VERTICAL
                    )
                    // The results go into the same adapter and RecyclerView that the initial load
                    // fills.
                    list1.adapter = activity.initAdapter
                    activity.initAdapter.updatalist(list)
                }
            })
        }catch (e:Exception){
            Log.e("url", e.toString())
        }
    }
}
