/*
 * Binds one purchase item to the same image row layout used for compositions, adding a title text.
 * Each constructor inflates that layout and registers a click listener on edanwenhua_base_click.
 * setData stores the bean, loads img_url using the launcher icon as placeholder, fallback and
 * error image, and sets txt as the title.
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
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MypurchaseBean
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyPurchaseItemView : RelativeLayout {
    lateinit var res: MypurchaseBean
    lateinit var activity: Activity
    fun setData(data: MypurchaseBean){
        this.res = data
        try {
            val options = RequestOptions().placeholder(R.mipmap.ic_launcher_round)
                    .fallback(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)
            // Image and title share one try, so an exception while loading the image skips the
            // title, and the catch discards it.
            val edanwenhua_base_img = findViewById<ImageView>(R.id.edanwenhua_base_img)
            Glide.with(context).load(data.img_url).apply(options).into(edanwenhua_base_img)
            findViewById<TextView>(R.id.edanwenhua_base_title).text = data.txt
        }catch (e:Exception){}
    }

    private fun popup() {

    }


    /**
     * Inflating with this as the root attaches the row layout directly inside this RelativeLayout.
     */
    constructor(context: Context? ) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        edanwenhua_base_click.onClick {
        }

    }

    /**
     * This is the constructor used when the view is inflated from XML; the layout is inflated the
     * same way.
     */
    constructor(context: Context?, attrs: AttributeSet? ) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        edanwenhua_base_click.onClick {

        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        edanwenhua_base_click.onClick {

        }
    }
}
