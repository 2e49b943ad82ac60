/*
 * Shows a two-column staggered grid of images for the category passed in the intent extra "class",
 * with a horizontal row of sub-category tabs above it and a search box. The tabs come from
 * getTypeTop. Pull-to-refresh and tab changes reload page 1 through initData. Reaching the bottom
 * of the list fetches the next page through LoadMore, and each keystroke in the search box sends a
 * searchTu request. These paths share the selected tab (activityCode into topNavData), the page
 * counter and loadingMore flag, and the current search text.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.EdanwenhuaImgBaseListAdapter
import com.example.edanwenhua.edanwenhua.adapter.ImgAdapter.FenleiTopNavAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.util.BaseURL
import com.example.administrator.myapplication.util.ThreadUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.header.DeliveryHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import kotlinx.android.synthetic.main.edanwenhua_img_base_activity.*
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ImagesBaseActivity: AppCompatActivity() {

    /**
     * Index into topNavData of the selected tab, changed only by changIndex; 0 is the "全部" entry
     * whose id 999 is sent as erji_fenlei until tabs arrive.
     */
    var activityCode=0

    lateinit var mMiniLoadingDialog: MiniLoadingDialog //加载圆圈

    //需要执行search请求的code
    var searchCode=false

    //顶部导航到达前只有"全部"
    var topNavData:ArrayList<GanhuoTopNavBean> = arrayListOf(GanhuoTopNavBean(999,"全部",0))

    /**
     * Page number that the server receives as the "limit" parameter; initData resets it to 1, and
     * LoadMore raises it before each request and lowers it again if the request fails.
     */
    var page=1;
    //加载更多的请求还没回来
    var loadingMore=false
    val initAdapter by lazy {  EdanwenhuaImgBaseListAdapter(this) }

    var searchStr:String=""


    override fun onCreate(savedInstanceState: Bundle?) {

        // The light status bar flag gives dark status bar icons and is set before super.onCreate.
        val decorView: View = window.decorView
        val option: Int = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option

        mMiniLoadingDialog=WidgetUtils.getMiniLoadingDialog(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_base_activity)


        // A missing extra becomes the text "null" through Kotlin's nullable toString; the replace
        // turns literal backslash-n pairs from the extra into real line breaks.
        val editext =intent.extras?.getString("title").toString()
        edanwenhua_base_titlebar.title=editext.replace("\\n","\n")
        edanwenhua_base_titlebar.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        edanwenhua_base_list_refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // While a non-empty search text is active, a pull only ends the refresh spinner,
                // so the search results are not replaced by the category's first page.
                if(searchStr!="" && searchCode){
                    refreshLayout.finishRefresh(true);
                }else{
                    initData(intent.extras?.getString("class").toString(),refreshLayout,topNavData[activityCode].id)
                }
            }


        })

        // autoRefresh fires onRefresh, which loads the first page; this is how the initial data is
        // requested.
        edanwenhua_base_list_refreshLayout.autoRefresh()
        edanwenhua_base_list_refreshLayout.setRefreshHeader(DeliveryHeader(this))


        edanwenhua_img_base_list.isNestedScrollingEnabled=false//禁止滑动
        edanwenhua_img_base_list.isFocusable=false
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        edanwenhua_img_base_list.layoutManager=staggeredGridLayoutManager
        edanwenhua_img_base_list.adapter=initAdapter

        edanwenhua_img_base_list.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) is false once the list is at its bottom, and this fires
                // on every scroll event there, so LoadMore relies on loadingMore to drop repeat
                // calls.
                if (!edanwenhua_img_base_list.canScrollVertically(1)){


                    LoadMore(this@ImagesBaseActivity.intent.extras?.getString("class").toString(),topNavData[activityCode].id,searchStr)
                }
            }
        });


        //etitext的hint
      var seachLenght= this@ImagesBaseActivity.intent.extras?.getString("seachtxt")?.length ?: 0
        this@ImagesBaseActivity.fenlei_top_ss.setHint(this@ImagesBaseActivity.intent.extras?.getString("seachtxt").toString())
        // The hint falls back to a default text when the "seachtxt" extra is missing or empty.
        if(seachLenght==0){
            fenlei_top_ss.setHint("输入关键字搜索")
        }else{
            fenlei_top_ss.setHint(this@ImagesBaseActivity.intent.extras?.getString("seachtxt").toString())
        }


        //fenlei_top_ss 搜索
            fenlei_top_ss.addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change, including clearing the box, sends a new search request
                    // for the current tab.
                    searchTu(s.toString(),topNavData[activityCode].id)
                    searchStr=s.toString()
                    searchCode=true
                }

            })

        topIconSize();


        edanwenhua_img_base_list_top.apply {
            layoutManager= LinearLayoutManager(this@ImagesBaseActivity).apply {
                orientation= LinearLayoutManager.HORIZONTAL
            }
            this.adapter= initAdapterTop
            this.setHasFixedSize(true)
            this.isNestedScrollingEnabled=false
        }

        // The tab request is sent after the tab list and its adapter are set up, so its callback
        // has a target to fill.
        getYKLinkData()


    }

    val initAdapterTop by lazy {  FenleiTopNavAdapter(this) }
    /**
     * The index must be valid in topNavData, because this reload and later refresh or scroll loads
     * all read topNavData[activityCode]; the load runs with no refresh layout.
     */
    fun changIndex(index:Int){
        activityCode=index
         initData(intent.extras?.getString("class").toString(),null,topNavData[activityCode].id)
    }
    private fun getYKLinkData(){
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/getTypeTop?img_type_id="+intent.extras?.getString("class").toString())
            .get()
            .build()
        client.newCall(request).enqueue(ImagesBaseActivityGetYKLinkDataCallback(this))
    }

    /**
     * The page is reset to 1, and it is sent as limit=1, so the next LoadMore asks for limit=2.
     */
    private fun initData(className:String, refreshLayout: RefreshLayout?, type_id:Int){
        page=1
        var url="";
        url=BaseURL.edanwenhuaURL+"/getAppImagesType?class="+className+"&limit=1&erji_fenlei="+type_id
        Log.e("url----",url)
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        client.newCall(request).enqueue(ImagesBaseActivityInitDataCallback(this,refreshLayout))
    }

    private fun LoadMore(className:String,type_id:Int,txt:String){
        // Only one load-more request is in flight at a time; loadingMore is cleared on the main
        // thread when the request fails or its response has been handled.
        if(loadingMore) return
        loadingMore=true
        page++
        var url="";
        // The search text is URL-encoded as UTF-8, so a search continues page by page; with no
        // search it is sent as an empty txt.
        url=BaseURL.edanwenhuaURL+"/getAppImagesType?class="+className+"&limit="+page+"&erji_fenlei="+type_id+"&txt="+URLEncoder.encode(txt,"UTF-8")
        val client = OkHttpClient()
        Log.e("urlurlurl",url)
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtil.runOnMainThread {
                    // Undoes the earlier page++, so a retry asks for the same page again; for
                    // example, failing at page 3 returns to 2, and the next scroll requests 3.
                    page--
                    loadingMore=false
                    Toast.makeText(this@ImagesBaseActivity, "网络错误", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                //获取到数据使用gson把json字符串在这个 界面转成bean类 提供整个逻辑使用

                val result =response.body?.string()
                try {
                // Any exception while parsing the body or appending the items is caught by the
                // outer catch and only logged.
                val res = Gson().fromJson<List<ImgDetailsBean>>(result,object : TypeToken<List<ImgDetailsBean?>?>(){}.type)



                // A batch of fewer than 8 items is logged as the last page; both branches still
                // append it, but only the other branch catches adapter errors, dismissing the
                // dialog and showing a toast.
                if(res.size<8){
                    Log.e("urlurlurl","没有更多了-----------"+res.size)
                    ThreadUtil.runOnMainThread { initAdapter.loadMore(res) }
                }else{
                    Log.e("urlurlurl","还可以加载-----------"+res.size)
                    ThreadUtil.runOnMainThread {

                             try {
                                 initAdapter.loadMore(res)

                             }catch (e:Exception){

                                  mMiniLoadingDialog.dismiss()
                                  Toast.makeText(this@ImagesBaseActivity, "操作太频繁了", Toast.LENGTH_SHORT).show()
                             }

                    }
                }
                }catch (e:Exception){
                    Log.e("urlurlurl",e.toString())
                }
                // Runs whether or not parsing succeeded, so one bad response does not block every
                // later load.
                ThreadUtil.runOnMainThread { loadingMore=false }




            }

        })

    }

     private fun searchTu(str:String,type_id:Int){
        // The search text, category and current tab id go to getTypeTopApp, and the response is
        // handed to ImagesBaseActivitySearchTuCallback.
        val url=BaseURL.edanwenhuaURL+"/getTypeTopApp?txt=${URLEncoder.encode(str,"UTF-8")}&class="+intent.extras?.getString("class").toString()+"&erji_fenlei="+type_id
        Log.e("url",url)
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        client.newCall(request).enqueue(ImagesBaseActivitySearchTuCallback(this))
    }

    //调整搜索框图标
    private fun topIconSize(){
        var searchEditDraw = resources?.getDrawable(R.drawable.sousuo)
        // setCompoundDrawables draws with the bounds as given, so the icon is fixed at 40×40
        // pixels here.
        searchEditDraw?.setBounds(0, 0, 40, 40)
        fenlei_top_ss.setCompoundDrawables(searchEditDraw, null, null, null)
    }
}
