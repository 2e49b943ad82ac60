/*
 * Groups fifteen nullable fields in a data class; none has a default, so each must be passed.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean

data class ImgDetailsBean(
    val biaozhu_txt: String?,
    val `class`: String?,
    val code: String?,
    val id: Int?,
    val img: String?,
    val jigsaw_class: Int?,
    val jingxuan_code: Int?,
    val pay_jilu: Int?,
    val pay_jine: Float?,
    val scs: Int?,
    val show_code: String?,
    val txt: String?,
    val txt1: String?,
    val views: Int?,
    val webview: String?
)
