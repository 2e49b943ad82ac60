/*
 * Stores, reads and removes string values by key in one private SharedPreferences file. Writes use
 * apply, so they return before the data reaches disk, and reading a missing key gives an empty
 * string.
 */
package com.example.edanwenhua.util

import android.content.Context

object BaseFunction {
    //本地存储
    fun saveData(context: Context, key: String, data: String) {
        context.getSharedPreferences("edanwenhua", Context.MODE_PRIVATE).edit().putString(key, data).apply()
    }

    fun getData(context: Context, key: String): String {
        return context.getSharedPreferences("edanwenhua", Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    fun clearData(context: Context, key: String) {
        context.getSharedPreferences("edanwenhua", Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
