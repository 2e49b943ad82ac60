/*
 * Builds the home screen from server requests made with OkHttp: a card list shown in a staggered
 * grid, an image slider reloaded by pull-to-refresh, and a paged loader that adds more cards. Each
 * response arrives on a background thread and is parsed with Gson into a list. It is then posted
 * to the main thread before any view is touched, and the update does nothing once the fragment
 * view is gone. The card adapter is shared by the first load and the paged load.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsActivity
import com.example.edanwenhua.edanwenhua.adapter.HomeFragmentCardAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.HomeFragmentBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper.swiper
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.header.DeliveryHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.startActivity
import java.io.IOException

class HomeFragment: BaseFragment(){


    /**
     * Assigned in onActivityCreated, so it must exist before LoadMore runs. It is shown while
     * LoadMore's request is in flight and dismissed on the main thread when a response arrives.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog




    /**
     * Lazy, so initNet binds the same adapter instance that LoadMore later feeds.
     */
    val initAdapter: HomeFragmentCardAdapter by lazy { HomeFragmentCardAdapter() }
    override fun initView(): View = View.inflate( context,R.layout.edanwenhua_home_fragment,null)

     override fun onActivityCreated(savedInstanceState: Bundle?) {
         mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(context)
        super.onActivityCreated(savedInstanceState)
        // Cards load once here; pulling to refresh only reloads the slider, not the cards.
        initNet()
        requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_home_refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                initSwiper(it)
            }

        })
         // Must follow setOnRefreshListener, because autoRefresh fires that listener, so the
         // slider loads on first display without a user pull.
         requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_home_refreshLayout).autoRefresh()
         //设置 Header 为 快递配送 样式
         requireView().findViewById<SmartRefreshLayout>(R.id.edanwenhua_home_refreshLayout).setRefreshHeader(DeliveryHeader(context))

    }

    private fun initSwiper(it:RefreshLayout) {

        val list  = ArrayList<swiper>()
        val client =  OkHttpClient()
        //创建请求
        val request = Request.Builder().url(BaseURL.edanwenhuaURL+"/getSwiper").get().build()
        //创建任务
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                // Called before parsing, so any HTTP response ends the refresh as successful, even
                // one with an error status or a body that cannot be parsed.
                it.finishRefresh(true)
                val result = response.body?.string()
                try {
                    // An empty body gives a null string, which Gson turns into null, so !! throws
                    // and the catch below only logs it.
                    val list = Gson().fromJson<List<swiper>>(result, object: TypeToken<List<swiper>>(){}.type)!!
                    ThreadUtil.runOnMainThread(Runnable {
                        val view = view ?: return@Runnable
                        // Clears the previous refresh's slides so repeated pulls do not stack
                        // duplicates.
                        view.findViewById<SliderLayout>(R.id.slider).removeAllSliders()
                        for (i in list){
                            // A slide that fails to build is skipped without notice, and the rest
                            // are still added.
                            try {
                                val text1 = TextSliderView(context);
                text1.description("")
                    .image(i.img+"?x-oss-process=image/resize,m_lfit,h_500,w_1200").setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(it: BaseSliderView) {
                            // Opens the detail screen with the slide's link as the id extra.
                            // Nothing opens if context is null after detach.
                            context?.startActivity<GanhouDetailsActivity>("id" to i.link)
                        }
                    })
                            view.findViewById<SliderLayout>(R.id.slider).setCustomAnimation(DescriptionAnimation())
            view.findViewById<SliderLayout>(R.id.slider).addSlider(text1)
                            }catch (e:Exception){

                            }
                        }

                    })
                } catch (e: Exception) {
                    Log.e("getSwiper", e.toString())
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                //联网失败
                ThreadUtil.runOnMainThread(Runnable {
                    it.finishRefresh(false)
                    // A network error ends the refresh as failed. The toast is skipped when the
                    // fragment is detached.
                    if (context != null) Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show()
                })
            }
        })
    }

    private fun initNet() {

        val client =  OkHttpClient()
        //创建请求
        val request = Request.Builder().url(BaseURL.edanwenhuaURL+"/getAppType").get().build()
        //创建任务
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {

                val result = response.body?.string()
                try {
                    val list = Gson().fromJson<List<HomeFragmentBean>>(result, object: TypeToken<List<HomeFragmentBean>>(){}.type)!!
                    ThreadUtil.runOnMainThread(Runnable {
                        val view = view ?: return@Runnable
                        view.findViewById<RecyclerView>(R.id.edanwenhua_home_fragment_card).apply{
                            //固定大小
                            setHasFixedSize(true)
                            //瀑布流布局
                            layoutManager = StaggeredGridLayoutManager(   2, StaggeredGridLayoutManager.VERTICAL)
                            adapter = initAdapter
                            initAdapter.updatalist(list)
                            isNestedScrollingEnabled = false
                        }
                    })
                } catch (e: Exception) {
                    Log.e("getAppType", e.toString())
                }

            }

            // Network errors are ignored, so the card grid stays empty and no message is shown.
            override fun onFailure(call: Call, e: IOException) {
                //联网失败

            }
        })
    }

    /**
     * Starts at 1 and is incremented before each request, so the first LoadMore asks for limit=2
     * and the next for limit=3.
     */
    var page = 1

    private fun LoadMore() {
        mMiniLoadingDialog.show()
        val client =  OkHttpClient()
        page++
        //创建请求
        val request = Request.Builder().url(BaseURL.edanwenhuaURL+"/getType?limit="+page).get().build()
        //创建任务
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                val list = Gson().fromJson<List<HomeFragmentBean>>(result, object: TypeToken<List<HomeFragmentBean>>(){}.type)
                ThreadUtil.runOnMainThread(Runnable {
                    mMiniLoadingDialog.dismiss()
                    // Hands the new page to the same adapter that initNet filled.
                    initAdapter.loadMore(list)
                })

            }

            override fun onFailure(call: Call, e: IOException) {
                //联网失败

            }
        })
    }

}
