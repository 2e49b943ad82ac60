package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo

/**
 * 评论的bean类
 */
data class PinlunBean(
    val code: String,
    val id: Int,
    val img: String,
    val name: String,
    val newsid: String,
    val txt: String
)
