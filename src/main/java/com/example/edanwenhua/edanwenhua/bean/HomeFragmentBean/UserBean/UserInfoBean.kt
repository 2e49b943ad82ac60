/*
 * Immutable user record holding name, numeric id, image string and openid.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

/**
 * As a data class, equality compares all four fields.
 */
data class UserInfoBean(
        val name: String,
        val id: Int,
        val img: String,
        val openid: String
)
