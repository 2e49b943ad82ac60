/*
 * Immutable value record for one collected item; every field is a string except the integer id.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class MyCollectionListBean(
    val id: Int,
    val res: String,
    val zhuanji: String,
    val title: String,
    val newsid: String,
    val imgid: String,
    val openid: String
)
