/*
 * Gives a RecyclerView ImgTestItemView rows built from the parent's context. updatalist replaces
 * the stored GanhuoListItemBean entries and loadMore appends to them, each followed by a full
 * refresh. The row count stays at two, and binding leaves each view as it was created, so the
 * stored entries are not handed to the views.
 */
package com.example.edanwenhua.edanwenhua.adapter.ImgAdapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoListItemBean
import com.example.edanwenhua.edanwenhua.widget.Base.ImgTestItemView

class ImgTestPagerAdapter(val imgTestActivity: ImgTestActivity) :
    RecyclerView.Adapter<ImgTestPagerAdapter.HomeHolder>() {

    private var list: ArrayList<GanhuoListItemBean> = ArrayList()

    fun updatalist(list: List<GanhuoListItemBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<GanhuoListItemBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder =
        HomeHolder(ImgTestItemView(parent.context))

    /**
     * A constant that does not depend on the size of the list.
     */
    override fun getItemCount(): Int = 2

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
    }

}
