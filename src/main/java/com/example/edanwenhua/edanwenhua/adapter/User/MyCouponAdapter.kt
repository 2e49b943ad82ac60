/*
 * Shows MyConpouBean items, one MyCouponView per row. Unlike the other user adapters it takes no
 * activity, because rows receive only their item.
 */
package com.example.edanwenhua.edanwenhua.adapter.User

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyConpouBean
import com.example.edanwenhua.edanwenhua.widget.User.MyCouponView

class MyCouponAdapter : RecyclerView.Adapter<MyCouponAdapter.HomeHolder>() {

    private var list = arrayListOf<MyConpouBean>()

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is bound again.
     */
    fun updatalist(list: List<MyConpouBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every row is the same view type, built in code with the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(MyCouponView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        val view = holder.itemView as MyCouponView
        view.setData(data)
    }
}
