// Stand-in for XUI's BottomSheet (com.xuexiang.xui.widget.dialog.bottomsheet), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.dialog.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

class BottomSheet(context: Context) : Dialog(context) {
    // Kept until build(): it may be made before the Activity's onCreate
    class BottomListSheetBuilder(private val context: Context) {
        interface OnSheetItemClickListener {
            fun onClick(dialog: BottomSheet, itemView: View, position: Int, tag: String)
        }

        private var title: CharSequence? = null
        private val items = ArrayList<String>()
        private var listener: OnSheetItemClickListener? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun addItem(textAndTag: String?) = apply { items.add(textAndTag.toString()) }
        fun setOnSheetItemClickListener(listener: OnSheetItemClickListener?) = apply { this.listener = listener }

        /**
         * Lays the title and items out as plain centred text rows in a bottom-gravity Dialog, with
         * no slide-up animation, unlike XUI's sheet, which animates in from the bottom.
         */
        fun build(): BottomSheet {
            val sheet = BottomSheet(context)
            val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
            title?.let { box.addView(row(it)) }
            items.forEachIndexed { position, item ->
                box.addView(row(item).apply { setOnClickListener { v -> listener?.onClick(sheet, v, position, item) } })
            }
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE)
            sheet.setContentView(box)
            sheet.window?.setGravity(Gravity.BOTTOM)
            sheet.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return sheet
        }

        private fun row(text: CharSequence) = TextView(context).apply { this.text = text; gravity = Gravity.CENTER; setPadding(0, 36, 0, 36) }
    }
}
