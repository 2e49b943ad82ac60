/*
 * Shows MyProfitBean items, one MyProfitView per row; updatalist swaps in a copy of the new items
 * and rebinds all rows.
 */
package com.example.edanwenhua.edanwenhua.adapter.User

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyProfitBean
import com.example.edanwenhua.edanwenhua.widget.User.MyProfitView

class MyProfitdapter : RecyclerView.Adapter<MyProfitdapter.HomeHolder>() {

    private var list = arrayListOf<MyProfitBean>()

    /**
     * Clearing before addAll makes the list mirror exactly the last call; an empty argument
     * empties the view.
     */
    fun updatalist(list: List<MyProfitBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(MyProfitView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        // The cast matches the only view type that onCreateViewHolder makes.
        val view = holder.itemView as MyProfitView
        view.setData(data)
    }
}
