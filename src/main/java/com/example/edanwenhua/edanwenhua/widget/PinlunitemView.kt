/*
 * Comment row view that inflates edanwenhuan_ganhuo_pinlun_item. In setData it uses Glide to load
 * the PinlunBean's img into ganhou_pinlun_img and then fills the name and text views. Any failure
 * during binding is caught and logged instead of being thrown.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.PinlunBean

class PinlunitemView : RelativeLayout {
    /**
     * Set to the latest bean at the start of setData and left unset until the first call.
     */
    lateinit var res: PinlunBean
    fun setData(data: PinlunBean) {
        res = data
        try {
            // The steps run in order inside one try. If the logging or the image step throws, name
            // and txt are not updated, and only the error log records the failure.
            Log.e("图片", data.img)
            Glide.with(context).load(data.img)
                .into(findViewById<ImageView>(R.id.ganhou_pinlun_img))
            val name = findViewById<TextView>(R.id.pinlun_name)
            name.text = data.name
            val txt = findViewById<TextView>(R.id.pinlun_txt)
            txt.text = data.txt
        } catch (e: Exception) {
            Log.e("err", e.toString())
        }


    }

    lateinit var activity: Activity

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_pinlun_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_pinlun_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_pinlun_item, this)
    }
}
