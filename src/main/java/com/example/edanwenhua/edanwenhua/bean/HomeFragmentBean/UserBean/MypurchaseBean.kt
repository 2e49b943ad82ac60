/*
 * Holds one purchase record with an image, texts, an end time and a money amount.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

/**
 * Every property is nullable, so any field may be absent.
 */
data class MypurchaseBean(
        val end_time: String?,
        val id: Int?,
        val img_id: Int?,
        val img_url: String?,
        val jietu_code: Int?,
        val money: Float?,
        val openid: String?,
        val txt: String?,
        val txt1: String?
)
