/*
 * Binds one coupon to a row inflated from the coupon list item layout by every constructor.
 * setData stores the bean, loads res.count.img into the image, and builds the name text from
 * res.count.manduoshao placed between a fixed prefix and suffix.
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
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyConpouBean

class MyCouponView : RelativeLayout  {
    lateinit var res: MyConpouBean
    lateinit var activity: Activity
    fun setData(data: MyConpouBean){
        this.res = data
        try {
            // Glide is tied to this view's lifecycle; both lines share one try, so an exception in
            // the image line also skips the text, and the catch discards it.
            Glide.with(this).load(res.count.img).into(findViewById<ImageView>(R.id.my_coupon_item_img))
            findViewById<TextView>(R.id.my_coupon_item_name).text = "满"+res.count.manduoshao.toString()+"元可用"
        }catch (e:Exception){}
    }


    constructor(context: Context? ) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_coupon_list_item,this)
    }

    constructor(context: Context?, attrs: AttributeSet? ) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_coupon_list_item,this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_my_coupon_list_item,this)
    }
}
