/*
 * Backs MyCollectionActivity's list. Each row is a MyCollectionView bound to one item and to that
 * activity, and updatalist replaces the whole data set.
 */
package com.example.edanwenhua.edanwenhua.adapter.User

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.activity.MyCollectionActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.MyCollectionBean
import com.example.edanwenhua.edanwenhua.widget.User.MyCollectionView

class MyCollectionAdapter(val myCollectionActivity: MyCollectionActivity) : RecyclerView.Adapter<MyCollectionAdapter.HomeHolder>() {

    private var list = arrayListOf<MyCollectionBean>()

    /**
     * Clears and refills its own copy, then redraws all rows; an empty argument leaves zero rows.
     */
    fun updatalist(list: List<MyCollectionBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(MyCollectionView(parent.context))
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data = list.get(position)
        val view = holder.itemView as MyCollectionView
        // Every row gets the same activity instance that created this adapter.
        view.setData(data, myCollectionActivity)
    }
}
