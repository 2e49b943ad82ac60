/*
 * Holds an id, a title and an Int img_type_id as an immutable data class.
 */
package com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo

data class GanhuoTopNavBean(
    val id: Int,
    val title: String,
    val img_type_id: Int
)
