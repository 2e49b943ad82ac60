/*
 * Shows a detail screen for one category, keyed by the "id" string in the launching intent's
 * extras. onCreate builds the layout and then starts two independent asynchronous OkHttp GET
 * requests with that id: one fills the header banner, image and texts, and the other fills the
 * RecyclerView through the shared adapter. Each callback parses JSON with Gson on OkHttp's
 * background thread and switches to the main thread through ThreadUtil before touching any view.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.administrator.myapplication.util.GlideBlurformation
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.GanhuoListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoListItemBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTop
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class GanhouDetailsActivity : AppCompatActivity() {


    /**
     * Created on first access; initList attaches this same instance to the RecyclerView before its
     * request is sent, so the later loadMore call feeds the visible list.
     */
    val initAdapter : GanhuoListAdapter by lazy { GanhuoListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        //状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_ganhuo_details_list)


        //获取id
        val id = intent.extras?.getString("id").toString()
        // Both requests run concurrently, and nothing fixes which response arrives first; each one
        // updates only its own views.
        initTopBanner(id)
        initList(id)
        // The title bar's left button simply closes this activity.
        findViewById<TitleBar>(R.id.edanwenhua_zhuanti_list_titlebar).setLeftClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                finish()
            }
        })
      }


    private fun initTopBanner(id :String){
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/getNewsClass?id=$id")
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException){
                ThreadUtil.runOnMainThread {
                    Toast.makeText(this@GanhouDetailsActivity, "网络错误", Toast.LENGTH_SHORT).show()
                }
            }
            // A non-success HTTP status also lands here, not in onFailure, and is then handled as
            // a parse failure below.
            override fun onResponse(call: Call, response: Response) {
                try {
                    var result = response.body?.string()
                    val gson = Gson()
                    // Expects a JSON array and uses only its first element; an empty array throws,
                    // and the empty catch leaves the header blank with no message.
                    val ganhuoTop = gson.fromJson<List<GanhuoTop>>(
                        result,
                        object : TypeToken<List<GanhuoTop>>() {}.type
                    )[0]
                    // The pic field is shown blurred as the banner background, while the img field
                    // is shown unchanged in the left image.
                    ThreadUtil.runOnMainThread {
                        //周边影像
                        Glide.with(this@GanhouDetailsActivity).load(ganhuoTop.pic).apply(
                            RequestOptions.bitmapTransform(GlideBlurformation(this@GanhouDetailsActivity)))
                            .into(findViewById<ImageView>(R.id.ganhuo_details_list_banner))


                        Glide.with(this@GanhouDetailsActivity).load(ganhuoTop.img)
                            .into(findViewById<ImageView>(R.id.ganhuo_details_list_left_img))
                        findViewById<TextView>(R.id.ganhuo_details_list_title).text = ganhuoTop.title;
                        findViewById<TextView>(R.id.ganhuo_details_list_txt).text = ganhuoTop.txt;


                    }
                } catch (e: Exception) {
                }
            }
        })


    }


    private fun initList(id :String){

        // The layout manager and adapter are set before the request starts, so the callback always
        // finds a configured list.
        findViewById<RecyclerView>(R.id.ganhuo_details_list_recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ganhuo_details_list_recyclerView).adapter = initAdapter
        findViewById<RecyclerView>(R.id.ganhuo_details_list_recyclerView).setHasFixedSize(true)
//        禁用recycleview的滑动进行滑动事件拦截
        findViewById<RecyclerView>(R.id.ganhuo_details_list_recyclerView).isNestedScrollingEnabled = false


        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/getNewsSonClass?class=$id")
            .get()
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException){
                ThreadUtil.runOnMainThread {
                    Toast.makeText(this@GanhouDetailsActivity, "网络错误", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    var result = response.body?.string()
                    val gson = Gson()
                    // Gson returns null for a null or empty body, so the !! throws; the empty
                    // catch then leaves the list empty without a toast.
                    val ganhuoList = gson.fromJson<List<GanhuoListItemBean>>(
                        result,
                        object : TypeToken<List<GanhuoListItemBean>>() {}.type
                    )!!
                    ThreadUtil.runOnMainThread {
                        // The whole parsed list is handed to the adapter in one call, on the main
                        // thread because it changes the RecyclerView's data.
                        initAdapter.loadMore(ganhuoList)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

}
