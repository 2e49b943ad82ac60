/*
 * Shows one composition image in a list row and, when tapped, hands that image to the detail
 * screen. Each constructor inflates the shared image row layout and attaches the same click
 * handler. setData later supplies the bean and host activity that the handler reads. On a tap, the
 * handler serializes a one-entry ImgDetailsBean list with Gson, stores it through
 * BaseFunction.saveData under the key "test1", then starts ImgDetailsActivity with the image URL
 * as the extra "img".
 */
package com.example.edanwenhua.edanwenhua.widget.User

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImgDetailsActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCompositionBean
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyCompositionItemView : RelativeLayout {
    /**
     * Only setData assigns these fields, so a tap before setData runs throws
     * UninitializedPropertyAccessException when the handler reads them.
     */
    lateinit var res: MyCompositionBean
    lateinit var activity: Activity
    fun setData(data: MyCompositionBean,imagesBaseActivity: Activity){
        this.res = data
        this.activity = imagesBaseActivity
        try {
            // The launcher icon is used as the placeholder while loading, for a null URL and for a
            // failed load; any exception here is caught and ignored, leaving the image unchanged.
            val options = RequestOptions().placeholder(R.mipmap.ic_launcher_round)
                    .fallback(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)
            val edanwenhua_base_img = findViewById<ImageView>(R.id.edanwenhua_base_img)
            Glide.with(context).load(data.img).apply(options).into(edanwenhua_base_img)
        }catch (e:Exception){}
    }

    private fun popup() {

    }


    constructor(context: Context? ) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        // Save this item as a one-entry detail list, then open the detail screen
        edanwenhua_base_click.onClick {
            val list = ArrayList<ImgDetailsBean>()
            // Only res.id and res.img come from the bound item; every other constructor argument
            // is a fixed value.
            list.add(ImgDetailsBean("0","0","0",res.id,res.img,0,0,0,1.5F,0,"0","","",0,""))
            val json_img_details_list = Gson().toJson(list)
            // The JSON is written before the activity start call, so the stored list already holds
            // the tapped item when the new screen is launched.
            BaseFunction.saveData(activity,"test1",json_img_details_list)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img)
        }

    }

    /**
     * This is the constructor used when the view is inflated from XML; it repeats the same
     * inflation and click wiring.
     */
    constructor(context: Context?, attrs: AttributeSet? ) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        edanwenhua_base_click.onClick {
            val list = ArrayList<ImgDetailsBean>()
            list.add(ImgDetailsBean("0","0","0",res.id,res.img,0,0,0,1.5F,0,"0","","",0,""))
            val json_img_details_list = Gson().toJson(list)
            BaseFunction.saveData(activity,"test1",json_img_details_list)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item,this)
        val edanwenhua_base_click = findViewById<LinearLayout>(R.id.edanwenhua_base_click)
        edanwenhua_base_click.onClick {
            val list = ArrayList<ImgDetailsBean>()
            list.add(ImgDetailsBean("0","0","0",res.id,res.img,0,0,0,1.5F,0,"0","","",0,""))
            val json_img_details_list = Gson().toJson(list)
            BaseFunction.saveData(activity,"test1",json_img_details_list)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img)
        }
    }
}
