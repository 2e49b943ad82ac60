/*
 * Screen for writing a comment on the article whose id arrives as the "id" extra. The send button
 * checks the text and posts it as a form to the backend's /addPL. The screen closes only when the
 * server answers exactly "1"; otherwise it stays open with a toast.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.example.edanwenhua.R
import com.example.edanwenhua.util.BaseURL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import java.io.IOException

//写评论
class CommentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_comment_activity)
        findViewById<Button>(R.id.comment_send).onClick {
            val txt = findViewById<EditText>(R.id.comment_edit).text.toString()
            // Only a completely empty field is refused; text made only of spaces is still sent.
            if (txt == "") {
                toast("输入为空")
            } else {
                // A missing "id" extra becomes the text "null" through toString, and that is what
                // is posted as newsid.
                addPL(intent.extras?.getString("id").toString(), txt)
            }
        }
    }

    //发表评论,成功后回到文章
    private fun addPL(newsid: String, txt: String) {
        val body = FormBody.Builder()
                .add("newsid", newsid)
                .add("openid", BaseURL.OPENID)
                .add("txt", txt)
                .build()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL + "/addPL")
                .post(body)
                .build()
        // A new client is made per call. OkHttp runs both callbacks on a background thread, so
        // every UI change goes through runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { toast("评论失败") }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                runOnUiThread { if (result == "1") finish() else toast("评论失败") }
            }
        })
    }
}
