/*
 * Holds an id, an img string and an integer type, all read-only and non-null.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper

data class loginbgc(
    val id: Int,
    val img: String,
    val type: Int
)
