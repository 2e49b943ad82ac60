/*
 * Backs a RecyclerView of ImgTypeItemView category tabs from a list of GanhuoTopNavBean and
 * highlights the tab whose position equals indexCode. Tapping a tab stores its position in
 * indexCode, reports it to ImagesBaseActivity through changIndex, and rebinds every row so the
 * highlight moves. updatalist replaces the items, while loadMore appends them.
 */
package com.example.edanwenhua.edanwenhua.adapter.ImgAdapter

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.ImagesBaseActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.edanwenhua.widget.ImgView.ImgTypeItemView

import org.jetbrains.anko.sdk27.coroutines.onClick

class FenleiTopNavAdapter(val imagesBaseActivity: ImagesBaseActivity) :
    RecyclerView.Adapter<FenleiTopNavAdapter.HomeHolder>() {
    private var list: ArrayList<GanhuoTopNavBean> = ArrayList()
   /**
    * Position of the highlighted tab. It starts at 0, so the first row is highlighted until
    * another is tapped.
    */
   public var indexCode = 0
    fun updatalist(list: List<GanhuoTopNavBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<GanhuoTopNavBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }




    class HomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHolder =
        HomeHolder(ImgTypeItemView(parent.context))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: HomeHolder, position: Int) {
        val o = list[position]
        val itemview = holder.itemView as ImgTypeItemView
        // Only the selected row gets the 255,222,173 background. Every other row is reset to grey,
        // which recycled views need so an old highlight does not linger.
        if (position == indexCode ){
            itemview.findViewById<TextView>(R.id.erji_type_title).setBackgroundColor(Color.rgb(255,222,173))

        }else{
            itemview.findViewById<TextView>(R.id.erji_type_title).setBackgroundColor(Color.rgb(220,220,220))

        }

        itemview.onClick {
            indexCode = position

            imagesBaseActivity.changIndex(position)

            Log.e("点击","点击"+indexCode+"-----------"+position)

            // A full refresh rebinds all rows so the previous tab loses its colour. For example,
            // tapping row 3 after row 0 repaints both rows.
            notifyDataSetChanged()
        }
        itemview.setData(list[position])

    }
}
