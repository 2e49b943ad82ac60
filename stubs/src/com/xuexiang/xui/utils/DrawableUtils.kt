// Stand-in for XUI's DrawableUtils (com.xuexiang.xui.utils), which no registry here serves: only what this app calls.
package com.xuexiang.xui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object DrawableUtils {
    fun createBitmapFromView(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) { // not laid out yet: use its natural size
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
