/*
 * Splash screen. It hides the navigation bar, loads one image from the server into the boot image
 * with Glide, and runs a three-second scale animation on that view. The network request and the
 * animation run side by side. When the animation ends, MainActivity opens and the splash finishes,
 * whether or not the image arrived.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.bumptech.glide.Glide
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.startActivity

class EDWHBootPageActivity : Activity(), ViewPropertyAnimatorListener {
    /**
     * Finishing here removes the splash from the back stack, so Back from MainActivity does not
     * return to it.
     */
    override fun onAnimationEnd(view: View?) {
        startActivity<MainActivity>()
        this.finish()
    }

    override fun onAnimationCancel(view: View?) {
    }

    override fun onAnimationStart(view: View?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideVirtual()
        setContentView(R.layout.boot_page_activity)
        getBootImg(this)
        // The animation targets scale 1.0. It still runs for its full duration and then calls the
        // listener, even if the view already has that scale.
        val eAnimator = ViewCompat.animate(findViewById<ImageView>(R.id.boot_page_img)).scaleX(1.0f).scaleY(1.0f).setListener(this)
        // This duration sets how long the splash stays on screen.
        eAnimator.setDuration(3000)
    }

    private fun getBootImg(bootPageActivity: EDWHBootPageActivity) {
        val okHttpClient: OkHttpClient = OkHttpClient()
        val request: Request = Request.Builder().url(BaseURL.edanwenhuaURL + "/getImages?limit=1").get().build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            // Failures are ignored, so the layout's own image stays until the animation moves on.
            override fun onFailure(call: Call, e: IOException) {

            }
            override fun onResponse(call: Call, response: Response) {
                val result: String? = response.body?.string()
                try {
                var mgson: Gson = Gson()
                // The !! turns a null parse result, such as from an empty body, into an exception
                // that the catch below logs.
                val list = mgson.fromJson<List<ImgDetailsBean>>(result, object : TypeToken<List<ImgDetailsBean>>() {}.getType())!!
                ThreadUtil.runOnMainThread(Runnable {
                    // This check skips the Glide load if the splash has already been destroyed
                    // before the image arrived.
                    if (isDestroyed) return@Runnable
                    Glide.with(bootPageActivity).load(list.get(0).img)
                            .into(findViewById<ImageView>(R.id.boot_page_img))
                })
                } catch (e: Exception) {
                    Log.e("错误日志", e.toString())
                }
            }
        })

    }


    private fun hideVirtual() {
        val attrParams = window.attributes
        attrParams.apply {
            // Immersive mode together with a hidden navigation bar keeps the bar away until the
            // user swipes.
            systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        // The changed attributes take effect only once they are assigned back to the window.
        window.attributes = attrParams
    }



}
