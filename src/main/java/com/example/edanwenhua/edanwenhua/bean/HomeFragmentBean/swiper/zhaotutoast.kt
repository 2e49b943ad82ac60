/*
 * Pairs an integer id with a toast string; both are read-only and non-null.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper

data class zhaotutoast(
    val id: Int,
    val toast: String
)
