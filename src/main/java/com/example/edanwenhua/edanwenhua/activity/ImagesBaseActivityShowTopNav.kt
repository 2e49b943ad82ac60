/*
 * Runnable that hands the fetched tab list to the activity's top adapter, reached through the
 * callback's activity reference.
 */
package com.example.edanwenhua.edanwenhua.activity

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import java.util.ArrayList

/**
 * 把顶部导航数据交给顶部适配器
 */
 internal class ImagesBaseActivityShowTopNav(val callback: ImagesBaseActivityGetYKLinkDataCallback, val res: ArrayList<GanhuoTopNavBean>)
    : Runnable {

    override fun run() {
        callback.activity.initAdapterTop.updatalist(res)
    }
}
