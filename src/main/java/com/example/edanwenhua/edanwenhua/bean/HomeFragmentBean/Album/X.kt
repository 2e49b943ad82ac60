/*
 * Immutable entry record; newsid and title are typed Any, so callers must cast them.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album

data class X(
    val id: Int,
    val imgid: String,
    val newsid: Any,
    val openid: String,
    val res: String,
    val title: Any,
    val zhuanji: String
)
