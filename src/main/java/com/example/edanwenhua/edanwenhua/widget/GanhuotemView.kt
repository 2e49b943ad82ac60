/*
 * Defines a list-row view for one GanhuoListItemBean that shows its title, time and view count. A
 * tap opens GanhouDetailsNewsActivity with the item's id. setData must run before a tap. Unlike
 * the header view, an early tap is caught here and shown as a toast instead of crashing.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsNewsActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoListItemBean

import kotlinx.android.synthetic.main.edanwenhuan_ganhuo_details_list_item.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class GanhuotemView : RelativeLayout {
    /**
     * Because this is lateinit, reading it before setData throws. The click handler relies on its
     * try block to absorb that.
     */
    lateinit var res: GanhuoListItemBean
    lateinit var activity: Activity

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_details_list_item, this)
        ganhuo_details_item_root.onClick {
            // The catch covers both an unset res and any failure to start the activity.
            try {
                this@GanhuotemView.context.startActivity<GanhouDetailsNewsActivity>("id" to res.id.toString())
            } catch (e: Exception) {
                // On either failure the user sees a fixed error toast and no navigation happens.
                this@GanhuotemView.context.toast("系统错误")
            }
        }

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_details_list_item, this)
        ganhuo_details_item_root.onClick {
            try {
                this@GanhuotemView.context.startActivity<GanhouDetailsNewsActivity>("id" to res.id.toString())
            } catch (e: Exception) {
                this@GanhuotemView.context.toast("系统错误")
            }
        }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.edanwenhuan_ganhuo_details_list_item, this)
        ganhuo_details_item_root.onClick {
            try {
                this@GanhuotemView.context.startActivity<GanhouDetailsNewsActivity>("id" to res.id.toString())
            } catch (e: Exception) {
                this@GanhuotemView.context.toast("系统错误")
            }
        }

    }


    fun setData(data: GanhuoListItemBean) {
        res = data
        // Any exception while filling the text views is swallowed. Views set before the failure
        // keep their new text.
        try {

            ganhuo_details_item_title.text = res.title
            // A separator is appended, so a time of "10:30" shows as "10:30 |".
            ganhuo_details_item_time.text = res.time + " |"
            // The count is followed by a fixed suffix, so 12 views displays as "12人学过".
            ganhuo_details_item_views.text = res.views.toString() + "人学过"


        } catch (e: Exception) {

        }
    }
}
