/*
 * Immutable item record with author, images, text and an integer price.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.DriedFoodBean

data class DriedFoodBean(
    val author: String,
    val id: Int,
    val img: String,
    val pic: String,
    val price: Int,
    val title: String,
    val title1: String,
    val txt: String,
    val code: Int?
)
