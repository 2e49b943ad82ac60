/*
 * This is the OkHttp callback for the ZhaotuFragment search request. On failure it shows a toast
 * on the main thread. On success it parses the body into a list of ImgDetailsBean and posts a
 * ZhaotuFragmentShowSearchResult runnable to the main thread.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.widget.Toast
import com.example.administrator.myapplication.util.ThreadUtil
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ZhaotuFragmentSearchTuCallback internal constructor(internal val fragment: ZhaotuFragment, internal val txt: String) : Callback
{
    override fun onFailure(call: Call, e: IOException)
    {
        ThreadUtil.runOnMainThread(Runnable {
            // The fragment can be detached by the time the failure arrives, and then its context
            // is null.
            if (fragment.context != null) Toast.makeText(fragment.context, "网络错误", Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResponse(call: Call, response: Response)
    {
        var result = response.body?.string()
        try
        {
            // A parse failure here is caught below, so no result is posted.
            var jiexi = Gson().fromJson<List<ImgDetailsBean>>(result, ZhaotuFragmentSearchResultType().type)

            ThreadUtil.runOnMainThread(ZhaotuFragmentShowSearchResult(this, jiexi))


        } catch (e: Exception)
        {
        }
    }


}
