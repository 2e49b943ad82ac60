/*
 * Custom RelativeLayout that inflates the edanwenhuan_img_test_item layout into itself from every
 * constructor, so a view created from code or from XML gets the same children.
 */
package com.example.edanwenhua.edanwenhua.widget.Base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.example.edanwenhua.R

class ImgTestItemView : RelativeLayout {

    /**
     * Passing this as the root attaches the inflated views as direct children, so they can be
     * found with findViewById on this view.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.edanwenhuan_img_test_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        View.inflate(context, R.layout.edanwenhuan_img_test_item, this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        View.inflate(context, R.layout.edanwenhuan_img_test_item, this)
    }

    fun setData() {

    }
}
