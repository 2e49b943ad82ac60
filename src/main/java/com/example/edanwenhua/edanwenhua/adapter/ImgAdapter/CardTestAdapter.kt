/*
 * Reports a fixed count of ten items to a BaseAdapter-backed list view, whatever data exists.
 */
package com.example.edanwenhua.edanwenhua.adapter.ImgAdapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class CardTestAdapter():BaseAdapter() {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        TODO("not implemented")



    }

    override fun getItem(position: Int): Any {
        TODO("not implemented")
    }

    override fun getItemId(position: Int): Long {
        TODO("not implemented")
    }

    /**
     * Fixed at ten, so the list asks for positions 0 through 9.
     */
    override fun getCount(): Int {
        return  10
    }

}
