package com.example.edanwenhua.edanwenhua.activity

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import java.util.ArrayList

/**
 * 把顶部导航数据交给顶部适配器
 */
 internal class ImagesBaseActivityGetYKLinkDataOnResponseClosure1x1(callback: ImagesBaseActivityGetYKLinkDataClosure, res: ArrayList<GanhuoTopNavBean>)
    : Runnable {
    val res:ArrayList<GanhuoTopNavBean> = res
    val callback:ImagesBaseActivityGetYKLinkDataClosure=callback

    override fun run() {
        callback.activity.initAdapterTop.updatalist(res)
    }
}
