/*
 * Shows the details screen for one news item. On creation it reads the item id from the launching
 * intent, queues asynchronous OkHttp requests for the item's content and its comments, and wires
 * up the like, favourite and comment buttons. Each reply goes to a separate callback object that
 * receives this activity, so the loading dialog, adapters and dialogs held here are the state
 * those callbacks share. The user's openid is read from stored data at the end of onCreate, and
 * the favourite and new-album requests need it. Returning to the screen reloads the comments, and
 * leaving it releases all video players.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.AlbumAdapter
import com.example.edanwenhua.edanwenhua.adapter.GanhuoListAdapter
import com.example.edanwenhua.edanwenhua.adapter.PinlunListAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoDetailsNews
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.User
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.citypicker.util.ScreenUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GanhouDetailsNewsActivity : AppCompatActivity() {

    lateinit var bottomDialogList: Dialog
    lateinit var bottomDialogAdd: Dialog
    /**
     * Assigned only by getUserInfo, the last step of onCreate. The favourite click and
     * saveNewAlbum read it, and reading it before assignment throws.
     */
    lateinit var openid: String
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * getAlbum checks this with isInitialized and does nothing while it is unassigned, so a
     * favourite tap before the details are set has no effect.
     */
    lateinit var imgRes: GanhuoDetailsNews
    /**
     * Booleans are passed by value, so each AlbumAdapter keeps the value this had when getAlbum
     * ran and does not see later changes.
     */
    var scCode = false

    val initAdapter by lazy {
        GanhuoListAdapter()
    }

    /**
     * Lazy, so one adapter is created on first use and kept; every initList call attaches this
     * same instance again.
     */
    val pinlunAdapter by lazy {
        PinlunListAdapter()
    }

    //点赞
    fun changDaianzan(id: String) {
        val body = FormBody.Builder()
                .add("newsid", id)
                .build()
        // Shown before the call is queued; this method never dismisses it.
        mMiniLoadingDialog.show()
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL + "/addDianzan")
                .post(body)
                .build()
        // enqueue returns at once and the request runs on OkHttp's background threads. The reply
        // is handled by ChangDaianzanCallback, which receives this activity.
        client.newCall(request).enqueue(ChangDaianzanCallback(this))
    }

    //获取用户openID
    private fun getUserInfo() {
        val data = BaseFunction.getData(this, "user")
        val userInfoList: MutableList<User> = Gson()
                .fromJson(data, object : TypeToken<MutableList<User>>() {}.type)
        // Takes the first stored user, so the stored list must hold at least one entry; an empty
        // list makes index 0 throw.
        this.openid = userInfoList[0].openid
    }

    //查询专辑
    fun getAlbum(openid: String) {
        if (!::imgRes.isInitialized) return
        val newsid = imgRes.id.toString()
        val newspic = imgRes.pic
        val img: ImageView = findViewById(R.id.ganhuo_sc_img)
        // Built before the request is sent and handed, with the inflated contentView, to
        // GetAlbumCallback.
        val adapter = AlbumAdapter(
                bottomDialogList,
                newsid,
                newspic,
                openid,
                mMiniLoadingDialog,
                img,
                scCode,
                this
        )
        val contentView = LayoutInflater.from(this).inflate(R.layout.supporting_facilities, null)

        val contentViewAdd = LayoutInflater.from(this).inflate(R.layout.edanwenhua_add_album, null)
        // The openid goes into the query string without URL encoding.
        val requestUrl = "${BaseURL.edanwenhuaURL}/getUserZhuanji?openid=$openid"
        mMiniLoadingDialog.show()
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(requestUrl)
                .get()
                .build()
        client.newCall(request).enqueue(GetAlbumCallback(
                this,
                contentView,
                adapter
        ))
    }

    //处理BottomBar高度，预留导航栏高度
    private fun bottomBarHeight() {
        val hight = ScreenUtils.getNavigationBarHeight(this)
        val lp = findViewById<LinearLayout>(R.id.ganhuo_details_news_bottom_box).layoutParams as LinearLayout.LayoutParams
        // Sets the bottom margin to the navigation bar height in pixels; for example, a 126 px bar
        // gives a 126 px margin.
        lp.bottomMargin = hight
        findViewById<LinearLayout>(R.id.ganhuo_details_news_bottom_box).layoutParams = lp
    }

    //初始化顶部图文内容
    private fun initTopBanner(id: String) {
        val client = OkHttpClient()
        var requestUrl = "${BaseURL.edanwenhuaURL}/getNewsXQ?id=$id"
        val request = Request.Builder()
                .url(requestUrl)
                .get()
                .build()
        client.newCall(request).enqueue(InitTopBannerCallback(this))
    }

    //初始化评论列表
    private fun initList(id1: String) {
        // Runs on every call, including reloads from onRestart, and reattaches the same lazy
        // pinlunAdapter.
        findViewById<RecyclerView>(R.id.pinlun_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pinlun_list).adapter = pinlunAdapter
        findViewById<RecyclerView>(R.id.pinlun_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.pinlun_list).isNestedScrollingEnabled = false
        val client = OkHttpClient()
        val request = Request.Builder()
                .url("${BaseURL.edanwenhuaURL}/getPL?id=$id1")
                .get()
                .build()
        client.newCall(request).enqueue(
                InitListCallback(this)
        )
    }

    //保存专辑弹框
    fun show1() {
        val contentViewAdd = LayoutInflater.from(this).inflate(R.layout.edanwenhua_add_album, null)
        // This must come before reading layoutParams. The dialog window gives the view its layout
        // params here, and before this call they are null, which makes the !! below throw.
        bottomDialogAdd.setContentView(contentViewAdd)
        // 设置Content宽度
        val layoutParams: ViewGroup.LayoutParams? = contentViewAdd.layoutParams
        layoutParams!!.width = resources.displayMetrics.widthPixels
        // Fixed at 800 pixels, while the width follows the screen width.
        layoutParams.height = 800
        contentViewAdd.layoutParams = layoutParams
        // 设置弹窗位置
        bottomDialogAdd.window?.setGravity(Gravity.BOTTOM)
        // 设置弹窗动画
        bottomDialogAdd.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        // 显示
        bottomDialogAdd.show()
        contentViewAdd.findViewById<TextView>(R.id.edanwenhua_save_album_but).onClick {
            // Only an exactly empty field is rejected; a title made of spaces passes and is sent.
            if (contentViewAdd.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString() == "") {
                val toast = Toast.makeText(this@GanhouDetailsNewsActivity, "输入为空", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                saveNewAlbum(contentViewAdd.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString())
            }

        }
    }

    fun saveNewAlbum(zhuanji: String) {
        val body = FormBody.Builder()
                .add("type", "2")
                .add("title", zhuanji)
                .add("openid", openid)
                .build()
        mMiniLoadingDialog.show()
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL + "/addZhuanji")
                .post(body)
                .build()
        client.newCall(request).enqueue(
                SaveNewAlbumCallback(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)
        // If the extra is missing, toString on null gives the text "null", which is then used as
        // the id in every request.
        var idTxt = intent.extras?.getString("id").toString()
        this.bottomDialogList = Dialog(this, R.style.BottomDialog)
        this.bottomDialogAdd = Dialog(this, R.style.BottomDialog)
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this)
        setContentView(R.layout.edanwenhua_ganhuo_details_news)
        findViewById<TitleBar>(R.id.edanwenhua_zhuanti_details_titlebar).setLeftClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.shoucang).onClick {
            // openid is read when the button is tapped, and by then getUserInfo at the end of
            // onCreate has run.
            getAlbum(openid)
        }
        // The content and comment requests run in parallel, so their callbacks may finish in
        // either order.
        initTopBanner(idTxt)
        findViewById<Button>(R.id.pinlun_edit).onClick {
            startActivity<CommentActivity>("id" to idTxt)
        }
        initList(idTxt)
        findViewById<LinearLayout>(R.id.dianzan).onClick {
            changDaianzan(idTxt)
        }
        // Repeats the setup that initList has just done on the same RecyclerView, so the list ends
        // up in the same state.
        findViewById<RecyclerView>(R.id.pinlun_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pinlun_list).adapter = pinlunAdapter
        findViewById<RecyclerView>(R.id.pinlun_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.pinlun_list).isNestedScrollingEnabled = false
        getUserInfo()
    }

    //写完评论回来时刷新评论列表
    override fun onRestart() {
        super.onRestart()
        // Reuses the id from the launching intent, so comments written in CommentActivity appear
        // after returning.
        initList(intent.extras?.getString("id").toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every JZVideoPlayer so that playback does not continue after the screen is
        // gone.
        JZVideoPlayer.releaseAllVideos()
    }

}
