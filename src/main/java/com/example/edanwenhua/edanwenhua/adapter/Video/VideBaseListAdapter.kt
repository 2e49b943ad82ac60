/*
 * Shows videos as VideoIndextemView rows. Each row gets its item, the activity and the code given
 * to the adapter, which this class only passes along.
 */
package com.example.edanwenhua.edanwenhua.adapter.Video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video.VideoBaseItemBean
import com.example.edanwenhua.edanwenhua.widget.Video.VideoIndextemView

class VideBaseListAdapter(val activity: Activity, val code: Int) : RecyclerView.Adapter<VideBaseListAdapter.HomeHolder>() {

    private var list = arrayListOf<VideoBaseItemBean>()

    /**
     * Holds a private copy of the items; notifyDataSetChanged makes every row rebind after a swap.
     */
    fun updatalist(list: List<VideoBaseItemBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(VideoIndextemView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        val view = holder.itemView as VideoIndextemView
        // code is the same for every row, for example 0 when huifangActivity builds this adapter.
        view.setData(data, activity, code)
    }
}
