package com.example.edanwenhua.edanwenhua.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean

internal class ZhaotuFragmentSearchTuOnResponseClosure1x1(closure: ZhaotuFragmentSearchTuClosure, list: List<ImgDetailsBean>):Runnable{
    val closure =closure
    val list =list
    override fun run() {
        val view = closure.fragment.view ?: return
        //只显示最后输入的文字的结果
        if (closure.txt != closure.fragment.searchStr) return
        val findViewById = view.findViewById<RecyclerView>(R.id.edanwenhua_zhaotu_recy)
        findViewById.isNestedScrollingEnabled=false
        findViewById.isFocusable=false
        findViewById.layoutManager= StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById.adapter=closure.fragment.initAdapter
        closure.fragment.initAdapter.updatalist(list)
    }

}
