/*
 * Immutable value holder with seven non-null properties; the generated equals and hashCode compare
 * all seven.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Zhuanji

data class ZhuanjiTuBean(
    val id: Int,
    val imgid: String,
    val newsid: String,
    val openid: String,
    val res: String,
    val title: String,
    val zhuanji: String
)
