/*
 * Shows one image's detail page inside ImgTestActivity: it parses the cached JSON stored under
 * "test1", loads the first entry's image into a zoomable PhotoView and fills in the title and
 * text. It then reads openid from the cached "user" data and posts to "/SFsc" to learn whether
 * this image is marked for the user, keeping the answer in scCode and setting the shoucang_img1
 * background to match. Tapping the collection control repeats that check and then fetches the
 * user's albums from "/getUserZhuanji". A non-empty list opens a bottom dialog whose item clicks
 * go to AlbumAdapter, and an empty list opens an add-album dialog that posts to "/addZhuanji" and
 * reloads the list on success. Each response callback moves to the UI thread and returns early
 * once the fragment's view is gone.
 */
package com.example.edanwenhua.edanwenhua.fragment.ImgDetails

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import com.example.edanwenhua.edanwenhua.adapter.AlbumAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.UserInfoBean
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ZhuanJiBean
import com.example.edanwenhua.edanwenhua.view.AdapterLinearLayout
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xutil.tip.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.sdk27.coroutines.onClick

import java.io.IOException

class ImgDetailsTuFragment() : BaseFragment() {
    /**
     * The activity argument is not kept; only the pager's view id goes into the arguments, so a
     * fragment recreated through the no-arg constructor can still find the pager.
     */
    constructor(imgTestActivity: ImgTestActivity, datuTestViewPager: ViewPager2) : this() {
        arguments = Bundle().apply { putInt("datuTestViewPager", datuTestViewPager.id) }
    }
    /**
     * Both getters resolve again on every access, so they work only while the fragment is attached
     * to an ImgTestActivity whose layout contains the stored pager id.
     */
    val imgTestActivity get() = requireActivity() as ImgTestActivity
    val datuTestViewPager get() = imgTestActivity.findViewById<ViewPager2>(requireArguments().getInt("datuTestViewPager"))

    /**
     * Assigned in onActivityCreated from the first parsed entry; openAlbum, getAlbum and
     * isShoucang read its id, so they must not run before that assignment.
     */
    lateinit var imgRes: ImgDetailsBean
    /**
     * True while the bottom bar is visible; each tap on the photo flips it.
     */
    var detailsBottomRootCode = true
    /**
     * Both dialogs are created once in onActivityCreated and reused, and each getAlbum or show1
     * call gives them a freshly inflated content view.
     */
    lateinit var bottomDialogList: Dialog
    lateinit var bottomDialogAdd: Dialog

    /**
     * Holds the last "/SFsc" answer: true only when the body was exactly "1". getAlbum hands the
     * current value to AlbumAdapter when it builds it.
     */
    var scCode = false
    /**
     * Filled by getUserInfo; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var openid: String
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    override fun initView(): View? {
        return View.inflate(context, R.layout.edanwenhua_imgdetails_tu_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        bottomDialogList = Dialog(imgTestActivity, R.style.BottomDialog)
        bottomDialogAdd = Dialog(imgTestActivity, R.style.BottomDialog)
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(imgTestActivity)
        super.onActivityCreated(savedInstanceState)
        val res=BaseFunction.getData(imgTestActivity,"test1")
        val gson= Gson()
        // The cached text must be a JSON array, and only element 0 is used; an empty array makes
        // list[0] throw.
        val list=gson.fromJson<List<ImgDetailsBean>>(res,object : TypeToken<List<ImgDetailsBean>>(){}.type)
        // The same launcher icon is shown while loading, for a null image URL and when loading
        // fails.
        val options1 = RequestOptions()
            .placeholder(R.mipmap.ic_launcher_round)
            .fallback(R.mipmap.ic_launcher_round)
            .error(R.mipmap.ic_launcher_round)
        Glide.with(this).load(list[0].img).apply(options1).into(requireView().findViewById<PhotoView>(R.id.edanwenhua_photo_view))
        // enable() turns on pinch zoom, and maxScale lets the image grow to ten times its fitted
        // size.
        requireView().findViewById<PhotoView>(R.id.edanwenhua_photo_view).enable()
        requireView().findViewById<PhotoView>(R.id.edanwenhua_photo_view).maxScale=10F

        requireView().findViewById<TextView>(R.id.edanwenhua_img_details_txt).text=list[0].txt
        requireView().findViewById<TextView>(R.id.edanwenhua_img_details_title).text=list[0].txt1
        imgRes=list[0]
        requireView().findViewById<LinearLayout>(R.id.edanwenhua_img_details_xst).onClick {
            // Moves the pager to its second page (index 1).
            datuTestViewPager.setCurrentItem(1)
        }
        requireView().findViewById<ImageView>(R.id.fanhui).onClick {
            imgTestActivity.finish()
        }
        requireView().findViewById<LinearLayout>(R.id.edanwenhua_img_details_collection1).onClick {
            openAlbum()
        }
        // Must run before isShoucang below, because that request reads openid.
        getUserInfo()
        requireView().findViewById<PhotoView>(R.id.edanwenhua_photo_view).onClick {
            // Starting from true, the first tap gives false and hides the bar (GONE), and the
            // second tap shows it again.
            detailsBottomRootCode=!detailsBottomRootCode
            if (detailsBottomRootCode){
                requireView().findViewById<LinearLayout>(R.id.edanwenhua_img_details_bottom_root1).visibility= View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.edanwenhua_img_details_bottom_root1).visibility= View.GONE
            }
        }
        isShoucang()
    }

    val bottomListSheetBuilder by lazy { BottomSheet.BottomListSheetBuilder(imgTestActivity) }



    /**
     * Refreshes scCode before the album list is built, so AlbumAdapter gets the current state. On
     * a network failure only a toast is shown and no album dialog opens.
     */
    private fun openAlbum() {//查看是否收藏
        val formBody = FormBody.Builder()
            .add("imgid",imgRes.id.toString())
            .add("openid",openid)
            .build()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/SFsc")
            .post(formBody)
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { ToastUtils.toast("网络错误") }
            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    if (res!=null){
                        // Any body other than "1" counts as not marked, and both branches go on to
                        // getAlbum; a null body does nothing.
                        if (res=="1"){
                            scCode=true
                            getAlbum(openid)
                        }else{
                            scCode=false
                            getAlbum(openid)
                        }
                    }
                }
            }
        })
    }
    /**
     * The adapter is built before the request and is null when imgRes.img is null. The loading
     * dialog shown here is dismissed on failure, on the empty-list path and after the list dialog
     * appears.
     */
    fun getAlbum(openid:String){
        val albumAdapter = imgRes.img?.let {
            AlbumAdapter(bottomDialogList,imgRes.id.toString(),it, openid,mMiniLoadingDialog,
                requireView().findViewById<ImageView>(R.id.shoucang_img1),scCode,imgTestActivity)
        }
        val contentView = LayoutInflater.from(imgTestActivity).inflate(R.layout.supporting_facilities, null)
        val url = BaseURL.edanwenhuaURL+"/getUserZhuanji?openid=$openid"
        mMiniLoadingDialog.show()
        val okHttpClient = OkHttpClient()
        val requestT: Request = Request.Builder()
            .url(url)
            .get()
            .build()
        okHttpClient.newCall(requestT).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mMiniLoadingDialog.dismiss()
                ToastUtils.toast(e.message.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val result2 = response.body?.string()
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    if (result2!= null){
                        // Only the exact text "[]" is treated as having no albums; anything else
                        // goes to JSON parsing.
                        if (result2=="[]"){
                            mMiniLoadingDialog.dismiss()
                            show1()
                        }else{
                            val gson = Gson()
                            val zhuanjiList = gson.fromJson<List<ZhuanJiBean>>(result2,object : TypeToken<List<ZhuanJiBean>>(){}.type)
                            // The TagAdapter draws each album name as a purple tag with white
                            // text, and the loop below uses it only as a factory for rows.
                            contentView.findViewById<TagFlowLayout>(R.id.shoucang_layout).adapter = object :
                                TagAdapter<ZhuanJiBean>(zhuanjiList){
                                override fun getView(
                                    parent: FlowLayout?,
                                    position: Int,
                                    t: ZhuanJiBean?
                                ): View {
                                    val tv = LayoutInflater.from(imgTestActivity).inflate(R.layout.shoucang_tv, parent, false) as AppCompatTextView
                                    tv.setBackgroundColor(Color.parseColor("#8361A3"))
                                    tv.text = t?.zhuanji
                                    tv.setTextColor(Color.WHITE)
                                    return tv
                                }

                            }
                            contentView.findViewById<AdapterLinearLayout>(R.id.wenziLayout).removeAllViews()
                            // One row is added per album in list order; three albums give rows for
                            // indexes 0, 1 and 2.
                            for (index in zhuanjiList.indices){
                                contentView.findViewById<AdapterLinearLayout>(R.id.wenziLayout).addView(contentView.findViewById<TagFlowLayout>(R.id.shoucang_layout).adapter.getView(contentView.findViewById<TagFlowLayout>(R.id.shoucang_layout),index,zhuanjiList[index]))
                            }
                            // Android's findViewById returns the view itself when its own id
                            // matches, so this listener sits on the whole album area. Tapping it
                            // closes the loading dialog and opens the add-album dialog.
                            contentView.findViewById<AdapterLinearLayout>(R.id.wenziLayout).findViewById<LinearLayout>(R.id.wenziLayout).setOnClickListener {
                                mMiniLoadingDialog.dismiss()
                                show1()
                            }
                            // Taps on single rows go to albumAdapter, which was given the list
                            // dialog, the loading dialog and shoucang_img1 to update.
                            contentView.findViewById<AdapterLinearLayout>(R.id.wenziLayout).setOnItemClickListener(albumAdapter)
                            bottomDialogList.setCanceledOnTouchOutside(true)
                            bottomDialogList.setContentView(contentView)
                            // The sheet spans the full screen width and has a fixed height of 1000
                            // pixels.
                            val params = contentView.layoutParams
                            params.width = resources.displayMetrics.widthPixels
                            params.height = 1000
                            contentView.layoutParams = params
                            bottomDialogList.window?.setGravity(Gravity.BOTTOM)
                            bottomDialogList.window?.setWindowAnimations(R.style.BottomDialog_Animation)

                            //测量内容宽高
                            contentView.measure(-1, View.MeasureSpec.UNSPECIFIED)
                            bottomDialogList.show()
                            // The loading dialog is closed only after the sheet is shown.
                            mMiniLoadingDialog.dismiss()
                        }
                    }
                }
            }
        })
    }

    /**
     * The layout is inflated again on each call, so the input always starts empty. The sheet is
     * full width and 800 pixels high.
     */
    fun show1(){
        val contentView = LayoutInflater.from(imgTestActivity).inflate(R.layout.edanwenhua_add_album, null)
        bottomDialogAdd.setContentView(contentView)
        val params = contentView.layoutParams
        params.width = resources.displayMetrics.widthPixels
        params.height = 800
        contentView.layoutParams = params
        bottomDialogAdd.window?.setGravity(Gravity.BOTTOM)
        bottomDialogAdd.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        bottomDialogAdd.show()
        contentView.findViewById<TextView>(R.id.edanwenhua_save_album_but).onClick {
            // Only an exactly empty field is rejected; text made only of spaces is sent.
            if (contentView.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString()==""){
                Toast.makeText(imgTestActivity,"输入为空",Toast.LENGTH_SHORT).show()
            }else{
                saveNewAlbum(contentView.findViewById<EditText>(R.id.edanwenhua_add_album_edit).text.toString())
            }
        }
    }
    /**
     * Posts the new album with type "1". A body of "1" reloads the list through getAlbum, which
     * reopens the list sheet; this method does not close bottomDialogAdd.
     */
    fun saveNewAlbum(zhuanji:String){//添加专辑
        val formBody = FormBody.Builder()
            .add("type", "1")
            .add("title", zhuanji)
            .add("openid",openid)
            .build()
        mMiniLoadingDialog.show()
        val okHttpClient = OkHttpClient()
        val requestadd = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/addZhuanji")
            .post(formBody)
            .build()
        okHttpClient.newCall(requestadd).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mMiniLoadingDialog.dismiss()
                ToastUtils.toast(e.message.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    if (res!=null&&res=="1"){
                        mMiniLoadingDialog.dismiss()
                        ToastUtils.toast("添加专辑成功")
                        getAlbum(openid)
                    }else{
                        mMiniLoadingDialog.dismiss()
                        ToastUtils.toast("添加专辑失败,专辑已存在")
                    }
                }
            }
        })
    }
    /**
     * Reads the cached "user" JSON array and takes openid from its first entry; an empty array
     * throws.
     */
    private fun getUserInfo(){
        val res=BaseFunction.getData(imgTestActivity,"user")
        val gson= Gson()
        val list=gson.fromJson<List<UserInfoBean>>(res,object : TypeToken<List<UserInfoBean>>(){}.type)
        openid=list[0].openid
    }
    /**
     * Network failures are ignored here, leaving scCode at its previous value and the icon
     * unchanged.
     */
    fun isShoucang(){//查看是否收藏
        val formBody = FormBody.Builder()
            .add("imgid",imgRes.id.toString())
            .add("openid",openid)
            .build()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
            .url(BaseURL.edanwenhuaURL+"/SFsc")
            .post(formBody)
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()
                activity?.runOnUiThread {
                    // The local copy of the fragment's view is null-checked once and then used for
                    // the icon lookup below.
                    val view = view ?: return@runOnUiThread
                    if (res!=null){
                        // A body of "1" sets the collections drawable; any other non-null body
                        // sets the shoucang drawable.
                        if (res=="1"){
                            scCode=true
                            view.findViewById<ImageView>(R.id.shoucang_img1).setBackgroundResource(R.drawable.collections)
                        }else{
                            scCode=false
                            view.findViewById<ImageView>(R.id.shoucang_img1).setBackgroundResource(R.drawable.shoucang)
                        }
                    }
                }
            }
        })
    }
}
