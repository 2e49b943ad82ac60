// Stand-in for XUI's MaterialDialog (com.xuexiang.xui.widget.dialog.materialdialog), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.dialog.materialdialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class MaterialDialog(context: Context) : Dialog(context) {
    interface InputCallback {
        fun onInput(dialog: MaterialDialog, input: CharSequence)
    }

    fun interface SingleButtonCallback {
        fun onClick(dialog: MaterialDialog, which: DialogAction)
    }

    class Builder(private val context: Context) {
        private var icon = 0
        private var title: CharSequence? = null
        private var content: CharSequence? = null
        private var inputHint: CharSequence? = null
        private var prefill: CharSequence? = null
        private var allowEmpty = true
        private var inputCallback: InputCallback? = null
        private var positive: CharSequence? = null
        private var negative: CharSequence? = null
        private var onPositive: SingleButtonCallback? = null
        private var cancelable = true
        private var customLayout = 0
        private var wrapInScroll = false

        fun iconRes(res: Int) = apply { icon = res }
        fun title(text: CharSequence?) = apply { title = text }
        fun content(text: CharSequence?) = apply { content = text }
        fun input(hint: CharSequence?, prefill: CharSequence?, allowEmpty: Boolean, callback: InputCallback) = apply {
            inputHint = hint; this.prefill = prefill; this.allowEmpty = allowEmpty; inputCallback = callback
        }
        fun positiveText(text: CharSequence?) = apply { positive = text }
        fun positiveText(res: Int) = positiveText(context.getText(res))
        fun negativeText(text: CharSequence?) = apply { negative = text }
        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun customView(layoutRes: Int, wrapInScroll: Boolean) = apply { customLayout = layoutRes; this.wrapInScroll = wrapInScroll }

        fun build(): MaterialDialog {
            val dialog = MaterialDialog(context)
            val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 32, 48, 16) }
            title?.let { box.addView(TextView(context).apply { text = it; textSize = 18f; setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0) }) }
            content?.let { box.addView(TextView(context).apply { text = it }) }
            val edit = inputCallback?.let { EditText(context).apply { hint = inputHint; setText(prefill) } }
            edit?.let { box.addView(it) }
            if (customLayout != 0) {
                val custom = LayoutInflater.from(context).inflate(customLayout, box, false)
                box.addView(if (wrapInScroll) ScrollView(context).apply { addView(custom) } else custom)
            }
            val buttons = LinearLayout(context).apply { gravity = Gravity.END }
            negative?.let { buttons.addView(Button(context).apply { text = it; setOnClickListener { dialog.dismiss() } }) }
            positive?.let {
                buttons.addView(Button(context).apply {
                    text = it
                    setOnClickListener {
                        if (edit != null) {
                            // In this stub, a tap with empty input and allowEmpty false just does
                            // nothing; XUI's MaterialDialog instead keeps the positive button
                            // disabled while the input is empty.
                            if (!allowEmpty && edit.text.isEmpty()) return@setOnClickListener
                            inputCallback!!.onInput(dialog, edit.text)
                        }
                        onPositive?.onClick(dialog, DialogAction.POSITIVE)
                        dialog.dismiss()
                    }
                })
            }
            box.addView(buttons)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(box)
            dialog.setCancelable(cancelable)
            return dialog
        }

        fun show(): MaterialDialog = build().also { it.show() }
    }
}
