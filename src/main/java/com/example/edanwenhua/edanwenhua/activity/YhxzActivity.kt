/*
 * Loads the user notice from the server's /getYhxz endpoint and shows it in a WebView. The reply
 * is expected to be a JSON array of YhxzBean, and only the first element's html is rendered.
 * Reading the body happens on OkHttp's thread, while parsing and view access are posted to the
 * main thread. Read or parse errors show a short "失败" toast. Connection failures show nothing.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.YhxzBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.actionbar.TitleBar
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

//用户须知界面
class YhxzActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val mDecorView = window.decorView
        // The light status bar flag is set on the decor view before super.onCreate and
        // setContentView.
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_yhxz_activity)
        // The request is asynchronous, so starting it before the title bar is wired does not delay
        // the layout.
        initVideo()
        val titleBar = findViewById<TitleBar>(R.id.edanwenhua_yonghuxuzhi_titlebar)
        titleBar.setLeftClickListener { finish() }
    }


    private fun initVideo() {
        val client = OkHttpClient()
        val url = BaseURL.edanwenhuaURL + "/getYhxz"
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // No toast here, so connection failures leave the page blank without a message.
            override fun onFailure(call: Call, e: IOException) {//请求失败的操作
            }

            override fun onResponse(call: Call, response: Response) {//获取json串

                try {
                    // Errors thrown while reading the body reach the outer catch, which posts its
                    // toast to the main thread.
                    val responseStr = response.body?.string()
                    ThreadUtil.runOnMainThread {
                        try {
                            val gg = Gson()
                            val type = object : TypeToken<List<YhxzBean>>() {}.type
                            val list = gg.fromJson<List<YhxzBean>>(responseStr, type)
                            // An empty array throws on get(0) and falls into the inner catch,
                            // which shows the toast. A null base URL loads the html with no base
                            // for relative links.
                            findViewById<WebView>(R.id.yhxz_webview).loadDataWithBaseURL(null, list.get(0).html, "text/html", "utf-8", null)
                        } catch (e: java.lang.Exception) {
                            Toast.makeText(this@YhxzActivity, "失败" , Toast.LENGTH_SHORT).show()
                        }
                    }


                } catch (e: java.lang.Exception) {
                    ThreadUtil.runOnMainThread {
                        Toast.makeText(this@YhxzActivity, "失败" , Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }
}
