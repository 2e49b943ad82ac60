/*
 * Shows one dried food list entry. init inflates the item layout and attaches a click handler, and
 * setData stores the bean in res and fills the picture, title and subtitle. The handler reads res,
 * so setData must run before the item is tapped. A tap on an item without data throws on the
 * uninitialized lateinit, and the catch turns that into a short toast. Code 1 opens
 * GanhouDetailsNewsActivity and any other code opens GanhouDetailsActivity. Both get the id as a
 * string under the key "id".
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsActivity
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsNewsActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean

import kotlinx.android.synthetic.main.edanwenhuan_dried_food_list_item.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

//干货列表自定议组件
class DriedFoodtemView : RelativeLayout {

    lateinit var res: DriedFoodBean
    lateinit var activity: Activity

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleArr: Int) : super(
        context,
        attrs,
        defStyleArr
    )

    init {
        View.inflate(getContext(), R.layout.edanwenhuan_dried_food_list_item, this)

        //绑定点击事件
        edanwenhua_dried_food_root_box.onClick {
            try {
                // Code 1 marks a news entry. For example, code 1 with id 42 starts the news screen
                // with "id" set to "42", while code 0 with the same id opens the regular details
                // screen.
                if (res?.code == 1) {
                    //新闻
                    Log.e("id===", res?.id.toString())
                    //跳转到某一个页面，并且传递id
                    context.startActivity<GanhouDetailsNewsActivity>(
                        "id" to res?.id.toString()
                    )
                } else {
                    //干货详情
                    //跳转到某一个页面，并且传递id
                    context.startActivity<GanhouDetailsActivity>(
                        "id" to res?.id.toString()
                    )
                }
            } catch (e: Exception) {
                var toast = Toast.makeText(getContext(), "操作太频繁了", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

    }


    //给当前的DriedFoodBean 设置一个值
    fun setData(data: DriedFoodBean) {
        //容错处理。
        res = data
        // res is set before the try, so taps still navigate even if loading the picture or setting
        // the text throws. Any such exception is swallowed, and the fields set before the failure
        // keep their new values.
        try {
            //设置当前的图片，
            Glide.with(getContext())
                .load(data.pic)// 图片地址
                .into(edanwenhua_dried_food_pic)  //图片加载到哪里
            //设置title
            edanwenhua_dried_food_title.text = data.title
            //副标题
            edanwenhua_dried_food_txt.text = data.title1
        } catch (e: Exception) {

        }
    }

}
