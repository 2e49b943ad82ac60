/*
 * Declares the Gson type token for a list of image details beans.
 */
package com.example.edanwenhua.edanwenhua.fragment

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.google.gson.reflect.TypeToken

class ZhaotuFragmentSearchResultType internal constructor():TypeToken<List<ImgDetailsBean?>?>(){}
