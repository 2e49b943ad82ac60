/*
 * Shows MyCompositionBean items, one MyCompositionItemView per row, each bound with its item and
 * the activity; updatalist replaces the data and redraws all rows.
 */
package com.example.edanwenhua.edanwenhua.adapter.User

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCompositionBean
import com.example.edanwenhua.edanwenhua.widget.User.MyCompositionItemView

class MyCompositionAdapter(val activity: Activity) : RecyclerView.Adapter<MyCompositionAdapter.HomeHolder>() {

    private var list = arrayListOf<MyCompositionBean>()

    /**
     * The items are copied, not kept by reference, so the caller may reuse its list afterwards.
     */
    fun updatalist(list: List<MyCompositionBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(MyCompositionItemView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        // This cast relies on onCreateViewHolder creating only MyCompositionItemView rows.
        val view = holder.itemView as MyCompositionItemView
        view.setData(data, activity)
    }
}
