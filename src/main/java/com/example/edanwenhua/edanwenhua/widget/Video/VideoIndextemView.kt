/*
 * Shows one video list entry with a title, text, headline and a JZVideoPlayer thumbnail, which
 * setData fills in. Each constructor inflates the same layout and sets up two click handlers. The
 * open button saves the current item through BaseFunction.saveData and starts VideoPlayActivity.
 * The text box expands or collapses the description. setData must run before the open button is
 * tapped, because that handler reads the lateinit activity and res.
 */
package com.example.edanwenhua.edanwenhua.widget.Video

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.jzvd.JZVideoPlayer

import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.VideoPlayActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.edanwenhuan_video_base_list_item.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class VideoIndextemView : RelativeLayout {
    lateinit var activity: Activity
    var code = 0
    lateinit var res: com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
    /**
     * True means the next tap on the text box expands the description. The handler flips it after
     * every tap, so the taps alternate between expanding and collapsing.
     */
    var isShowDes=true
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_video_base_list_item, this)
        this.openXst.onClick {
            // This compares class names, so a tap inside VideoPlayActivity itself does nothing and
            // no second copy of that screen is started.
            if (activity.javaClass.toString() == VideoPlayActivity::class.java.toString()) {
                return@onClick
            }
            // The item is saved as a JSON array holding exactly this one entry, under the key
            // "video".
            val limit = ArrayList<VideoBaseItemBean>()
            limit.add(res)

            BaseFunction.saveData(activity, "video", Gson().toJson(limit))
            context.startActivity<VideoPlayActivity>()
        }
        this.video_txt_root_box.onClick {
            if(isShowDes){
                video_item_txt1.setEllipsize(null)
                video_item_txt1.setSingleLine(false)
                // The icon turned to 270 degrees marks the expanded state. Collapsing turns it
                // back to 90 degrees.
                this.zhankai_icon.setRotation(270f)
            }else{
                video_item_txt1.setEllipsize(TextUtils.TruncateAt.END)
                // Collapsing brings the description back to two lines that end in an ellipsis.
                video_item_txt1.setLines(2)
                this.zhankai_icon.setRotation(90f)
            }
            isShowDes=!isShowDes
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.edanwenhuan_video_base_list_item, this)
        this.openXst.onClick {
            if (activity.javaClass.toString() == VideoPlayActivity::class.java.toString()) {
                return@onClick
            }
            val limit = ArrayList<VideoBaseItemBean>()
            limit.add(res)
            BaseFunction.saveData(activity, "video", Gson().toJson(limit))
            context.startActivity<VideoPlayActivity>()
        }
        this.video_txt_root_box.onClick {
            if(isShowDes){
                video_item_txt1.setEllipsize(null)
                video_item_txt1.setSingleLine(false)
                this.zhankai_icon.setRotation(270f)
            }else{
                video_item_txt1.setEllipsize(TextUtils.TruncateAt.END)
                video_item_txt1.setLines(2)
                this.zhankai_icon.setRotation(90f)
            }
            isShowDes=!isShowDes
        }
    }

    /**
     * This constructor repeats the same inflate and both click handlers as the other two, so a
     * change to one handler has to be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.edanwenhuan_video_base_list_item, this)
        this.openXst.onClick {
            if (activity.javaClass.toString() == VideoPlayActivity::class.java.toString()) {
                return@onClick
            }
            val limit = ArrayList<VideoBaseItemBean>()

            limit.add(res)
            BaseFunction.saveData(activity, "video", Gson().toJson(limit))
            context.startActivity<VideoPlayActivity>()
        }
        this.video_txt_root_box.onClick {
            if(isShowDes){
                video_item_txt1.setEllipsize(null)
                video_item_txt1.setSingleLine(false)
                this.zhankai_icon.setRotation(270f)
            }else{
                video_item_txt1.setEllipsize(TextUtils.TruncateAt.END)
                video_item_txt1.setLines(2)
                this.zhankai_icon.setRotation(90f)
            }
            isShowDes=!isShowDes
        }
    }

    /**
     * Stores the item, the host activity and the mode code, then binds the text fields and the
     * player. A code of 1 hides the open button.
     */
    fun setData(data: VideoBaseItemBean, mainActivity: Activity,i:Int) {
        res = data
        activity = mainActivity
        code=i
        try {
            video_item_txt.text = res.title
            video_item_txt1.text = res.txt
            video_item_headline.text = res.headline
            val video = activity_littele_window_player_list_item
            // The player gets the item URL in normal window mode, and Glide loads the item's
            // picture into its thumbnail.
            video.setUp(res.url, JZVideoPlayer.SCREEN_WINDOW_NORMAL)
            Glide.with(this).load(res.video_pic).into(video.thumbImageView)
            // Runs after setUp, so binding any row stops whatever JZVideoPlayer video is currently
            // playing.
            JZVideoPlayer.releaseAllVideos()
            if (code==1){
                openXst.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }

    }


}
