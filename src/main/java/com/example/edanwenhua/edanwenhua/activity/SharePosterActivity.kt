/*
 * Saves the poster image shown on screen as a JPEG on external storage when the test button is
 * tapped. The click handler captures the poster ImageView's drawing cache as a Bitmap and hands it
 * to savePicture, which writes it into a test folder and reports the outcome with a toast.
 * initData follows the same fetch, parse and post-to-main-thread pattern as the purchase list. It
 * requests browse records and fills a two-column RecyclerView through initAdapter, retrying only
 * when the response fails to parse.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.BrowseRecordAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BrowserecordBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SharePosterActivity : AppCompatActivity() {
    /**
     * Created lazily on the main thread when initData's runnable first attaches it.
     */
    val initAdapter: BrowseRecordAdapter by lazy {
        BrowseRecordAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_share_poster_activity)
        val view = findViewById<Button>(R.id.test1111)
        view.onClick {
            val posterImg = findViewById<ImageView>(R.id.my_share_poster_img)
            // The cache must be enabled and built before drawingCache returns a bitmap of the
            // view's current content. It can still come back null, which savePicture checks.
            posterImg.isDrawingCacheEnabled = true
            findViewById<ImageView>(R.id.my_share_poster_img).buildDrawingCache()
            val view = findViewById<ImageView>(R.id.my_share_poster_img).findViewById<ImageView>(R.id.my_share_poster_img)
            val bmp = view.drawingCache
            // With a fixed name, each save replaces the previous file.
            savePicture(bmp, "test.jpg" );


        }
    }

    /**
     * Called from the click handler, so the compress and write run on the main thread and the
     * toasts can be shown directly.
     */
    fun savePicture(bm: Bitmap?, fileName: String) {
        Log.i("xing", "savePicture: ------------------------")
        if (bm == null) {
            Log.i("xing", "savePicture: ------------------图片为空------")
            return
        }
        // The folder sits at the root of primary external storage. mkdirs also creates any missing
        // parents, and its result is not checked.
        val foder = File(Environment.getExternalStorageDirectory().absolutePath + "/test")

        if (!foder.exists()) {
            foder.mkdirs()
        }
        val myCaptureFile = File(foder, fileName);
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            // FileOutputStream truncates an existing file; use closes the stream even if compress
            // throws.
            BufferedOutputStream(FileOutputStream(myCaptureFile)).use { bos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            }
        }catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "保存失败!", Toast.LENGTH_SHORT).show()
            return
        }

        Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show()


    }

    /**
     * Same retry budget as the purchase list: the default 2 allows up to three requests when the
     * responses keep failing to parse.
     */
    fun initData(retries: Int = 2){
        // limit=1 asks the server for a single browse record.
        val getListUrl = BaseURL.edanwenhuaURL + "/getLiulanJilu?limit=1&openid=YOUR_OPENID"

        val client = OkHttpClient()
        val request = Request.Builder().url(getListUrl)
                .get()
                .build()
        client.newCall(request).enqueue(object : Callback {
            // Transport failures are ignored here, with no toast and no retry.
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val results = response.body?.string()
                try {
                    val list = Gson().fromJson<List<BrowserecordBean>>(results, object : TypeToken<List<BrowserecordBean>>() {}.type)
                    ThreadUtil.runOnMainThread(object : Runnable {
                        override fun run() {
                            // The list is looked up in this activity's layout by id when the
                            // response arrives, not in onCreate.
                            val view = findViewById<RecyclerView>(R.id.edanwenhua_img_base_list)
                            view.setHasFixedSize(true)
                            view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            view.adapter = initAdapter
                            initAdapter.updatalist(list)
                            view.isNestedScrollingEnabled = false
                        }
                    })
                }catch (e:Exception){
                    // response could not be parsed: request again, at most twice
                    if (retries > 0) initData(retries - 1)
                    Log.e("00",e.toString())
                }


            }


        })
    }

}
