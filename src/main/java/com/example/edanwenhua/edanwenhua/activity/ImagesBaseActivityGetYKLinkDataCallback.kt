/*
 * Handles the response of a request for top navigation entries. It parses the JSON body into a
 * list, puts one fixed entry ahead of the parsed items, stores the result on the activity, and
 * hands the display step to the main thread. A failed request does nothing.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.util.Log
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ImagesBaseActivityGetYKLinkDataCallback(val activity: ImagesBaseActivity ): Callback{
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body?.string()
        try {
        // 将数据地址中的Json数据进行解析
        val gson = Gson()
        val list1 = gson.fromJson<List<GanhuoTopNavBean>>(result, ImagesBaseActivityTopNavListType().type)
        val res: ArrayList<GanhuoTopNavBean> = ArrayList<GanhuoTopNavBean>()
        // The added entry always sits at index 0, so the parsed entries start at index 1.
        res.add( GanhuoTopNavBean(999,"全部",0))
        for (item in list1){
            res.add( item )
        }
        // The list is stored on the activity before the display runnable is posted.
        activity.topNavData = res
        ThreadUtil.runOnMainThread( ImagesBaseActivityShowTopNav(this,res) )
        }catch (e:Exception){
            // A parse error or a null parse result lands here. A null result throws in the loop
            // above. Either way it is only logged, and the activity keeps its previous topNavData.
            Log.e("错误日志",e.toString())
        }
    }

}
