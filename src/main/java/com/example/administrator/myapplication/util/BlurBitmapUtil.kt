/*
 * Scales a bitmap to a requested size and applies a RenderScript blur to the scaled copy,
 * returning a new bitmap. The caller gets the shared object from instance() and then calls
 * blurBitmap. Each call creates its own RenderScript context, script and allocations, and frees
 * them all before it returns.
 */
package com.example.administrator.myapplication.util

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class BlurBitmapUtil private constructor() {
    companion object {
        private var sInstance: BlurBitmapUtil? = null
        /**
         * Creates the single instance on first use. The second null check inside the lock keeps
         * two threads that both saw null from each building one.
         */
        fun instance(): BlurBitmapUtil? {
            if (sInstance == null) {
                synchronized(BlurBitmapUtil::class.java) {
                    if (sInstance == null) sInstance =
                        BlurBitmapUtil()
                }
            }
            return sInstance
        }
    }

    /**
     * The result has the output size, not the source size. For example, a 1080×1920 image with
     * outWidth 108 and outHeight 192 returns a blurred 108×192 bitmap.
     */
    fun blurBitmap(context: Context,image: Bitmap, blurRadius: Int, outWidth: Int, outHeight: Int): Bitmap {
        // 将缩小后的图片做为预渲染的图片
        val inputBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false)
        // 创建一张渲染后的输出图片
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        // 创建RenderScript内核对象
        val rs = RenderScript.create(context)
        // 创建一个模糊效果的RenderScript的工具对象
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        // Both allocations use U8_4, four 8-bit channels per pixel, which matches ARGB_8888
        // bitmaps.
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)

        // 设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(blurRadius.toFloat())
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn)
        // // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut)

        // 将输出内存中的数据复制到输出图片
        tmpOut.copyTo(outputBitmap)
        // The native resources are freed only after copyTo has moved the pixels back into the Java
        // bitmap.
        tmpIn.destroy()
        tmpOut.destroy()
        blurScript.destroy()
        rs.destroy()

        return outputBitmap
    }

}
