/*
 * Defines a clickable header view for one DriedFoodBean. It inflates its layout in every
 * constructor and wires a click that opens GanhouDetailsActivity. setData stores the bean the
 * click handler later reads.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean

import kotlinx.android.synthetic.main.edanwenhua_ganhuo_top_nav.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GanhuoNavtemView : RelativeLayout {
    /**
     * Because this is lateinit, a tap before setData throws UninitializedPropertyAccessException,
     * and nothing here catches it.
     */
    lateinit var res: DriedFoodBean
    lateinit var activity: Activity

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhua_ganhuo_top_nav, this)


        edanwenhua_dried_food_root_box.onClick {
            // Only the bean's id is passed on, converted to a string under the key "id".
            this@GanhuoNavtemView.context.startActivity<GanhouDetailsActivity>("id" to res.id.toString())
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.edanwenhua_ganhuo_top_nav, this)
        edanwenhua_dried_food_root_box.onClick {
            this@GanhuoNavtemView.context.startActivity<GanhouDetailsActivity>("id" to res.id.toString())
        }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.edanwenhua_ganhuo_top_nav, this)
        edanwenhua_dried_food_root_box.onClick {
            this@GanhuoNavtemView.context.startActivity<GanhouDetailsActivity>("id" to res.id.toString())
        }

    }


    /**
     * Stores the bean and binds no views, so the header shows only what the layout itself
     * contains.
     */
    public fun setData(data: DriedFoodBean) {
        res = data
    }
}
