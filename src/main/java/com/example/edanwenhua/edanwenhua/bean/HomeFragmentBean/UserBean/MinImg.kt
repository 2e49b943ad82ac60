/*
 * Immutable value record for one image's settings: every field is an integer except the img string
 * and the Double y.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class MinImg(
    val blur: Int,
    val brightness: Int,
    val contrast: Int,
    val id: Int,
    val img: String,
    val jigsaw_id: Int,
    val rotate: Int,
    val scale: Int,
    val x: Int,
    val y: Double,
    val z_index: Int
)
