/*
 * Shows one saved collection as a row with a caption and up to four thumbnails, and opens the
 * collection when the thumbnail box is tapped. setData stores the bean in res. The click handler
 * that each of the three constructors attaches reads res only at tap time, so binding must happen
 * first. A type of "1" opens ZhuanjiTuActivity with the id under the "title" extra, and any other
 * type opens ZhuanjiNewsActivity with the id under "id".
 */
package com.example.edanwenhua.edanwenhua.widget.User

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.MyCollectionActivity
import com.example.edanwenhua.edanwenhua.activity.ZhuanjiNewsActivity
import com.example.edanwenhua.edanwenhua.activity.ZhuanjiTuActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCollectionBean

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyCollectionView : RelativeLayout {
    lateinit var activity: Activity
    lateinit var res: MyCollectionBean

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_collection_list_item, this)
        findViewById<LinearLayout>(R.id.my_collection_img_box).onClick {
            // Exceptions from starting either activity are caught and ignored, so a failed launch
            // does nothing visible.
            when (res.type == "1") {
                true -> {
                    try {
                        getContext().startActivity<ZhuanjiTuActivity>("title" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
                false -> {
                    try {
                        getContext().startActivity<ZhuanjiNewsActivity>("id" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_collection_list_item, this)
        findViewById<LinearLayout>(R.id.my_collection_img_box).onClick {
            when (res.type == "1") {
                true -> {
                    try {
                        getContext().startActivity<ZhuanjiTuActivity>("title" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
                false -> {
                    try {
                        getContext().startActivity<ZhuanjiNewsActivity>("id" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_collection_list_item, this)
        findViewById<LinearLayout>(R.id.my_collection_img_box).onClick {
            when (res.type == "1") {
                true -> {
                    try {
                        getContext().startActivity<ZhuanjiTuActivity>("title" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
                false -> {
                    try {
                        getContext().startActivity<ZhuanjiNewsActivity>("id" to res.id.toString())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Binds a collection to the row; the caption is set before any thumbnail, so it appears even
     * when the list is too short.
     */
    public fun setData(data: MyCollectionBean, myCollectionActivity: MyCollectionActivity) {
        this.res = data
        this.activity = myCollectionActivity
        try {
            // An empty list hides the thumbnail box, but execution continues: the caption is still
            // set, then list[0] throws and the catch ends the method.
            if (res.list.isEmpty()) {
                findViewById<LinearLayout>(R.id.my_collection_img_box).visibility = View.GONE
            }
            // For a title of "Trip" with 3 items, the caption reads "Trip 3 张".
            findViewById<TextView>(R.id.zhuanji_zhangshu).text = "${res.title} ${res.list.size.toString()} 张"
            // Thumbnails load in index order. With fewer than four items, the first missing index
            // throws IndexOutOfBoundsException, which is caught below. For 2 items, img1 and img2
            // load, and img3 and img4 are left untouched.
            Glide.with(context).load(res.list[0].res).into(findViewById<ImageView>(R.id.my_collection_img1))

            Glide.with(context).load(res.list[1].res).into(findViewById<ImageView>(R.id.my_collection_img2))

            Glide.with(context).load(res.list[2].res).into(findViewById<ImageView>(R.id.my_collection_img3))

            Glide.with(context).load(res.list[3].res).into(findViewById<ImageView>(R.id.my_collection_img4))
        } catch (e: Exception) {

        }
    }
}
