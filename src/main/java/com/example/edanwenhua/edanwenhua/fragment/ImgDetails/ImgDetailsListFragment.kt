/*
 * Builds a search URL from the text and image id kept in the fragment's arguments, fetches it with
 * OkHttp, and parses the JSON reply into a list of ImgDetailsBean. The list is shown in a
 * two-column staggered grid through a lazily created adapter. The reply arrives on a background
 * thread, so each UI step is posted back to the main thread. Because every getter reads from
 * requireArguments or requireActivity, none of them may be used before the fragment is attached.
 */
package com.example.edanwenhua.edanwenhua.fragment.ImgDetails

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import com.example.edanwenhua.edanwenhua.adapter.EdanwenhuaImgBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.sdk27.coroutines.onClick

class ImgDetailsListFragment() : BaseFragment()
{
    constructor(imgTestActivity: ImgTestActivity, datuTestViewPager: ViewPager2, txt: String, imgId: Int?) : this()
    {
        // Only the pager's view id is stored, not the view itself, so the getter below looks the
        // pager up again in whichever activity hosts the fragment.
        arguments = Bundle().apply { putInt("datuTestViewPager", datuTestViewPager.id); putString("txt", txt); putSerializable("imgId", imgId) }
    }
    val imgTestActivity get() = requireActivity() as ImgTestActivity
    /**
     * This throws if the host is not an ImgTestActivity, and it returns null if no view with the
     * saved id is in the activity's layout.
     */
    val datuTestViewPager get() = imgTestActivity.findViewById<ViewPager2>(requireArguments().getInt("datuTestViewPager"))
    val txt get() = requireArguments().getString("txt")
    /**
     * A null id stays null here, and string concatenation then puts the literal text null into the
     * URL.
     */
    val imgId get() = requireArguments().getSerializable("imgId") as Int?


    override fun initView(): View?
    {
        return View.inflate(context, R.layout.edanwenhua_img_details_list_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // The request runs asynchronously, so the click handler below is set before any results
        // arrive.
        initNet()

        view!!.findViewById<TextView>(R.id.xst_fanhui).onClick()
        {
            datuTestViewPager.currentItem = 0
        }

    }

    private fun initNet()
    {
        // The text is encoded so that spaces and non-ASCII characters survive in the query; for
        // example, "a b" becomes "a+b".
        var url =BaseURL.edanwenhuaURL+"/search?txt=" + URLEncoder.encode(txt, "UTF-8") + "&id=" + imgId

        var okhttpclient = OkHttpClient()
        var request = Request.Builder().url(url).get().build()
        var call = okhttpclient.newCall(request)
        // The callbacks run on an OkHttp worker thread, not the main thread.
        call.enqueue(object : Callback
        {
            override fun onFailure(call: Call, e: IOException)
            {
                ThreadUtil.runOnMainThread(Runnable { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } })
            }

            override fun onResponse(call: Call, response: Response)
            {
                var string = response.body?.string()
                try
                {
                    // The anonymous TypeToken subclass keeps the generic List<ImgDetailsBean>
                    // type, which a plain class literal would lose to erasure.
                    var jiexi = Gson().fromJson<List<ImgDetailsBean>>(string, object : TypeToken<List<ImgDetailsBean>>()
                    {
                    }.type)

                    ThreadUtil.runOnMainThread (Runnable () {
                        // The fragment's view may already be destroyed when the reply arrives, and
                        // in that case the UI update is skipped.
                        val view = view ?: return@Runnable
                        view.findViewById<RecyclerView>(R.id.edanwenhua_xst_list_zhaotu_recy).apply ()
                        {
                                setNestedScrollingEnabled(false)
                                setFocusable(false)
                                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)//设置layoutmanager位置
                                // The adapter is attached before it receives data, so the first
                                // list is drawn into a RecyclerView that already has a layout
                                // manager.
                                adapter = initAdapter
                        }
                        initAdapter.updatalist(jiexi)
                    })

                } catch (e: Exception)
                {
                }
            }
        })
    }

    /**
     * The adapter is first touched inside the main-thread runnable, so it is created there and
     * needs the activity to be attached at that moment.
     */
    val initAdapter by lazy()
    {
        EdanwenhuaImgBaseListAdapter(imgTestActivity)
    }

}
