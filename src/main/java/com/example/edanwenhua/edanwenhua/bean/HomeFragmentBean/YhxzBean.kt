/*
 * Data class wrapping one html string; equality compares that string.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean

data class YhxzBean(
    val html: String
)
