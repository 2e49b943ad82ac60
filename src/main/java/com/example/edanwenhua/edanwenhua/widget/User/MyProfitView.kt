/*
 * Binds one profit entry to a row inflated from the profit list item layout by every constructor.
 * setData stores the bean, loads xiaji_img into the image, sets xiaji_name as the name, and writes
 * jine between a fixed label and a currency suffix.
 */
package com.example.edanwenhua.edanwenhua.widget.User

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyProfitBean

class MyProfitView : RelativeLayout {
    lateinit var res: MyProfitBean
    lateinit var activity: Activity
    fun setData(data: MyProfitBean){
        this.res = data
        try {
            // The three bindings run in order inside one try, so an exception in any of them is
            // swallowed and skips the ones after it; for example, a failed image call leaves both
            // texts untouched.
            Glide.with(this).load(res.xiaji_img).into(findViewById<ImageView>(R.id.my_profit_item_img))
            findViewById<TextView>(R.id.my_profit_item_name).text = res.xiaji_name
            findViewById<TextView>(R.id.my_profit_item_shouyi).text = "收益: "+res.jine.toString()+"元"
        }catch (e:Exception){}
    }


    constructor(context: Context? ) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_profit_list_item,this)
    }

    constructor(context: Context?, attrs: AttributeSet? ) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_profit_list_item,this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_profit_list_item,this)
    }
}
