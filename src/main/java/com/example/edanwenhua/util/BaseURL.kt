/*
 * Two process-wide values: the server base URL, recomputed on every read, and the logged-in openid
 * that MainActivity sets.
 */
package com.example.edanwenhua.util

object BaseURL {
    //后台地址,取自系统属性 edanwenhua.url
    val edanwenhuaURL: String
        get() = System.getProperty("edanwenhua.url", "http://127.0.0.1:8080")

    //当前登录用户的openid
    var OPENID = ""
}
