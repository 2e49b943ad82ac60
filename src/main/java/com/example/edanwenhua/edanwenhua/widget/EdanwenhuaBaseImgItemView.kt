/*
 * Shows one album image. setData records the bean and the hosting Activity, then loads the picture
 * with placeholder images and sets the caption text. A tap wraps res in a one-element list and
 * serializes it with Gson. It stores the result through BaseFunction.saveData under the key
 * "test1", using activity, and then starts ImgTestActivity with the image address under "img". The
 * click reads both lateinit fields, so setData must be called before the item can be tapped.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.edanwenhuan_base_img_list_item.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

//相册页面组件
class EdanwenhuaBaseImgItemView : RelativeLayout {

    lateinit var res: ImgDetailsBean
    lateinit var activity: Activity

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleArr: Int) : super(
        context,
        attrs,
        defStyleArr
    )
    init {
        //进行数据展示

        View.inflate(context, R.layout.edanwenhuan_base_img_list_item, this)
        //img详情跳转
        edanwenhua_base_click.onClick {
            //先把数据存储起来，在传递到另外一个Activity
            //存储数据
            var data = ArrayList<ImgDetailsBean>()
            // The list holds only the tapped image, so the JSON saved under "test1" is always a
            // one-element array.
            data.add(res)
            var s = Gson().toJson(data)
            BaseFunction.saveData(activity, "test1", s)

            //跳转到某一个页面，并且传递图片地址
            context.startActivity<ImgTestActivity>(
                "img" to res.img

            )
        }
    }

    private fun popup() {
    }

    fun setData(data:ImgDetailsBean,imagesBaseActivity: Activity){
        //容错处理。
        activity=imagesBaseActivity
        // Both fields are assigned before the try, so the click handler still has its data even if
        // image loading throws.
        res=data
        try {
            // 图片加载出来前的显示图
            val requestOptions = RequestOptions().placeholder(R.mipmap.ic_launcher_round).fallback(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)
            //该id的图片加载原图，其余加载缩略图
            if(data.id==9469){
                Glide.with(context)
                    .load(data.img)// 图片地址
                    .apply(requestOptions)
                    .into(edanwenhua_base_img)  //图片加载到哪里
            }else{
                // Appends a resize query asking for a thumbnail that fits within 150 by 150
                // pixels. For example, "a.jpg" becomes
                // "a.jpg?x-oss-process=image/resize,m_lfit,h_150,w_150", while the one special id
                // above loads the unmodified address.
                Glide.with(context)
                    .load(data.img+"?x-oss-process=image/resize,m_lfit,h_150,w_150")
                    .apply(requestOptions)
                    .into(edanwenhua_base_img)  //图片加载到哪里
            }
            //设置title
            edanwenhua_base_title.text=data.txt
        }catch (e:Exception){

        }

    }
}
