/*
 * Shows one image with zoom, a title and a description, all read from the first entry of a locally
 * cached JSON list, and lets the user add that image to one of their albums. On start it reads the
 * cached user to get the openid, then posts a view record and asks the server whether the image is
 * already collected. Both requests use imgRes and openid, so they must run after those are set.
 * Tapping the collect button loads the user's albums into a bottom sheet. Picking an album hands
 * the choice to AlbumAdapter, and the last sheet item opens an input dialog that creates a new
 * album through saveNewAlbum.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.AlbumAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album.Album
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.UserInfoBean
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

import java.io.IOException

class ImgDetailsActivity : AppCompatActivity() {
    /**
     * The first entry of the cached image list, set in onCreate before any request reads its id,
     * img, txt, txt1 or code.
     */
    lateinit var imgRes :ImgDetailsBean
    /**
     * This builder is replaced with a fresh one each time openShoucangList runs, so items from an
     * earlier opening are not carried over.
     */
    var bottomListSheetBuilder = BottomSheet.BottomListSheetBuilder(this)
    lateinit var bottomDialogList: Dialog
    lateinit var bottomDialogAdd: Dialog
    /**
     * This is set only by getUserInfo. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why getUserInfo is called before addImgViews
     * and isShoucang.
     */
    lateinit var openid :String//微信用户openid
    lateinit var mMiniLoadingDialog : MiniLoadingDialog
    /**
     * This becomes true only when the server answers the collected check with exactly "1".
     * getAlbum reads it when the adapter is built, so if the answer has not arrived yet the
     * adapter gets false.
     */
    var scCode = false
    /**
     * True means the bottom bar is hidden, so the first tap on the photo shows it.
     */
    var detailsBottomRootCode =true//控制底部功能条显示隐藏的标记
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)//禁止截屏
        bottomDialogList = Dialog(this, R.style.BottomDialog)
        bottomDialogAdd= Dialog(this, R.style.BottomDialog)
        mMiniLoadingDialog= WidgetUtils.getMiniLoadingDialog(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_img_details_activity)
        findViewById<ImageView>(R.id.fanhui).onClick {//返回
            finish()
        }
        //设置图片
        var data = BaseFunction.getData(this, "test1")
        val type1 = object : TypeToken<MutableList<ImgDetailsBean>>(){}.type
        // Only index 0 is used. An empty cached list would throw here, and a missing cache would
        // make fromJson return null.
        var bookList = Gson().fromJson<List<ImgDetailsBean>>(data,type1)
        imgRes= bookList[0]
        var options = RequestOptions() //图片加载属性
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
        // One RequestOptions object supplies the launcher icon as placeholder, fallback and error
        // image, so a null or failed URL still shows something.
        Glide.with(this).load(bookList[0].img).apply(options).into(findViewById<PhotoView>(R.id.edanwenhua_photo_view))
        findViewById<PhotoView>(R.id.edanwenhua_photo_view).enable()
        findViewById<PhotoView>(R.id.edanwenhua_photo_view).setMaxScale(10.0F)
        findViewById<TextView>(R.id.edanwenhua_img_details_title).text= bookList[0].txt1
        findViewById<TextView>(R.id.edanwenhua_img_details_txt).text = bookList[0].txt
        findViewById<LinearLayout>(R.id.edanwenhua_img_details_collection).onClick {
            getAlbum(openid)
        }
        findViewById<PhotoView>(R.id.edanwenhua_photo_view).onClick {//控制底部功能条显示隐藏的事件
            if(detailsBottomRootCode){//显示
                findViewById<LinearLayout>(R.id.edanwenhua_img_details_bottom_root).visibility=View.VISIBLE
                detailsBottomRootCode=false
            }else{
                findViewById<LinearLayout>(R.id.edanwenhua_img_details_bottom_root).visibility=View.GONE
                detailsBottomRootCode=true
            }
        }
        findViewById<TextView>(R.id.openXst).onClick {//开启吾土学堂
            // This passes the text before the first "、" separator; for example, "A、B" sends "A".
            // With no separator the whole text is sent, and a null txt throws because of the !!
            // operator.
            startActivity<SimilarActivity>("txt" to bookList[0].txt!!.split("、")[0])
        }



        // The order matters: getUserInfo fills openid, which the two network calls after it read
        // when they build their form bodies.
        getUserInfo()
        addImgViews()
        isShoucang()
    }

    /**
     * 判断是否收藏
     */
    private fun isShoucang() {
        var formBody = FormBody.Builder()
                .add("imgid",imgRes.id.toString())
                .add("openid", openid)
                .build()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL+"/SFsc")
                .post(formBody)
                .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("url111", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on OkHttp's background thread, and only the flag assignment is
                // posted to the UI thread. A null body or any text other than "1" leaves scCode
                // false.
                val result = response.body?.string()
                runOnUiThread {
                    scCode = result == "1"
                }
            }
        })
    }

    /**
     * 增加浏览人数
     */
    private fun addImgViews() {
        var formBody = FormBody.Builder()
                .add("id",imgRes.id.toString())//图片ID
                .add("img_url",imgRes.img.toString())//图片路径
                .add("openid", openid)//用户ID
                .add("txt",imgRes.txt.toString())//景点
                .add("txt1",imgRes.txt1.toString())//景点副标题
                .add("code",imgRes.code.toString())//景点来源（一兮串，易经，上古）
                .build()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL+"/addImgsViews")
                .post(formBody)
                .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("url111", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // The reply content is not used, so the response is closed only to release its
                // connection.
                response.close()
            }
        })
    }

    /**
     * 读取本地的用户信息缓存
     */
    private fun getUserInfo() {
        var data = BaseFunction.getData(this, "user")
        val type1 = object : TypeToken<MutableList<UserInfoBean>>(){}.type
        // The user cache is expected to hold a JSON list whose first element carries name and
        // openid. An empty list throws at the index below.
        var bookList = Gson().fromJson<List<UserInfoBean>>(data,type1)
        Log.e("url111",bookList[0].name)
        openid = bookList[0].openid
        Log.e("url111",openid)
    }

    /**
     * 添加收藏夹底部弹出框（带备注）
     */
    fun show1(){
        val contentViewAdd = LayoutInflater.from(this).inflate(R.layout.edanwenhua_add_album, null)
        bottomDialogAdd.setContentView(contentViewAdd)
        val params = contentViewAdd.layoutParams
        params.width = resources.displayMetrics.widthPixels
        // The height is a fixed 800 pixels, while the width follows the screen width.
        params.height = 800
        contentViewAdd.layoutParams = params
        bottomDialogAdd.window?.setGravity(Gravity.BOTTOM)
        bottomDialogAdd.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        bottomDialogAdd.show()

        contentViewAdd.findViewById<TextView>(R.id.edanwenhua_save_album_but).onClick {//保存专辑
            // Only an exactly empty string is rejected, so input made only of spaces still reaches
            // saveNewAlbum.
            if(contentViewAdd.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString()==""){
                Toast.makeText(this@ImgDetailsActivity,"输入为空",Toast.LENGTH_SHORT).show()
            }else{
                saveNewAlbum(contentViewAdd.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString())
            }
        }
    }

    /**
     * 获取专辑列表
     */
    fun getAlbum(openid: String){
        var albumAdapter : AlbumAdapter? = null
        // If the image has no URL, the adapter stays null. Picking an existing album then does
        // nothing except close the sheet.
        if(imgRes.img!=null){
            // The adapter is built before the request is sent, so it captures scCode and the views
            // as they are at tap time.
            albumAdapter = AlbumAdapter(bottomDialogList,imgRes.id.toString(),imgRes.img!!,openid,mMiniLoadingDialog,findViewById<ImageView>(R.id.shoucang_img),scCode,this)
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.supporting_facilities, null)
        // The openid is added to the query string as it is, without encoding.
        var url1 = BaseURL.edanwenhuaURL+"/getUserZhuanji?openid="+openid
        // The loading dialog is dismissed either in onFailure or by openShoucangList after a
        // response.
        mMiniLoadingDialog.show()
        Log.e("url111",url1)
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
                .url(url1)
                .get()
                .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    mMiniLoadingDialog.dismiss()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                val type = object : TypeToken<MutableList<Album>>(){}.type
                // fromJson returns null for an empty body, and that is turned into an empty list,
                // so the sheet then shows only the new-album entry.
                val list = Gson().fromJson<List<Album>>(result, type) ?: emptyList()
                runOnUiThread {
                    openShoucangList(list, albumAdapter)
                }
            }
        })
    }

    /**
     * 获取成功后打开收藏列表
     */
    private fun openShoucangList(list :List<Album>, albumAdapter: AlbumAdapter?) {
        bottomListSheetBuilder = BottomSheet.BottomListSheetBuilder(this)
        mMiniLoadingDialog.dismiss()
        bottomListSheetBuilder.setTitle("请选择专辑")
        // Album titles take positions 0 to list.size-1, in server order.
        for(i in list){
            bottomListSheetBuilder.addItem(i.title)
        }
        bottomListSheetBuilder.addItem("新建专辑")

        bottomListSheetBuilder.setOnSheetItemClickListener(object : BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
            override fun onClick(dialog: BottomSheet, itemView: View, position: Int, tag: String) {
                // The new-album item is added last, so its position equals list.size. For example,
                // with three albums, positions 0–2 are albums and position 3 opens the input
                // dialog.
                if(position==list.size){
                    openNewZhuanji()
                }else{
                    // The adapter receives "1" and the chosen album's title. This branch closes
                    // the sheet itself, but the new-album branch leaves it open.
                    albumAdapter?.add("1", list[position].title)
                    dialog.dismiss()
                }
            }
        })
        val bottomSheet = bottomListSheetBuilder.build()
        bottomSheet.show()

    }

    /**
     * 打开新建专辑
     */
    private fun openNewZhuanji() {
        MaterialDialog.Builder(this)
                .iconRes(R.drawable.icon_warning)
                .title("新增专辑")
                .content("请输入新专辑")
                .input(getString(R.string.hint_please_input_xinzhuanji), "", false,
                        object : MaterialDialog.InputCallback {
                            // The save is started from the input callback, with the typed text
                            // passed on as a plain String.
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                saveNewAlbum(input.toString())
                            }
                        })
                .positiveText("确定")
                .negativeText("关闭")
                .onPositive { _, _ -> }
                .cancelable(false)
                .show()
    }

    /**
     * 保存新专辑
     */
    fun saveNewAlbum(zhuanji:String){
        var formBody = FormBody.Builder()
                .add("type",1.toString())
                .add("title",zhuanji)
                .add("openid",openid)
                .build()
        mMiniLoadingDialog.show()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
                .url(BaseURL.edanwenhuaURL+"/addZhuanji")
                .post(formBody)
                .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    mMiniLoadingDialog.dismiss()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed without reading its status or body, so any reply,
                // including an HTTP error, counts as success below.
                response.close()
                runOnUiThread {
                    mMiniLoadingDialog.dismiss()
                    // The add sheet is dismissed only after a response arrives. On failure it
                    // stays open, with just the loading dialog removed. The album list is not
                    // reloaded after an album is saved.
                    bottomDialogAdd.dismiss()
                }
            }
        })
    }


}
