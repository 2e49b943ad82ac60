/*
 * Immutable data class whose generated equals, hashCode and copy use all six fields.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

data class BrowserecordBean(
    val id: Int,
    val img_id: Int,
    val img_url: String,
    val openid: String,
    val txt: String,
    val txt1: String
)
