/*
 * Shows DriedFoodBean entries in a RecyclerView, each row a GanhuoNavtemView made in
 * onCreateViewHolder and given its entry by setData on bind. updatalist swaps the whole content
 * and loadMore adds entries to the end; both notify a full data change.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean
import com.example.edanwenhua.edanwenhua.widget.GanhuoNavtemView

class GanhuoNavListAdapter: RecyclerView.Adapter<GanhuoNavListAdapter.HomeHolder>() {
    private val list=ArrayList<DriedFoodBean>()
    /**
     * Clearing first means a repeated call shows only the newest entries, with nothing left over
     * from before.
     */
    fun updatalist(list:List<DriedFoodBean>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    fun loadMore(list:List<DriedFoodBean>){
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data:DriedFoodBean=list[position]
        // This cast is safe to rely on only while onCreateViewHolder keeps creating
        // GanhuoNavtemView items.
        val itemView:GanhuoNavtemView=holder.itemView as GanhuoNavtemView
        itemView.setData(data)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): HomeHolder {
        return HomeHolder(GanhuoNavtemView(p0.context))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class HomeHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
