// Stand-in for XUI's ButtonView (com.xuexiang.xui.widget.button), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ButtonView(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
