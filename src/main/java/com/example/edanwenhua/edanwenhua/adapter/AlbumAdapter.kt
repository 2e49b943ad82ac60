/*
 * Backs a RecyclerView of Album entries, each drawn by an AlbumItemView created in code. The
 * constructor values describe one item to be saved, along with dialogs, an image view and the host
 * activity. onBindViewHolder passes them unchanged to every row's setData together with that row's
 * Album, and add passes them to addShoucang with a type and album name. updatalist replaces the
 * rows, loadMore appends them, and both redraw the whole list.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album.Album
import com.example.edanwenhua.edanwenhua.widget.AlbumItemView
import com.example.edanwenhua.edanwenhua.widget.addShoucang
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

class AlbumAdapter(val bottomDialogList: Dialog, val id: String, val img: String, val openid: String, val mMiniLoadingDialog: MiniLoadingDialog,
                   val shoucangImg1: ImageView, val scCode: Boolean, val imgTestActivity: Activity) : RecyclerView.Adapter<AlbumAdapter.HomeHolder>() {

    /**
     * The adapter's own copy: callers' lists are copied in element by element, so the caller's
     * list object is never kept.
     */
    private var list = arrayListOf<Album>()
    fun updatalist(list: List<Album>) {

        Log.e("初始化", "初始化")
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<Album>) {

        this.list.addAll(list)
        notifyDataSetChanged()
    }

    //收藏到名为zhuanji的专辑
    fun add(type: String, zhuanji: String) {
        addShoucang(imgTestActivity, type, zhuanji, id, img, openid, mMiniLoadingDialog, shoucangImg1, bottomDialogList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(AlbumItemView(parent.context))

    }


    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        Log.e("sizesizesizesize", list.size.toString())
        return list.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates AlbumItemView holders.
     */
    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        val view = holder.itemView as AlbumItemView
        view.setData(data, bottomDialogList, id, img, openid, mMiniLoadingDialog, shoucangImg1, scCode, imgTestActivity)
    }
}
