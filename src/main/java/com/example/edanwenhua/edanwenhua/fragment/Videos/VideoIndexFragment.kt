/*
 * Shows a video screen with a category tab bar over a ViewPager, plus a search box whose results
 * replace the tabs with a list. When the activity is created, initNav fetches the categories and
 * installs the pager adapter, and every keystroke sends a searchTu request. The search results go
 * into the shared initAdapter. OkHttp callbacks run off the main thread, so each UI change is
 * posted through ThreadUtil.runOnMainThread and checks that the view still exists. Non-empty
 * search text shows the list and hides the pager and tabs, and empty text does the reverse.
 */
package com.example.edanwenhua.edanwenhua.fragment.Videos

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.adapter.Video.VideBaseListAdapter
import com.example.edanwenhua.edanwenhua.adapter.Video.VideoNavPagerAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.util.BaseURL
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class VideoIndexFragment() : BaseFragment() {
    /**
     * The argument is not stored. mainActivity below is looked up from the host activity on every
     * read, so reading it throws if the fragment is not attached.
     */
    constructor(mainActivity: MainActivity) : this()
    val mainActivity get() = requireActivity() as MainActivity

    lateinit var mMiniLoadingDialog: MiniLoadingDialog

    /**
     * Built on first access in onActivityCreated, then shared by the RecyclerView and every search
     * callback, which push new data into it.
     */
    val initAdapter: VideBaseListAdapter by lazy {
        VideBaseListAdapter(mainActivity, 1)
    }

    override fun initView(): View? {

        // Inflated with no parent, so layout params on the XML root are not resolved against a
        // container.
        return View.inflate(context, R.layout.edanwenhua_ganhuo_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs before super.onActivityCreated and needs the view from initView to exist
        // already.
        requireView().findViewById<TitleBar>(R.id.home_ganhuo_tab).setTitle("视频")
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(context)
        super.onActivityCreated(savedInstanceState)
        // The request is started before the list is wired up. Its callback only touches the pager
        // and tabs, so this order is harmless.
        initNav()
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).adapter = initAdapter
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).setHasFixedSize(true)
        // Nested scrolling is turned off, so the list does not pass its scroll to an enclosing
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).isNestedScrollingEnabled =
            false
        requireView().findViewById<EditText>(R.id.ganhuo_top_ss).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Called on every character change, so typing "abc" sends three requests. Clearing
                // the box still sends one with an empty txt. Out-of-order replies are filtered in
                // searchTu.
                searchTu(s.toString())
                // Example: typing "a" shows the list and hides the tabs. Deleting back to ""
                // brings the pager and tabs back, while the list keeps its last results.
                if (s.toString() == "") {
                    requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).visibility =
                        android.view.View.GONE
                    requireView().findViewById<ViewPager>(R.id.ganhuo_ViewPager).visibility =
                        android.view.View.VISIBLE
                    requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout).visibility =
                        android.view.View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).visibility =
                        android.view.View.VISIBLE
                    requireView().findViewById<ViewPager>(R.id.ganhuo_ViewPager).visibility =
                        android.view.View.GONE
                    requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout).visibility =
                        android.view.View.GONE
                }
            }

        })
        topIconSize()
    }

    private fun topIconSize() {
        val searchEditDraw: Drawable? = context?.resources?.getDrawable(R.drawable.sousuo)
        // setCompoundDrawables uses these explicit 40×40 pixel bounds instead of the drawable's
        // intrinsic size.
        searchEditDraw?.setBounds(0,0,40,40)
        requireView().findViewById<EditText>(R.id.ganhuo_top_ss).setCompoundDrawables(searchEditDraw, null, null, null)
    }

    private fun searchTu(text: String) {
        val client = OkHttpClient()
        // The query is URL-encoded as UTF-8, so a space becomes "+" and non-ASCII characters
        // become percent escapes.
        val request = Request.Builder().url(BaseURL.edanwenhuaURL + "/searchVideo?txt=" + URLEncoder.encode(text, "UTF-8"))
            .get().build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } })
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // A null body or an empty string makes Gson return null. The non-null ArrayList
                // assignment then throws, and the catch below shows the same toast as a network
                // failure.
                val result: String? = response.body?.string()
                try {
                    val list1 : ArrayList<VideoBaseItemBean> =
                        Gson().fromJson(result, object : TypeToken<ArrayList<VideoBaseItemBean>>() {}.type)
                    ThreadUtil.runOnMainThread(Runnable() {
                         // Drops stale replies. If the reply for "a" arrives after the box already
                         // reads "ab", the text no longer matches and the adapter keeps the newer
                         // results.
                         if (view?.findViewById<EditText>(R.id.ganhuo_top_ss)?.text.toString() != text) return@Runnable
                         run {
                            initAdapter.updatalist(list1)
                        }
                    })
                } catch (e: Exception) {
                    ThreadUtil.runOnMainThread(Runnable { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } })
                }
            }
        })
    }

    private fun initNav() {
        val client = OkHttpClient()
        val request  = Request.Builder().url(BaseURL.edanwenhuaURL + "/getVideoType").get().build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable { context?.let { Toast.makeText(it, "网络错误", Toast.LENGTH_SHORT).show() } })
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val result: String? = response.body?.string()
                try {
                    // res is built fresh for each response, so the fixed first tab appears exactly
                    // once, followed by the server's types in their original order.
                    val res = ArrayList<GanhuoTopNavBean>()
                    val list1 : ArrayList<GanhuoTopNavBean> =
                        Gson().fromJson(result, object : TypeToken<ArrayList<GanhuoTopNavBean>>() {}.type)
                    // the "all" tab comes first, before the server's video types
                    res.add(GanhuoTopNavBean(999,"全部",0))
                    list1.forEach {
                        res.add(it)
                    }
                    ThreadUtil.runOnMainThread(Runnable() {
                        // The reply can arrive after the view is destroyed, so the update is
                        // skipped in that case.
                        val view = view ?: return@Runnable
                        // childFragmentManager ties the pages' fragments to this fragment's
                        // lifecycle rather than to the activity's.
                        val sectionsPagerAdapter = VideoNavPagerAdapter(res , childFragmentManager,mainActivity)
                        view.findViewById<ViewPager>(R.id.ganhuo_ViewPager).adapter =
                            sectionsPagerAdapter
                        // setupWithViewPager creates one tab per page from the adapter, so the tab
                        // labels follow the order in res.
                        view.findViewById<TabLayout>(R.id.ganhuo_tabLayout).setupWithViewPager(
                            view.findViewById<ViewPager>(R.id.ganhuo_ViewPager)
                        )
                    })
                } catch (e: Exception) {
                    // Unlike the search, a parse failure here is only logged. The pager stays
                    // without an adapter and no toast is shown.
                    Log.e("ressize", e.toString())
                }


            }

        })
    }
}
