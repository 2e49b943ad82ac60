/*
 * Shows the news entries of one album, chosen by the "id" extra of the launching intent. onCreate
 * wires a vertical RecyclerView to initAdapter and then calls initData. initData requests
 * /getUserZhuanjidelNewsApp with that id and parses the reply as a list of DriedFoodBean. The list
 * is pushed into the adapter on the main thread. Parse errors are only logged, and a failed
 * request is ignored.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.DriedFoodListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

//专辑消息详情界面
class ZhuanjiNewsActivity : AppCompatActivity() {
    /**
     * Created lazily; the list view and the response callback use this same instance.
     */
    val initAdapter by lazy { DriedFoodListAdapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        val mDecorView = window.decorView
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_sc_ganhuo__activity)
        val gridView: RecyclerView = findViewById(R.id.edanwenhua_img_base_list)
        val titleBar = findViewById<TitleBar>(R.id.edanwenhua_xst_titlebar)
        titleBar.setLeftClickListener { finish() }
        this.findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list).apply {
            layoutManager = LinearLayoutManager(this@ZhuanjiNewsActivity)
            adapter = initAdapter
        }
        this.findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list).setHasFixedSize(true)
        this.findViewById<RecyclerView>(R.id.edanwenhua_img_xst_list).setNestedScrollingEnabled(false)
        val bundle = intent.extras
        val id = bundle?.getString("id")
        // With no extras or no "id" key, id is null and toString() sends the literal text "null"
        // as the query value.
        initData(id.toString())
    }

    private fun initData(id: String) {
        val url = BaseURL.edanwenhuaURL + "/getUserZhuanjidelNewsApp?id=" + id

        // Logs the full request URL at error level under the tag "data.pic", the same tag the
        // parse failure uses.
        Log.e("data.pic", url)
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // Failures are ignored, so the list simply stays empty.
            override fun onFailure(call: Call, e: java.io.IOException) {//请求失败的操作
            }

            override fun onResponse(call: Call, response: Response) {//获取json串
                // This read sits outside the try, so only errors from parsing and from posting the
                // update are caught and logged below.
                val responseStr = response.body?.string()
                try {
                    val gg = Gson()
                    val type = object : TypeToken<List<DriedFoodBean>>() {}.type
                    val list = gg.fromJson<List<DriedFoodBean>>(responseStr, type)
                    // The update is posted to the main thread because RecyclerView changes must
                    // happen there.
                    ThreadUtil.runOnMainThread {
                        initAdapter.updatalist(list)

                    }

                } catch (e: Exception) {
                    Log.e("data.pic", e.toString())
                }
            }
        })


    }

}
