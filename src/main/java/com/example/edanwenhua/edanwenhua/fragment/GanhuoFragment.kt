/*
 * Shows a searchable news screen. When the activity is created, it fetches the top categories,
 * puts a "全部" entry in front of them, and feeds them to a pager tied to a tab strip. It also sets
 * up a separate result list for searches. Each text change in the search box sends a new search
 * request and switches between the result list and the pager with its tabs, depending on whether
 * the box is empty. Replies arrive on OkHttp callback threads and go through
 * ThreadUtil.runOnMainThread before they touch views or the adapter.
 */
package com.example.edanwenhua.edanwenhua.fragment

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
import com.example.edanwenhua.edanwenhua.adapter.DriedFoodListAdapter
import com.example.edanwenhua.edanwenhua.adapter.GanhuoNavPagerAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.util.BaseURL
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

class GanhuoFragment : BaseFragment() {
    override fun initView(): View {
        return View.inflate(context, R.layout.edanwenhua_ganhuo_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(context)
        super.onActivityCreated(savedInstanceState)
        //获取导航栏
        initNav()
        //初始化搜索列表
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).layoutManager =
            LinearLayoutManager(context)
        // Reading the lazy property here creates the adapter, and every later search reply updates
        // this same instance.
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).adapter = initAdapter
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).isNestedScrollingEnabled = false
        /**
         * 为搜索输入框设置 TextWatcher
         *
         */
        requireView().findViewById<EditText>(R.id.ganhuo_top_ss).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs on every keystroke, so each edit sends its own request, even when the text
            // is empty. Replies can come back out of order, which the text check in searchTu
            // handles.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 执行搜索操作
                searchTu(s.toString())
                // 当搜索输入框内容不为空时,显示搜索列表
                if (s.toString() != "") {
                    requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).visibility =
                        View.VISIBLE
                    requireView().findViewById<ViewPager>(R.id.ganhuo_ViewPager).visibility =
                        View.GONE
                    requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout).visibility =
                        View.GONE
                } else {
                    // 否则隐藏搜索列表且展示分页和导航栏
                    requireView().findViewById<RecyclerView>(R.id.ganhuo_ss_list).visibility =
                        View.GONE
                    requireView().findViewById<ViewPager>(R.id.ganhuo_ViewPager).visibility =
                        View.VISIBLE
                    requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout).visibility =
                        View.VISIBLE
                }
            }
        })
        topIconSize()
    }

    /**
     * 发起搜索请求
     */
    private fun searchTu(txt: String) {
        val okHttpClient: OkHttpClient = OkHttpClient()
        // The query is URL-encoded as UTF-8, so spaces and non-ASCII characters survive in the
        // URL; for example, "a b" is sent as "a+b".
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL + "/searchNews?" + "txt=" + URLEncoder.encode(txt, "UTF-8"))
            .get()
            .build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread(Runnable {
                    // The context is checked because the fragment may already be detached when the
                    // failure arrives.
                    if (context != null) Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body on the OkHttp callback thread, not the main
                // thread.
                val result = response.body?.string()
                try {
                    val gson = Gson()
                    // A null parse result, which Gson gives for an empty body, makes !! throw
                    // inside the try, so such replies are dropped silently.
                    val list1 = gson.fromJson<List<DriedFoodBean>>(
                        result,
                        object : TypeToken<List<DriedFoodBean>>() {}.type
                    )!!
                    // Typing "a" then "ab" sends two requests. If the "a" reply lands last, the
                    // box holds "ab", so that reply is skipped and the "ab" results stay.
                    ThreadUtil.runOnMainThread(Runnable {
                        //只显示最后输入的文字的结果
                        if (view?.findViewById<EditText>(R.id.ganhuo_top_ss)?.text.toString() != txt) return@Runnable
                        //刷新搜索列表
                        initAdapter.updatalist(list1)
                    })
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 初始化搜索输入框样式
     */
    private fun topIconSize() {
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds must come first;
        // here it fixes the icon at 40×40 pixels.
        val searchEditDraw = context?.resources?.getDrawable(R.drawable.sousuo)
        searchEditDraw?.setBounds(0, 0, 40, 40)
        requireView().findViewById<EditText>(R.id.ganhuo_top_ss)
            .setCompoundDrawables(searchEditDraw, null, null, null)
    }

    /**
     * Assigned at the start of onActivityCreated; reading it before then throws because it is
     * lateinit.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog


    /**
     * 画面列表
     */
    val initAdapter by lazy {
        // Built once on first access and shared by the list setup and all search replies.
        DriedFoodListAdapter()
    }

    /**
     * 初始化导航栏
     *
     */
    private fun initNav() {
        val okHttpClient: OkHttpClient = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL + "/getNewsTopClass")
            .get()
            .build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                try {
                    // The "全部" entry always comes first, so the pager has one more page than the
                    // server returns; for example, 3 categories give 4 tabs.
                    val res = ArrayList<GanhuoTopNavBean>()
                    val gson = Gson()
                    val list1 = gson.fromJson<ArrayList<GanhuoTopNavBean>>(
                        result,
                        object : TypeToken<ArrayList<GanhuoTopNavBean>>() {}.type
                    )
                    /**
                     * 首位插入"全部"
                     */
                    res.add(GanhuoTopNavBean(999, "全部", 0))
                    // If the body could not be parsed, list1 is null and this loop throws, which
                    // the catch below logs.
                    for (item in list1) {
                        Log.e("ressize", item.title)
                        res.add(item)
                    }
                    ThreadUtil.runOnMainThread(Runnable {
                        // Stops here if the fragment's view is gone by the time the reply arrives,
                        // because the tab and pager lookups need it.
                        val view = view ?: return@Runnable
                        val adapter =
                            GanhuoNavPagerAdapter(res, childFragmentManager)
                        view.findViewById<ViewPager>(R.id.ganhuo_ViewPager).adapter =
                            adapter
                        // setupWithViewPager builds the tabs from the pager's current adapter, so
                        // it must run after the adapter is assigned.
                        view.findViewById<TabLayout>(R.id.ganhuo_tabLayout)
                            .setupWithViewPager(view.findViewById<ViewPager>(R.id.ganhuo_ViewPager))
                    })
                } catch (e: Exception) {
                    Log.e("ressize", e.toString())
                }
            }
        })
    }
}
