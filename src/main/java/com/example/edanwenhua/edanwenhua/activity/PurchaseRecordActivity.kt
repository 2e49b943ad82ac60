/*
 * Shows the current user's purchase records in a two-column grid. onCreate sets up the loading
 * dialog and layout, then calls initData, which fetches the records asynchronously with OkHttp.
 * The response callback runs off the main thread. Parsing therefore happens there, and all view
 * work is posted back through ThreadUtil.runOnMainThread: dismissing the dialog and attaching
 * initAdapter with the parsed list. The title bar's left button closes the screen.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.MyPurchaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MypurchaseBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class PurchaseRecordActivity : AppCompatActivity() {
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * Created on first use, inside the main-thread runnable after a successful parse, with this
     * activity as its context.
     */
    val initAdapter: MyPurchaseListAdapter by lazy {
        MyPurchaseListAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned first so the lateinit field is set before initData's callback can dismiss it.
        mMiniLoadingDialog=WidgetUtils.getMiniLoadingDialog(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_base_activity)
        val view = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
        initData()
        findViewById<TitleBar>(R.id.edanwenhua_base_titlebar).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?){
                finish()
            }
        })
    }

    /**
     * Each call sends one GET. retries is how many more attempts a parse failure may start, so the
     * default 2 allows up to three requests in a chain (2, then 1, then 0).
     */
    fun initData(retries: Int = 2){
        val getListUrl = BaseURL.edanwenhuaURL + "/getMyPay?openid=${BaseURL.OPENID}"
        val client = OkHttpClient()
        val request = Request.Builder().url(getListUrl)
                .get()
                .build()
        client.newCall(request).enqueue(object : Callback {
            // A network failure only shows a toast; it does not retry, since the retry below
            // covers parse failures only.
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    Toast.makeText(this@PurchaseRecordActivity, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // The whole body is read as a string on the OkHttp callback thread, before any
                // main-thread work.
                val results = response.body?.string()
                try {
                    val list = Gson().fromJson<List<MypurchaseBean>>(results, object : TypeToken<List<MypurchaseBean>>() {}.type)
                    ThreadUtil.runOnMainThread(object : Runnable {
                        override fun run() {
                            mMiniLoadingDialog.dismiss()
                            val view = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
                            view.setHasFixedSize(true)
                            // Two columns, with items flowing vertically.
                            view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            view.adapter = initAdapter
                            initAdapter.updatalist(list)
                            view.isNestedScrollingEnabled = false
                        }
                    })
                }catch (e:Exception){
                    // response could not be parsed: request again, at most twice
                    if (retries > 0) initData(retries - 1)
                    // The error is logged even when a retry has just been started.
                    Log.e("00",e.toString())
                }


            }


        })
    }








}
