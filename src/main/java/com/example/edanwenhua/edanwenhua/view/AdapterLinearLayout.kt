/*
 * Makes each child TextView call AlbumAdapter.add with the tapped tag's text.
 */
package com.example.edanwenhua.edanwenhua.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.example.edanwenhua.edanwenhua.adapter.AlbumAdapter
import org.jetbrains.anko.sdk27.coroutines.onClick

//专辑标签列表,点击标签把图片收藏到该专辑
class AdapterLinearLayout(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    fun setOnItemClickListener(albumAdapter: AlbumAdapter?) {
        // Only children present at call time get a handler, and each must be a TextView or the
        // cast throws. A null adapter makes taps do nothing.
        for (index in 0 until childCount) {
            val tag = getChildAt(index) as TextView
            tag.onClick {
                albumAdapter?.add("1", tag.text.toString())
            }
        }
    }
}
