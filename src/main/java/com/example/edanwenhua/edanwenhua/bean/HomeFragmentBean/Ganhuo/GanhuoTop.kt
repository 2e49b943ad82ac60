/*
 * Holds ten read-only properties as a data class, so equality, hashCode and copy() cover every
 * field.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo

data class GanhuoTop(
    val author: String,
    val id: Int,
    val img: String,
    val new_class: Int,
    val pic: String,
    val price: Int,
    val show_code: Int,
    val title: String,
    val title1: String,
    val txt: String
)
