// Stand-in for SmartRefreshLayout 1.x's DeliveryHeader (com.scwang.smartrefresh.header), which no registry here serves: only what this app calls.
package com.scwang.smartrefresh.header

import android.content.Context
import android.graphics.Color
import android.view.View

// A plain band shown above the list while refreshing
class DeliveryHeader(context: Context?) : View(context) {
    init {
        // Unlike the library's animated header, this one draws nothing but grey.
        setBackgroundColor(Color.LTGRAY)
    }
}
