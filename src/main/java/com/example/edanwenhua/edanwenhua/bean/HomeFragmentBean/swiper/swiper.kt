/*
 * Immutable record of id, img, link and xuexiao_id; data-class equality compares all four.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.swiper

data class swiper(
    val id: Int,
    val img: String,
    val link: String,
    val xuexiao_id: Int
)
