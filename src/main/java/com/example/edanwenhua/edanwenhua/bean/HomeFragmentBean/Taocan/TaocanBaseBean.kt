/*
 * Holds six non-null fields; both money fields are strings, not numbers.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Taocan

data class TaocanBaseBean(
    val code: Int,
    val id: Int,
    val money: String,
    val money1: String,
    val month: String,
    val zhangshu: Int
)
