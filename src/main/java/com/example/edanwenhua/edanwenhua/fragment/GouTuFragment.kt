/*
 * Shows the fragment's layout and, when the jietu button is tapped, captures the whole fragment
 * view as a bitmap and shows it in a dialog. The dialog uses the same layout as its custom view,
 * and the bitmap goes into the ImageView of that copy. Tapping the image closes the dialog.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import org.jetbrains.anko.sdk27.coroutines.onClick

class GouTuFragment :BaseFragment(){
    override fun initView(): View = View.inflate(context, R.layout.edanwenhua_goutu_fragment,null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.jietu).onClick {
            val viewRoot = requireView()
            showCaptureBitmap(viewRoot)
        }
    }
    fun showCaptureBitmap(view: View) {
        val dialog = MaterialDialog.Builder(view.context)
            .customView(R.layout.edanwenhua_goutu_fragment, true)
            .title("截图结果")
            .build()

        val displayImageView = dialog.findViewById<ImageView>(R.id.test33333333333)
        // The capture is of the view passed in, here the fragment root, so it includes the button
        // as drawn at that moment.
        val createFromViewBitmap = DrawableUtils.createBitmapFromView(view)
        displayImageView.setImageBitmap(createFromViewBitmap)
        displayImageView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
