// Stand-in for XUI city picker's ScreenUtils (com.xuexiang.citypicker.util), which no registry here serves: only what this app calls.
package com.xuexiang.citypicker.util

import android.content.Context

object ScreenUtils {
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
