/*
 * Shows a grid of images from the server, with pull-to-refresh, loading more when the list is
 * scrolled to its end, and a search box. onActivityCreated wires everything: the refresh listener
 * calls initNet, autoRefresh starts the first load, the scroll listener calls LoadMore, and each
 * text change calls searchTu. initNet replaces the adapter's list and resets page to 1, while
 * LoadMore raises page, sends the current search text and appends the results. The page, loading,
 * searchStr and searchCode fields carry state between these callbacks, and getsswenzi separately
 * fetches the search box hint.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.adapter.EdanwenhuaImgBaseListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.header.DeliveryHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

class ZhaotuFragment() : BaseFragment() {
    /**
     * Ignores its argument; mainActivity is always read from the attached activity instead.
     */
    constructor(mainActivity: MainActivity) : this()
    /**
     * Casts on every read, so it throws if the fragment is detached or its host is not a
     * MainActivity.
     */
    val mainActivity get() = requireActivity() as MainActivity
    lateinit var mMiniLoadingDialog:MiniLoadingDialog
    /**
     * Holds the last text typed in the search box; it is empty until the first text change.
     */
    var searchStr:String =""
    /**
     * Becomes true on the first text change, and nothing shown sets it back to false.
     */
    var searchCode:Boolean =false

    override fun initView(): View {
        return View.inflate(context, R.layout.edanwenhua_zhaotu_fragment, null)
    }

    /**
     * Lazy because mainActivity needs an attached activity, so the adapter must not be built at
     * construction.
     */
    val initAdapter: EdanwenhuaImgBaseListAdapter by lazy {
        EdanwenhuaImgBaseListAdapter(mainActivity)
    }

    /**
     * Sent as the limit parameter; a refresh sets it to 1, each LoadMore adds one, and failed
     * loads take it back.
     */
    var page:Int=1
    //加载更多进行中
    var loading=false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mMiniLoadingDialog=WidgetUtils.getMiniLoadingDialog(context)

        super.onActivityCreated(savedInstanceState)
        /***       设置recyclerView     */
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy)
        // This grid manager is replaced further down by a two-row horizontal staggered grid, and
        // after each refresh by a two-column vertical one.
        recyclerView.layoutManager= object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        /*****   设置下拉刷新  监听   **********/
        requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout).setOnRefreshListener(object :
            com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // For example, after typing "flower" the refresh just finishes as successful
                // without a request, so the search results stay on screen. An empty search box
                // falls through to a full reload.
                if (searchStr!=""){
                    if (searchCode){
                        refreshLayout.finishRefresh(true)
                    }else{
                        initNet(refreshLayout)
                    }
                }else{
                    initNet(refreshLayout)
                }

            }

        })

        // The listener is registered first, so this automatic refresh triggers the initial initNet
        // load.
        requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout).setRefreshHeader(
            DeliveryHeader(context))

        /******  上滑加载更多  ******/
        requireView().findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.e("11", requireView().findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy).canScrollVertically(1).toString())
                // canScrollVertically(1) is false once the list can't move further down. The
                // loading check keeps repeated scroll events to one LoadMore request at a time.
                if (!loading && !requireView().findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy).canScrollVertically(1)) {
                    LoadMore(searchStr)
                }
            }
        })

        /*********  设置recyclerView   ********/
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.isFocusable=false
        recyclerView.layoutManager= StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        recyclerView.adapter=initAdapter

        requireView().findViewById<EditText>(R.id.zhaotu_top_ss).addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every keystroke sends its own search request, even when the text is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchTu(s.toString())

                searchStr  = s.toString()
                searchCode = true
            }
        })

        topIconSize()
        getsswenzi()
    }

    //顶部图标大大小
    private fun topIconSize() {
        // The drawable may be null without a context, hence the safe calls.
        val searchEditDraw: Drawable? = context?.resources?.getDrawable(R.drawable.sousuo)
        // setCompoundDrawables draws using these bounds, so without them the icon would have no
        // size; 40 by 40 pixels here.
        searchEditDraw?.setBounds(0, 0, 40, 40) //第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        val searchEdit = requireView().findViewById<EditText>(R.id.zhaotu_top_ss)
        searchEdit.setCompoundDrawables(searchEditDraw, null, null, null) //只放左边

    }

    /**
     * Always asks for limit=1 and ignores the search text. Parse failures retry with the counter
     * going 2, 1, 0, so there are at most three requests; network failures are not retried.
     */
    internal fun initNet(refreshLayout: RefreshLayout, retries: Int = 2) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL +"/getImages?limit=1")
            .get()
            .build()
        val call = client.newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    refreshLayout.finishRefresh(false)
                    if (context != null) Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // Runs before parsing, so the refresh indicator stops even when parsing fails and
                // a retry starts.
                refreshLayout.finishRefresh(true)
                val result = response.body?.string()

                try {
                    // The !! throws on an empty body or JSON null, which goes to the retry below.
                    var list=Gson().fromJson<List<ImgDetailsBean>>(result,object :TypeToken<List<ImgDetailsBean?>?>(){}.type)!!
                    ThreadUtil.runOnMainThread(Runnable {
                        // The fragment's view may be gone by the time the response arrives, and
                        // then the update is skipped.
                        val view = view ?: return@Runnable
                        val recyclerView = view.findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy)
                        recyclerView.isNestedScrollingEnabled=false
                        recyclerView.isFocusable=false
                        recyclerView.layoutManager= StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        recyclerView.adapter=initAdapter
                        initAdapter.updatalist(list)
                        // So the next LoadMore asks for limit=2.
                        page=1
                    })
                } catch (e: Exception) {
                    if (retries > 0) initNet(refreshLayout, retries - 1)
                }
            }
        })

    }


    /**
     * Fetches the hint text for the search box. Network failures are ignored and parse errors are
     * only logged.
     */
    private fun getsswenzi(){
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL +"/getZhanotuToast")
            .get()
            .build()
        val call = client.newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                Log.e("list[0].toast",result.toString())
                try {
                    val list = Gson().fromJson<com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper.zhaotutoast>(
                        result,
                        com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper.zhaotutoast::class.java
                    )
                    Log.e("list[0].toast",list.toast)
                    ThreadUtil.runOnMainThread(Runnable {
                        val view = view ?: return@Runnable
                        val text = view.findViewById<EditText>(R.id.zhaotu_top_ss)
                        text.hint=list.toast
                    })
                } catch (e: Exception) {
                    Log.e("list[0].toast", e.toString())
                }
            }
        })
    }

    /**
     * The flag and page change happen at once on the calling thread, before the request is sent.
     * For example, page 1 becomes a request with limit=2 and the current search text.
     */
    internal fun LoadMore(txt:String, retries: Int = 2) {
        loading=true
        page+=1
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL +"/getImages?limit="+page+"&txt="+URLEncoder.encode(txt, "UTF-8"))
            .get()
            .build()
        val call = client.newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    // Undoes the increment so the next scroll asks for the same page again.
                    page--
                    loading=false
                })
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                try {
                    var list=Gson().fromJson<List<ImgDetailsBean>>(result,object :TypeToken<List<ImgDetailsBean?>?>(){}.type)!!
                    ThreadUtil.runOnMainThread(Runnable {
                        // Cleared before the view check, so a later view can still load more.
                        loading=false
                        view ?: return@Runnable
                        initAdapter.loadMore(list)
                    })
                } catch (e: Exception) {
                    ThreadUtil.runOnMainThread(Runnable {
                        // The retry adds one to page again, so it asks for the same page. loading
                        // stays true through the retries and is cleared only when the last one
                        // fails.
                        page--
                        if (retries > 0) LoadMore(txt, retries - 1) else loading=false
                    })
                }
            }
        })

    }



    /**
     * The response, together with the text searched, goes to ZhaotuFragmentSearchTuCallback along
     * with this fragment.
     */
    private fun searchTu(txt:String){
        val client=OkHttpClient()
        val quest= Request.Builder()
            .url("${BaseURL.edanwenhuaURL}/search?txt=${URLEncoder.encode(txt, "UTF-8")}")
            .get()
            .build()
        client.newCall(quest).enqueue(ZhaotuFragmentSearchTuCallback(this, txt))

    }
}
