/*
 * Lists packages and highlights the one at indexCode. A tap moves the highlight, tells
 * TaocanActivity the new position, and rebinds all rows.
 */
package com.example.edanwenhua.edanwenhua.adapter.Taocan

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.activity.TaocanActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Taocan.TaocanBaseBean
import com.example.edanwenhua.edanwenhua.widget.Taocan.TaocanItemView
import org.jetbrains.anko.sdk27.coroutines.onClick

class TaocanBaseListAdapter(var indexCode: Int, val taocanActivity: TaocanActivity) :
    RecyclerView.Adapter<TaocanBaseListAdapter.HomeHolder>() {
    private var list: ArrayList<TaocanBaseBean> = ArrayList()

    fun updatalist(list: List<TaocanBaseBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder =
        HomeHolder(TaocanItemView(parent.context))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val itemview = holder.itemView as TaocanItemView
        //选中的套餐高亮
        if (position == indexCode) {
            itemview.setBackgroundColor(Color.rgb(255, 222, 173))
        } else {
            // The grey branch is needed because a recycled row would otherwise keep the highlight
            // of the row it showed before.
            itemview.setBackgroundColor(Color.rgb(220, 220, 220))
        }
        // position is captured at bind time. It stays current because notifyDataSetChanged rebinds
        // every row after each change. Example: with indexCode 2, tapping row 4 sets indexCode to
        // 4 and passes 4 to the activity; the rebind then paints row 4 highlighted and row 2 grey.
        itemview.onClick {
            indexCode = position
            taocanActivity.changIndex(position)
            notifyDataSetChanged()
        }
        itemview.setData(list[position])
    }
}
