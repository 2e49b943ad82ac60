/*
 * Shows browse records, one BrowseRecordItemView per row, each given its record and the activity
 * passed in; updatalist swaps in a new data set.
 */
package com.example.edanwenhua.edanwenhua.adapter.User

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BrowserecordBean
import com.example.edanwenhua.edanwenhua.widget.User.BrowseRecordItemView

class BrowseRecordAdapter(val activity: Activity) : RecyclerView.Adapter<BrowseRecordAdapter.HomeHolder>() {

    private var list = arrayListOf<BrowserecordBean>()

    /**
     * Copies the given items into its own list, so later changes to the caller's list stay unseen
     * until the next call. notifyDataSetChanged then rebinds every row.
     */
    fun updatalist(list: List<BrowserecordBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(BrowseRecordItemView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        // The cast holds because onCreateViewHolder only ever makes this view type.
        val view = holder.itemView as BrowseRecordItemView
        view.setData(data, activity)
    }
}
