/*
 * Album item view that inflates edanwenhuan_pay_list_item. In setData it shows an Album's title
 * and uses Glide to load the res of the album's first list entry into the picture view. The class
 * is open, so subclasses inherit this inflation and binding.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album.Album

open class PaytemView : RelativeLayout {
    lateinit var res: Album
    fun setData(data: Album) {
        res = data
        try {
            val txt = findViewById<TextView>(R.id.edanwenhua_album_item_txt)
            txt.text = data.title
            // The title is set first. If the list is empty, the index-0 access throws and the
            // catch swallows it, so the item shows the title but loads no picture.
            Glide.with(context).load(data.list[0].res)
                .into(findViewById<ImageView>(R.id.edanwenhua_album_item_pic))
        } catch (e: Exception) {
        }
    }

    lateinit var activity: Activity

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_pay_list_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        View.inflate(context, R.layout.edanwenhuan_pay_list_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        View.inflate(context, R.layout.edanwenhuan_pay_list_item, this)
    }

}
