package com.example.edanwenhua.edanwenhua.activity

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.google.gson.reflect.TypeToken

/**
 * 给顶部加上的数据类型
 */
class ImagesBaseActivityTopNavListType internal constructor() : TypeToken<List<GanhuoTopNavBean?>?>() {

}
