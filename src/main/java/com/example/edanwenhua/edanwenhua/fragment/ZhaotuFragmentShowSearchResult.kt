/*
 * Runnable that shows the search results fetched by a ZhaotuFragmentSearchTuCallback in the
 * fragment's two-column staggered grid, using the fragment's shared initAdapter.
 */
package com.example.edanwenhua.edanwenhua.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean

internal class ZhaotuFragmentShowSearchResult(val callback: ZhaotuFragmentSearchTuCallback, val list: List<ImgDetailsBean>):Runnable{
    override fun run() {
        // Returns when the fragment no longer has a view, and on the next line when the search
        // text has changed since this request. For example, after typing "黄" then "黄山", a late
        // answer for "黄" is dropped.
        val view = callback.fragment.view ?: return
        //只显示最后输入的文字的结果
        if (callback.txt != callback.fragment.searchStr) return
        val recyclerView = view.findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy)
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.isFocusable=false
        recyclerView.layoutManager= StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter=callback.fragment.initAdapter
        callback.fragment.initAdapter.updatalist(list)
    }

}
