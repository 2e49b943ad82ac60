/*
 * A single page for a ViewPager2 of video playback, built with a video id, the pager and the
 * playback activity. Once the activity is created, it makes a PlayerView for that activity and
 * calls stopPlay on it. initVideo requests getVideoListDetails for an id, parses the JSON array
 * into VideoBaseItemBean items and logs the request URL and the first item's url on the main
 * thread. Network and parse failures are ignored silently.
 */
package com.example.edanwenhua.edanwenhua.fragment.Videos

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dou361.ijkplayer.widget.PlayerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.VideoPlayActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The arguments are held as properties, not in a Bundle, so they exist only on this instance.
 */
class VideoPlayItemFragment (val videoId:Int, val videoPlayPager:ViewPager2, val videoPlayActivity:VideoPlayActivity):BaseFragment(){
    override fun initView(): View? {
        return View.inflate(getContext(), R.layout.edanwenhua_video_paly_item_fragment,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A new PlayerView is constructed against the activity before stopPlay is called on it.
        PlayerView(videoPlayActivity).stopPlay()

    }
    private fun initVideo(videoId:Int){
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(BaseURL.edanwenhuaURL+"/getVideoListDetails?id="+videoId.toString()).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }
            override fun onResponse(call: Call, response: Response) {
                // A null or empty body makes Gson return null for the list.
                val result:String?= response.body?.string()
                try{
                    val list =
                        Gson().fromJson<ArrayList<VideoBaseItemBean>>(  //解析json数组
                            result,
                            object :
                                TypeToken<ArrayList<VideoBaseItemBean>>() {
                            }.type
                        )
                    // Posted to the main thread because OkHttp delivers the response on its own
                    // worker thread.
                    ThreadUtil.runOnMainThread {
                        Log.e("url",
                            BaseURL.edanwenhuaURL+"/getVideoListDetails?id="+videoId.toString()
                        )
                        Log.e(list.get(0).url,list.get(0).url)
                    }
                }catch (e:Exception){

                }
            }
        })

    }

    fun initVideoView(videoPlayActivity: VideoPlayActivity) {
        // Inflating with a null root means no parent layout parameters are applied to the player
        // view.
        LayoutInflater.from(videoPlayActivity)
            .inflate(R.layout.simple_player_view_player,null)
    }
}
