package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean

/**
 *优惠券实体
 */
data class MyConpouBean(
    val count: Count,
    val count_id: Int,
    val end_time: String,
    val id: Int,
    val openid: String
)
