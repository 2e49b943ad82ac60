/*
 * Shows a vertical list of videos for one category, whose index is kept in the arguments bundle
 * under "position". Once the activity is created, the RecyclerView is set up with a lazily built
 * adapter, and an asynchronous GET to getVideoList?type=position is started. The JSON array in the
 * response is parsed with Gson into VideoBaseItemBean items and passed to the adapter on the main
 * thread. searchTu follows the same path against searchVideo with URL-encoded text. Each
 * visibility change releases all JZ video players.
 */
package com.example.edanwenhua.edanwenhua.fragment.Videos

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.JZVideoPlayer
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.adapter.Video.VideBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.URLEncoder
import kotlinx.android.synthetic.main.edanwenhua_video_guanzhu_fragment.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class VideoIndexGuanzhuFragment ():BaseFragment() {
    /**
     * Only the position is stored, in the arguments bundle, so a fragment rebuilt through the
     * no-arg constructor still finds it.
     */
    constructor(mainActivity: MainActivity, position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }
    /**
     * requireArguments throws IllegalStateException if no arguments bundle was ever set.
     */
    val position get() = requireArguments().getInt("position")
    /**
     * Throws if the fragment is not attached, and the cast fails if the host is not a
     * MainActivity.
     */
    val mainActivity get() = requireActivity() as MainActivity
    /**
     * Built on first use because it needs the attached activity, so it must not be touched before
     * attachment.
     */
    val initAdapter:VideBaseListAdapter by lazy { VideBaseListAdapter(this.mainActivity,0) }
    override fun initView(): View? {
        return View.inflate(getContext(), R.layout.edanwenhua_video_guanzhu_fragment,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        edanwenhua_video_guanzhu_fragment_list.layoutManager = LinearLayoutManager(getContext())
        edanwenhua_video_guanzhu_fragment_list.setAdapter(initAdapter)
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        edanwenhua_video_guanzhu_fragment_list.setHasFixedSize(true)
        edanwenhua_video_guanzhu_fragment_list.setNestedScrollingEnabled(false)
        // The list is loaded once each time the host activity is created.
        initNav()

    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs both when the page becomes visible and when it is hidden, so a video left playing
        // on this page is always released.
        JZVideoPlayer.releaseAllVideos()
    }
    var searchStr:String=""
    private fun searchTu(txt: String){
        val client = OkHttpClient()
        // URLEncoder uses form encoding, so "a b" is sent as "txt=a+b".
        val request: Request = Request.Builder().url(BaseURL.edanwenhuaURL+"/searchVideo?txt="+URLEncoder.encode(txt, "UTF-8")).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }
            override fun onResponse(call: Call, response: Response) {
                val result:String?= response.body?.string()
                try{
                    val list =
                        Gson().fromJson<ArrayList<VideoBaseItemBean>>(  //解析json数组
                            result,
                            object :
                                TypeToken<ArrayList<VideoBaseItemBean>>() {
                            }.type
                        )
                    // OkHttp callbacks run on a background thread, so the adapter update is posted
                    // to the main thread.
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(list)
                    }
                }catch (e:Exception){

                }
            }
        })
    }
    private fun initNav() {
        val client = OkHttpClient()
        // For example, position 2 requests .../getVideoList?type=2.
        val url=BaseURL.edanwenhuaURL+"/getVideoList?type="+position
        val request: Request = Request.Builder().url(url).get().build()
        Log.e("视频地址",url)
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // context?.let skips the toast if the fragment was detached before the callback
                // arrived.
                ThreadUtil.runOnMainThread { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } }
            }
            override fun onResponse(call: Call, response: Response) {
                val result:String?= response.body?.string()
                try{
                    // An empty or null body makes Gson return null, and assigning it to this
                    // non-null type throws inside the try, so it ends in the error toast.
                    val list: ArrayList<VideoBaseItemBean> =
                        Gson().fromJson<ArrayList<VideoBaseItemBean>>(  //解析json数组
                            result,
                            object :
                                TypeToken<ArrayList<VideoBaseItemBean>>() {
                            }.type
                        )
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(list)
                    }
                }catch (e:Exception){
                    // A parse failure shows the same toast as a network failure.
                    ThreadUtil.runOnMainThread { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } }
                }
            }
        })
    }
}
