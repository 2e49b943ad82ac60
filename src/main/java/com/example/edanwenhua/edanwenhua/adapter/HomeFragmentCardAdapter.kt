/*
 * Shows HomeFragmentBean entries as EdanwenhuaHomeItemView cards in a RecyclerView. updatalist
 * replaces the content and redraws everything, while loadMore appends and reports only the new
 * range, so cards already on screen keep their binding. When the adapter is attached to a grid, it
 * also installs a span lookup on the layout manager.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.HomeFragmentBean
import com.example.edanwenhua.edanwenhua.widget.EdanwenhuaHomeItemView

class HomeFragmentCardAdapter: RecyclerView.Adapter<HomeFragmentCardAdapter.HomeHolder>() {
    private val list=ArrayList<HomeFragmentBean>()
    fun updatalist(list:List<HomeFragmentBean>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    fun loadMore(list:List<HomeFragmentBean>){
        this.list.addAll(list)
        // This runs after addAll, so the start index is the old size: with 10 cards and 5
        // appended, the size is 15 and the inserted range starts at 10 with a count of 5.
        notifyItemRangeInserted(this.list.size - list.size, list.size)
    }
    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data:HomeFragmentBean=list[position]
        val itemView:EdanwenhuaHomeItemView=holder.itemView as EdanwenhuaHomeItemView
        itemView.setData(data)
    }
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): HomeHolder {
        return HomeHolder(EdanwenhuaHomeItemView(p0.context))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The layout manager is read once, at attach time, so only a GridLayoutManager already set on
     * the RecyclerView gets the lookup, and other managers are left unchanged.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager:RecyclerView.LayoutManager?=recyclerView.layoutManager
        if (layoutManager is GridLayoutManager){
            // every card takes a single span
            layoutManager.spanSizeLookup=object : GridLayoutManager.SpanSizeLookup(){
                // With one span per item, a grid with three spans places three cards in each row.
                override fun getSpanSize(p0: Int): Int {
                   return 1
                }
            }
        }
    }

    class HomeHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
