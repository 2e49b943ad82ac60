/*
 * Login screen that fetches a background image from the server, checks the phone number and
 * password, and posts them as a form. On success it saves the first returned user as JSON under
 * "user" and opens MainActivity. Both requests run through OkHttp's enqueue on background threads.
 * All view, toast and dialog work is sent back through ThreadUtil.runOnMainThread. The loading
 * dialog is created first in onCreate, because loginSub shows it and every login callback path
 * dismisses it.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.Video.VideBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BaseUserBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper.loginbgc
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity : AppCompatActivity() {
    val initAdapter by lazy { VideBaseListAdapter(this, 1) }
    var res: List<VideoBaseItemBean> = emptyList()
    /**
     * Assigned at the start of onCreate, before any click listener exists, so loginSub can never
     * reach it uninitialised.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this)
        // Window features must be requested before setContentView, so this and the fullscreen
        // flags come ahead of the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_login_activity)
        initVideo()
//获取登陆背景
        getLoginBgc()
//登录执行
        findViewById<Button>(R.id.but_login).onClick {
            loginSub()
        }
        //隐私协议
        findViewById<TextView>(R.id.ysxy).onClick {
            startActivity<YSXYActivity>()
        }
        //服务协议fwxy
        findViewById<TextView>(R.id.fwxy).onClick {
            startActivity<YhxzActivity>()
        }
    }

    private fun initVideo() {


    }

    //获取登陆背景图
    private fun getLoginBgc() {

        val okHttpClient = OkHttpClient()
        val request: Request = Request.Builder()
                .url(BaseURL.edanwenhuaURL + "/getloginimg")
                .get()
                .build()
        //  定义回调
        val call: Call = okHttpClient.newCall(request)
        // The callback runs off the main thread. A failed request leaves the login_box_bgc view as
        // the layout defines it.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                try {

                    val string = response.body?.string()
                    val type = object : TypeToken<List<loginbgc>>() {}.type

                    val list1 = Gson().fromJson<List<loginbgc>>(string, type)
                    // Only the first entry's img is used. An empty array or a null body makes this
                    // throw, which is logged at the catch below and leaves the background
                    // unchanged.
                    val img = list1[0].img
                    // Glide's into() touches an ImageView, so the load is posted to the main
                    // thread.
                    ThreadUtil.runOnMainThread(Runnable {

                        Glide.with(this@LoginActivity).load(img).into(
                                findViewById<ImageView>(R.id.login_box_bgc))
                    })


                } catch (e: Exception) {
                    Log.e("eee", e.toString())
                }
            }

        })
    }

    //登陆执行
    private fun loginSub() {
        // Checks run in order: empty account, then phone format, then empty password. Each check
        // returns before the request is built, so the loading dialog is not shown on bad input.
        val user = findViewById<EditText>(R.id.login_user).text.toString()
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (user == "") {
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show()
            return
        } else {
            if (!checkPhoneNum(user)) {
                Toast.makeText(this, "账号应该是手机号", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (password == "") {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The server receives the account as the form field "tel" along with "password".
        val from = FormBody.Builder()
                .add("tel", user)
                .add("password", password)
                .build()
        mMiniLoadingDialog.show()
        val okHttpClient = OkHttpClient()
        // 参数以表单形式放入请求体
        val url = (BaseURL.edanwenhuaURL + "/appLogin").toHttpUrl()
        val request: Request = Request.Builder()
                .url(url)
                .post(from)
                .build()

        //  定义回调
        val call: Call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    mMiniLoadingDialog.dismiss()
                    Toast.makeText(this@LoginActivity, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The body is read here on the OkHttp thread, not inside the main-thread
                    // runnable, so no network I/O runs on the UI thread.
                    val string = response.body?.string()
                    ThreadUtil.runOnMainThread(Runnable {
                        mMiniLoadingDialog.dismiss()
                        // Login counts as successful only if the response parses as a JSON array
                        // with at least one element. A parse error or an empty array shows "登录失败"
                        // instead.
                        try {
                            val users = mutableListOf<BaseUserBean>()

                            val type = object : TypeToken<List<BaseUserBean>>() {}.type

                            val list1 = Gson().fromJson<List<BaseUserBean>>(string, type)
                            //判断是否登陆成功
                            users.add(list1[0])
                            // Only the first element is kept and wrapped back into a list. A reply
                            // of [a, b] is saved as [a], so the stored value is always a
                            // one-element array.
                            val data = Gson().toJson(users)
                            BaseFunction.saveData(this@LoginActivity, "user", data)
                            // finish() does not end this block. The activity is still a valid
                            // context for the startActivity and toast calls that follow.
                            this@LoginActivity.finish()

                            this@LoginActivity.startActivity<MainActivity>()
                            Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            Log.e("登录失败", e.toString())
                            Toast.makeText(this@LoginActivity, "登录失败", Toast.LENGTH_SHORT).show()
                        }
                    })


                } catch (e: Exception) {
                    ThreadUtil.runOnMainThread(Runnable {
                        mMiniLoadingDialog.dismiss()
                        Toast.makeText(this@LoginActivity, "登录失败", Toast.LENGTH_SHORT).show()
                    })
                }
            }

        })
    }

    //手机号校验
    private fun checkPhoneNum(user: String): Boolean {
        // Accepts exactly eleven digits starting with 1. For example, "12345678901" passes, while
        // "1234567890" (ten digits) and "22345678901" fail.
        return Regex("^1\\d{10}$").matches(user)
    }
}
