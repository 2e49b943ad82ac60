/*
 * Glide bitmap transformation that blurs each bitmap it is applied to with BlurBitmapUtil at
 * radius 25. The output keeps the source bitmap's own width and height rather than outWidth and
 * outHeight. Because equals, hashCode and the disk cache key all come from the one constant ID,
 * Glide treats every instance as the same transformation and reuses its cached results.
 */
package com.example.administrator.myapplication.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

//Glide 高斯模糊
class GlideBlurformation(val context: Context) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return BlurBitmapUtil.instance()!!.blurBitmap(context, toTransform, 25, toTransform.width, toTransform.height)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideBlurformation
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    companion object {
        private const val ID = "unnamed.GlideBlurformation"
    }
}
