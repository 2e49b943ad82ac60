/*
 * Fills the article part of GanhouDetailsNewsActivity from the answer, keeping the first parsed
 * GanhuoDetailsNews as the activity's imgRes. On the main thread its title and HTML body are
 * shown. When it has a video, the player is set up with its thumbnail and made visible.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.bumptech.glide.Glide
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoDetailsNews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class InitTopBannerCallback(private val activity: GanhouDetailsNewsActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val result = response.body?.string()
            // 将文章的Json数据进行解析
            val list = Gson().fromJson<List<GanhuoDetailsNews>>(result, object : TypeToken<List<GanhuoDetailsNews>>() {}.type)
            // An empty list makes list[0] throw here, before imgRes is set or anything is posted.
            // The catch logs it and the page stays unchanged.
            activity.imgRes = list[0]
            // The try covers only parsing and the assignment above; the posted block runs later on
            // the main thread, outside it.
            ThreadUtil.runOnMainThread(Runnable {
                activity.findViewById<TextView>(R.id.ganhuo_details_news_title).text = list[0].title
                activity.findViewById<TextView>(R.id.ganhuo_details_news_txt).text = Html.fromHtml(list[0].html)
                val video = activity.findViewById<JZVideoPlayerStandard>(R.id.ganhuo_details_news_video)
                if (!list[0].video.isNullOrEmpty()) {
                    video.setUp(list[0].video, JZVideoPlayer.SCREEN_WINDOW_NORMAL)
                    Glide.with(activity).load(list[0].video_pic).into(video.thumbImageView)
                    video.visibility = View.VISIBLE
                }
            })
        } catch (e: Exception) {
            Log.e("00", e.toString())
        }
    }
}
