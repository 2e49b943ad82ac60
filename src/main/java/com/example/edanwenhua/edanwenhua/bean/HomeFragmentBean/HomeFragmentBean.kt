/*
 * Data class of id, title, img and seachtxt; equality compares all four.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean

data class HomeFragmentBean(
    val id: Int,
    val title: String,
    val img: String,
    val seachtxt: String
)
