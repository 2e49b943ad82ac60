/*
 * Feeds DriedFoodBean items to a RecyclerView whose rows are DriedFoodtemView instances created in
 * code. onBindViewHolder hands each row its item through setData. updatalist replaces the contents
 * and loadMore appends, each followed by a full notifyDataSetChanged.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean.DriedFoodBean
import com.example.edanwenhua.edanwenhua.widget.DriedFoodtemView

class DriedFoodListAdapter:RecyclerView.Adapter<DriedFoodListAdapter.HomeHolder>(){

    private var list= arrayListOf<DriedFoodBean>()

    fun updatalist(list:List<DriedFoodBean>){

        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list:List<DriedFoodBean>){

        this.list.addAll(list)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(DriedFoodtemView(parent.context))

    }


    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val data=list.get(position)
        // The cast holds because onCreateViewHolder is the only place holders are made, always
        // with a DriedFoodtemView.
        val view=holder.itemView as DriedFoodtemView
        view.setData(data)
    }
}
