/*
 * Data class wrapping one zhuanji string; equality compares that string.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean

data class ZhuanJiBean(
    val zhuanji: String
)
