/*
 * Lists set meals fetched from the server in a vertical list and lets the user press a pay button
 * for the selected one. onCreate makes the window fullscreen, binds the list to the adapter and
 * starts tuijianList. The tuijianList callback parses the JSON array on the network thread, stores
 * it in res and posts the adapter update to the main thread. The pay button reads res at
 * activityCode, which changIndex sets, and it does nothing until res has been loaded.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.Taocan.TaocanBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Taocan.TaocanBaseBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.button.ButtonView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.IOException

//套餐页面
class TaocanActivity : AppCompatActivity() {
    /**
     * Index of the selected set meal in res; it starts at 0, and the adapter built below receives
     * this initial value, not later changes.
     */
    var activityCode = 0
    /**
     * Filled only by a successful response; until then it stays uninitialized, and the pay handler
     * checks for that.
     */
    lateinit var res: ArrayList<TaocanBaseBean>

    //配置适配器
    val initAdapter = TaocanBaseListAdapter(activityCode, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );//设置全屏;
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_taocan_activity)
        //创建线性管理器
        findViewById<RecyclerView>(R.id.video_taocan_activity_list).layoutManager =
            LinearLayoutManager(this)
        //填充
        findViewById<RecyclerView>(R.id.video_taocan_activity_list).adapter = initAdapter
        //设置固定大小
        findViewById<RecyclerView>(R.id.video_taocan_activity_list).setHasFixedSize(true)
        //关闭嵌套滚动
        findViewById<RecyclerView>(R.id.video_taocan_activity_list).isNestedScrollingEnabled = false
        //获取数据
        tuijianList()

        findViewById<ButtonView>(R.id.taocan_pay).onClick {
            // Ignores presses until the response has set res; after that, activityCode must be a
            // valid index into res.
            if (!::res.isInitialized) return@onClick
            toPay(res[activityCode].money1)
        }
    }

    /**
     * Shows the chosen meal's money1 value as a toast.
     */
    private fun toPay(money1: String) {
        Toast.makeText(this,money1,Toast.LENGTH_SHORT).show()
    }

    fun changIndex(index: Int) {
        activityCode = index
    }

    //推荐列表,配置数据和更新适配器
    private fun tuijianList() {
        val url = BaseURL.edanwenhuaURL + "/getSetmeal"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).get().build()
        //获取数据
        client.newCall(request).enqueue(object : Callback {
            // With no handling, a failed request leaves the list empty and res unset, so the pay
            // button stays inert.
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val res: ArrayList<TaocanBaseBean>
                val json = response.body?.string()
                try {
                    val gson = Gson()
                    res = gson.fromJson(
                        json,
                        object : TypeToken<ArrayList<TaocanBaseBean>>() {}.type
                    )
                    // Set on the OkHttp thread before the UI update is posted, so res can be ready
                    // before the list shows the items.
                    this@TaocanActivity.res = res
                    ThreadUtil.runOnMainThread(Runnable {
                        initAdapter.updatalist(res)
                    })
                } catch (e: Exception) {

                }

            }
        })
    }
}
