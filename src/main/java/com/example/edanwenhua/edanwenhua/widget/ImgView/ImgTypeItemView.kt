/*
 * Row view that inflates edanwenhuan_base_type_erji_item into itself and shows a
 * GanhuoTopNavBean's title through setData. All three constructors inflate the same layout, so
 * setData works whichever one created the view.
 */
package com.example.edanwenhua.edanwenhua.widget.ImgView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean

class ImgTypeItemView : RelativeLayout {
    private fun popup() {

    }


    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_base_type_erji_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        View.inflate(context, R.layout.edanwenhuan_base_type_erji_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        View.inflate(context, R.layout.edanwenhuan_base_type_erji_item, this)
    }

    /**
     * The TextView is looked up on each call. If the lookup or setText throws, for example because
     * the layout has no erji_type_title, the exception is swallowed and the view keeps its
     * previous text.
     */
    fun setData(ganhuoTopNavBean: GanhuoTopNavBean) {

        try {
            val title = findViewById<TextView>(R.id.erji_type_title)
            title.setText(ganhuoTopNavBean.title)
        } catch (e: Exception) {

        }


    }

}
