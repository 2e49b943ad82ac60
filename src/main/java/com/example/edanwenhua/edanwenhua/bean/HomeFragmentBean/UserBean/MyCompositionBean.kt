/*
 * Immutable value record that holds an image string, an integer img_num, an openid and a time
 * string.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class MyCompositionBean(
    val id: Int,
    val img: String,
    val img_num: Int,
    val openid: String,
    val time: String
)
