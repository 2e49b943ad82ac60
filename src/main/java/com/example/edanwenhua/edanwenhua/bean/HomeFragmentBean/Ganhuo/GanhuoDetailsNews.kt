/*
 * Holds one detail record as read-only values; as a data class it gets equality, hashing, copy and
 * toString built from all its fields.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo

/**
 * No field has a default, so every value must be supplied, and the fields typed Any accept any
 * non-null value.
 */
data class GanhuoDetailsNews(
    val `class`: Int,
    val code: String,
    val examine_txt: Any,
    val fufei: String,
    val html: String,
    val id: Int,
    val mp3: String,
    val name: Any,
    val pic: String,
    val share_openid: Any,
    val size: String,
    val time: String,
    val title: String,
    val title1: String,
    val upload_openid: Any,
    val user_img: Any,
    val views: Int,
    val wx_name: Any,
    val zhidin: Any,
    val zuozhe: String,
    val video: String,
    val video_pic: String,
    val paixu:Int
)
