/*
 * Defines a list-item view that inflates one row layout, shows a HomeFragmentBean's title and
 * image, and reacts to taps and long presses. setData stores the bean in res and binds the views.
 * Both gesture handlers read res only when the user acts, so setData must run before the row is
 * touched. Every constructor repeats the same inflate-and-wire steps, so the view behaves the same
 * whether it is built in code or from XML.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImagesBaseActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.HomeFragmentBean
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import kotlinx.android.synthetic.main.edanwenhuan_fangyuan_list_item.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EdanwenhuaHomeItemView:RelativeLayout{
    /**
     * Holds the bean from the last setData call. The click handler reads it null-safely, but the
     * long-press handler does not.
     */
    var res: HomeFragmentBean? = null

    constructor(context: Context?) : super(context) {
        // Inflating with this as the root puts the row's children inside this view. The synthetic
        // view references used next resolve only after this call.
        View.inflate(context, R.layout.edanwenhuan_fangyuan_list_item, this);
        edanwenhua_home_fragment_list_linearlayout.onClick {
            // Each extra is passed as a string. If setData was never called, res?.id.toString()
            // yields the text "null" rather than failing.
            this@EdanwenhuaHomeItemView.context.startActivity<ImagesBaseActivity>("class" to res?.id.toString(),"title" to res?.title.toString(),"seachtxt" to res?.seachtxt.toString())
        }
        // Returning true at the end consumes the long press, so the ordinary click handler does
        // not also fire.
        edanwenhua_home_fragment_list_linearlayout.setOnLongClickListener {
            MaterialDialog
                .Builder(this@EdanwenhuaHomeItemView.context!!)
                .iconRes(R.drawable.icon_tip)
                .title("提示")
                .content(res!!.seachtxt)
                .positiveText(R.string.lab_submit)
                .show()
            true
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.edanwenhuan_fangyuan_list_item, this);
        edanwenhua_home_fragment_list_linearlayout.onClick {
            this@EdanwenhuaHomeItemView.context.startActivity<ImagesBaseActivity>("class" to res?.id.toString(),"title" to res?.title.toString(),"seachtxt" to res?.seachtxt.toString())
        }
        edanwenhua_home_fragment_list_linearlayout.setOnLongClickListener {
            MaterialDialog
                .Builder(this@EdanwenhuaHomeItemView.context!!)
                .iconRes(R.drawable.icon_tip)
                .title("提示")
                .content(res!!.seachtxt)
                .positiveText(R.string.lab_submit)
                .show()
            true
        }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.edanwenhuan_fangyuan_list_item, this);
        edanwenhua_home_fragment_list_linearlayout.onClick {
            this@EdanwenhuaHomeItemView.context.startActivity<ImagesBaseActivity>("class" to res?.id.toString(),"title" to res?.title.toString(),"seachtxt" to res?.seachtxt.toString())
        }
        edanwenhua_home_fragment_list_linearlayout.setOnLongClickListener {
            MaterialDialog
                .Builder(this@EdanwenhuaHomeItemView.context!!)
                .iconRes(R.drawable.icon_tip)
                .title("提示")
                .content(res!!.seachtxt)
                .positiveText(R.string.lab_submit)
                .show()
            true
        }

    }



    /**
     * Binds one bean to the row. Any exception thrown while binding is caught and ignored, so a
     * failure partway leaves the views that were already updated as they are.
     */
    public fun setData(data: HomeFragmentBean) {
        res = data
        try {
            // The same launcher icon is shown while loading, when data.img is null (fallback), and
            // when loading fails (error).
            val options = RequestOptions()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .fallback(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)
            // titles carry literal "\n" sequences that must become real line breaks
            edanwenhua_home_fragment_list_title.text = data.title.replace("\\n", "\n")
            // Using this view in Glide.with ties the request to the view's lifecycle. Into
            // replaces any earlier request on the same ImageView, which matters when rows are
            // reused.
            Glide.with(this).load(data.img).apply(options).into(edanwenhua_home_fragment_list_pic)
        } catch (e: Exception) {

        }
    }
}
