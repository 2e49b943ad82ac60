/*
 * List item view that inflates edanwenhuan_base_img_list_item and sets a click listener on its
 * edanwenhua_base_click container in each constructor. It binds an ImgDetailsBean through setData,
 * which keeps the bean in res and writes its txt into the title view, swallowing any lookup
 * failure.
 */
package com.example.edanwenhua.edanwenhua.widget.ImgView

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean

import org.jetbrains.anko.sdk27.coroutines.onClick

class SimilarItemView : RelativeLayout {
    /**
     * Holds the bean last passed to setData. Reading it before the first setData call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var res: ImgDetailsBean
    private fun popup() {

    }

    lateinit var activity: Activity


    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_base_img_list_item, this)

        val addFavorite = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        // Anko's onClick sets a click listener, which also makes the container clickable,
        // whichever constructor built the view.
        addFavorite.onClick {

        }
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        View.inflate(context, R.layout.edanwenhuan_base_img_list_item, this)
        val addFavorite = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        addFavorite.onClick {

        }
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        View.inflate(context, R.layout.edanwenhuan_base_img_list_item, this)
        val addFavorite = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        addFavorite.onClick {

        }
    }

    fun setData(data: ImgDetailsBean) {
        // Assigned before the try block, so res is updated even when the title lookup below fails.
        res = data
        try {
            val options = RequestOptions()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)

            val title = findViewById<TextView>(R.id.edanwenhua_base_title)
            title.setText(data.txt)

        } catch (e: Exception) {

        }


    }
}
