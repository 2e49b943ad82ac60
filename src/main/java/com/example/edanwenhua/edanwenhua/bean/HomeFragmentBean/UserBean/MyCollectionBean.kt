/*
 * Immutable value record that pairs a titled entry with its nested list of MyCollectionListBean
 * items.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class MyCollectionBean(
    val id: Int,
    val list: List<MyCollectionListBean>,
    val openid: String,
    val pic: String,
    val title: String,
    val type: String
)
