/*
 * Shows one video topic from a locally stored JSON list and, under it, a list of recommended
 * videos fetched from the server. onCreate parses the list saved under the key "video" into res.
 * It shows the first item's zhuanti text. It then calls tuijianList, which uses that first item's
 * time_str to request recommendations. The reply is parsed on OkHttp's background thread and
 * handed to initAdapter on the main thread. Leaving the activity releases every JZ video player.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.Video.VideBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

//视频播放界面
class VideoPlayActivity : AppCompatActivity() {

    /**
     * Created lazily on first access; the RecyclerView and the network callback both reach this
     * one instance, so later updates show in the list.
     */
    val initAdapter by lazy { VideBaseListAdapter(this, 1) }
    /**
     * Empty until onCreate assigns the parsed stored list; tuijianList reads it afterwards.
     */
    var res: List<VideoBaseItemBean> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        //禁止截屏录屏
        this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_video_play_activity)
        val titleBar = findViewById<TitleBar>(R.id.edanwenhua_shipin_titlebar)
        titleBar.setLeftClickListener { finish() }
        val aalist = BaseFunction.getData(this, "video")
        val type = object : TypeToken<List<VideoBaseItemBean>>() {}.type
        val list = Gson().fromJson<List<VideoBaseItemBean>>(aalist, type)
        // Needs at least one stored item: res[0] here and in tuijianList would otherwise throw.
        res = list
        val vid: TextView = this.findViewById(R.id.videodetailstxtzhuanti)
        vid.text = res[0].zhuanti
        this.findViewById<RecyclerView>(R.id.video_play_activity_list).apply {
            layoutManager = LinearLayoutManager(this@VideoPlayActivity)
            adapter = initAdapter
        }
        this.findViewById<RecyclerView>(R.id.video_play_activity_list).setHasFixedSize(true)
        this.findViewById<RecyclerView>(R.id.video_play_activity_list).setNestedScrollingEnabled(false)
        // Must run after res is assigned, because the request URL is built from res[0].time_str.
        tuijianList()
        //浅色状态栏（深色状态栏图标）
        val mDecorView = window.decorView
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun tuijianList() {
        val client = OkHttpClient()
        val url = BaseURL.edanwenhuaURL + "/tuijianVideo?time_str=" + res[0].time_str
        val request = Request.Builder().url(url).get().build()
        // The callbacks run on OkHttp's background thread; a failed request is ignored and the
        // list keeps whatever it already shows.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {//请求失败的操作
            }

            override fun onResponse(call: Call, response: Response) {//获取json串
                val responseStr = response.body?.string()
                // Parse errors, such as a non-array reply, are caught and dropped, so the list is
                // left unchanged.
                try {
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<VideoBaseItemBean>>() {}.type
                    val list: ArrayList<VideoBaseItemBean> = gson.fromJson(responseStr, type)
                    // The adapter is posted to the main thread because RecyclerView updates must
                    // happen there.
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(list)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    //销毁播放器
    protected override fun onDestroy() {
        // After the activity is torn down, JZVideoPlayer.releaseAllVideos stops every player so
        // none keeps playing.
        super.onDestroy()
        //销毁播放器
        JZVideoPlayer.releaseAllVideos()
    }
}
