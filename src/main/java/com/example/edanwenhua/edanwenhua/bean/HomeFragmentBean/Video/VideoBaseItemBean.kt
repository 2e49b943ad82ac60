/*
 * Immutable holder for one video record; every property is a non-null val, so values change only
 * through the generated copy.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Video

data class VideoBaseItemBean(
    val code: Int,
    val id: Int,
    val title: String,
    val txt: String,
    val type_txt: String,
    val url: String,
    val video_pic: String,
    val headline: String,
    val zhuanti: String,
    val paixu: Int,
    val time_str: String
)
