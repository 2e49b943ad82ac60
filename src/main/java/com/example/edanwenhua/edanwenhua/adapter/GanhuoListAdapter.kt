/*
 * Fills a RecyclerView from a private list of GanhuoListItemBean, where each holder wraps a new
 * GanhuotemView that is filled by setData on bind. Callers either replace the content with
 * updatalist or append to it with loadMore, and both calls redraw every row.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoListItemBean
import com.example.edanwenhua.edanwenhua.widget.GanhuotemView

class GanhuoListAdapter: RecyclerView.Adapter<GanhuoListAdapter.HomeHolder>() {
    private val list=ArrayList<GanhuoListItemBean>()
    /**
     * The adapter keeps its own list and copies the items in after clearing, so later changes to
     * the caller's list don't reach it; an empty argument leaves zero rows.
     */
    fun updatalist(list:List<GanhuoListItemBean>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    fun loadMore(list:List<GanhuoListItemBean>){
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data:GanhuoListItemBean=list[position]
        // The cast holds because onCreateViewHolder builds nothing but GanhuotemView holders.
        val itemView:GanhuotemView=holder.itemView as GanhuotemView
        itemView.setData(data)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): HomeHolder {
        return HomeHolder(GanhuotemView(p0.context))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class HomeHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
