/*
 * Binds ImgDetailsBean items to EdanwenhuaBaseImgItemView rows, using the given activity both for
 * Glide and for each row's setData. updatalist replaces everything with a full refresh, while
 * loadMore appends and notifies only the inserted range. Before a recycled row is rebound, its
 * image view's Glide request is cleared.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.widget.EdanwenhuaBaseImgItemView

class EdanwenhuaImgBaseListAdapter(val imagesBaseActivity: Activity) : RecyclerView.Adapter<EdanwenhuaImgBaseListAdapter.HomeHolder>() {

    private var list = arrayListOf<ImgDetailsBean>()
    fun updatalist(list: List<ImgDetailsBean>) {

        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<ImgDetailsBean>) {

        this.list.addAll(list)
        // The start index is the old size. For example, 10 rows plus 4 new ones give a size of 14,
        // so the range starting at 10 with a count of 4 is inserted.
        notifyItemRangeInserted(this.list.size - list.size, list.size)

    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder {
        return HomeHolder(EdanwenhuaBaseImgItemView(parent.context))

    }


    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {


        val data = list.get(position)
        val view = holder.itemView as EdanwenhuaBaseImgItemView
        // Clearing first stops an earlier load for a recycled row from landing in the row now
        // shown at this position.
        Glide.with(imagesBaseActivity).clear(view.findViewById<ImageView>(R.id.edanwenhua_base_img))
        view.setData(data, imagesBaseActivity)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        // Only a GridLayoutManager gets one span per item; other managers, such as the staggered
        // grid in ZhuanjiTuActivity, are left unchanged.
        if (manager is GridLayoutManager) { //Spand设置相应的item占用网格长度
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
    }

}
