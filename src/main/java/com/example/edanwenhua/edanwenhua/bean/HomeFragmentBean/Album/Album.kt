/*
 * Immutable album record holding a title, type and a list of X entries.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album

data class Album(
    val id: Int,
    val list: List<X>,
    val openid: String,
    val pic: Any,
    val title: String,
    val type: String
)
