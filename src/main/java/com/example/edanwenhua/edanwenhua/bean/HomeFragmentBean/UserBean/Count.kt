/*
 * Immutable data class whose generated equals, hashCode and toString use all eight constructor
 * fields.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class Count(
    val code: Int,
    val end_time: String,
    val id: Int,
    val img: String,
    val manduoshao: Int,
    val price: Int,
    val title: String,
    val txt: String
)
