/*
 * Holds one record pairing two users, each given by openid, name and image, with an integer jine
 * amount and a time string.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

/**
 * Every property is non-null, so each value must be supplied.
 */
data class MyProfitBean(
        val code: String,
        val id: Int,
        val jine: Int,
        val shangji_img: String,
        val shangji_name: String,
        val shangji_openid: String,
        val time: String,
        val xiaji_img: String,
        val xiaji_name: String,
        val xiaji_openid: String
)
