/*
 * Lists ImgDetailsBean entries in a RecyclerView, with one SimilarItemView per entry filled
 * through setData on bind. updatalist replaces the entries and loadMore appends to them, each
 * calling notifyDataSetChanged. When the adapter is attached to a grid, it makes every item one
 * span wide.
 */
package com.example.edanwenhua.edanwenhua.adapter.ImgAdapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.widget.ImgView.SimilarItemView

class SimilarAdapter(val imagesBaseActivity: Activity) : RecyclerView.Adapter<SimilarAdapter.HomeHolder>() {
    private var list: ArrayList<ImgDetailsBean> = ArrayList()

    fun updatalist(list: List<ImgDetailsBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<ImgDetailsBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder =
        HomeHolder( SimilarItemView(parent.context))

    /**
     * Follows the list, so the count is zero until updatalist or loadMore supplies entries.
     */
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val o = list[position]
        val itemview = holder.itemView as SimilarItemView
        itemview.setData(o)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager already set on the RecyclerView before the adapter is attached
        // gets this lookup; other layout managers are left unchanged.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Each item takes one span, so with a span count of 3 each row holds three items.
                override fun getSpanSize(i: Int): Int {
                    return 1
                }
            }
        }

    }




}
