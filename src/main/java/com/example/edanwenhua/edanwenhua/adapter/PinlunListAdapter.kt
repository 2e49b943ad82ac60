/*
 * Lists PinlunBean comments in a RecyclerView, one PinlunitemView per holder, filled by setData
 * when bound. updatalist swaps in a new set of entries and loadMore adds entries to the end, and
 * each of them redraws all rows.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.PinlunBean
import com.example.edanwenhua.edanwenhua.widget.PinlunitemView

class PinlunListAdapter: RecyclerView.Adapter<PinlunListAdapter.HomeHolder>() {
    private val list=ArrayList<PinlunBean>()
    fun updatalist(list:List<PinlunBean>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    fun loadMore(list:List<PinlunBean>){
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        // Each bound position is logged at error level under the tag "err" before the row is
        // filled.
        Log.e("err",position.toString())
        // The list is private and changes only through the two methods that notify, so position
        // stays below getItemCount.
        val data:PinlunBean=list[position]
        val itemView:PinlunitemView=holder.itemView as PinlunitemView
        itemView.setData(data)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): HomeHolder {
        return HomeHolder(PinlunitemView(p0.context))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class HomeHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
