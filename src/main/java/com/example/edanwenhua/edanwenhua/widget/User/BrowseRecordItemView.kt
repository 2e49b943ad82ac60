/*
 * Shows one browse-record entry with a picture and title, and opens a picture detail screen when
 * it is tapped. setData must run first: it stores the record in res and the host Activity in
 * activity, and the click handler set up in each constructor reads both fields only at tap time.
 * On a tap the handler wraps the record in a one-element ImgDetailsBean list and saves it as JSON
 * through BaseFunction.saveData under the key "test1". It then starts ImgDetailsActivity with the
 * picture URL as the "img" extra.
 */
package com.example.edanwenhua.edanwenhua.widget.User

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImgDetailsActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BrowserecordBean
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BrowseRecordItemView : RelativeLayout {
    lateinit var activity: Activity
    lateinit var res: BrowserecordBean

    /**
     * Each of the three constructors inflates the same layout and attaches the same click handler,
     * so any change to the tap behaviour has to be made in all three.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item, this)
        // The lambda reads res and activity when the tap happens, not when the view is built; a
        // tap before setData throws UninitializedPropertyAccessException for the lateinit fields.
        findViewById<LinearLayout>(R.id.edanwenhua_base_click).onClick {
            val dataList = arrayListOf<ImgDetailsBean>()
            // Only id, img, txt and txt1 come from the record; every other ImgDetailsBean field
            // gets a fixed value, including a pay_jine of 1.5.
            dataList.add(
                ImgDetailsBean(
                    biaozhu_txt = "0",
                    `class` = "0",
                    code = "0",
                    id = res.img_id,
                    img = res.img_url,
                    jigsaw_class = 0,
                    jingxuan_code = 0,
                    pay_jilu = 0,
                    pay_jine = 1.5f,
                    scs = 0,
                    show_code = "0",
                    txt = res.txt,
                    txt1 = res.txt1,
                    views = 0,
                    webview = ""
                )
            )
            // Saving runs before startActivity, so the "test1" entry already holds this record
            // when ImgDetailsActivity is launched; the URL also goes separately in the "img"
            // extra.
            val data = Gson().toJson(dataList)
            BaseFunction.saveData(activity, "test1", data)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img_url)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item, this)
        findViewById<LinearLayout>(R.id.edanwenhua_base_click).onClick {
            val dataList = arrayListOf<ImgDetailsBean>()
            dataList.add(
                ImgDetailsBean(
                    biaozhu_txt = "0",
                    `class` = "0",
                    code = "0",
                    id = res.img_id,
                    img = res.img_url,
                    jigsaw_class = 0,
                    jingxuan_code = 0,
                    pay_jilu = 0,
                    pay_jine = 1.5f,
                    scs = 0,
                    show_code = "0",
                    txt = res.txt,
                    txt1 = res.txt1,
                    views = 0,
                    webview = ""
                )
            )
            val data = Gson().toJson(dataList)
            BaseFunction.saveData(activity, "test1", data)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img_url)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_base_img_list_item, this)
        findViewById<LinearLayout>(R.id.edanwenhua_base_click).onClick {
            val dataList = arrayListOf<ImgDetailsBean>()
            dataList.add(
                ImgDetailsBean(
                    biaozhu_txt = "0",
                    `class` = "0",
                    code = "0",
                    id = res.img_id,
                    img = res.img_url,
                    jigsaw_class = 0,
                    jingxuan_code = 0,
                    pay_jilu = 0,
                    pay_jine = 1.5f,
                    scs = 0,
                    show_code = "0",
                    txt = res.txt,
                    txt1 = res.txt1,
                    views = 0,
                    webview = ""
                )
            )
            val data = Gson().toJson(dataList)
            BaseFunction.saveData(activity, "test1", data)
            getContext().startActivity<ImgDetailsActivity>("img" to res.img_url)
        }
    }

    /**
     * Binds a record to the row; call it before the row can be tapped, because the click handler
     * depends on both fields set here.
     */
    public fun setData(data: BrowserecordBean, imagesBaseActivity: Activity) {
        this.res = data
        this.activity = imagesBaseActivity
        try {
            // The launcher icon is used in all three cases: while loading, when img_url is null,
            // and when loading fails.
            val options =
                RequestOptions().placeholder(R.mipmap.ic_launcher_round).fallback(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)
            Glide.with(context).load(data.img_url).apply(options).into(findViewById<ImageView>(R.id.edanwenhua_base_img))
            // Any exception during binding is caught and dropped, so the title stays unset if the
            // image call throws first.
            findViewById<TextView>(R.id.edanwenhua_base_title).text = data.txt
        } catch (e: Exception) {

        }

    }

    private fun popup() {
    }
}
