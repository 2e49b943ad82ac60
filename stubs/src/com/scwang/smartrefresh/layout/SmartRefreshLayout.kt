// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: only what this app calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

// Holds the list; the header (if set) is shown above it while a refresh runs
class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), RefreshLayout {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnRefreshListener? = null
    private var header: View? = null

    init {
        orientation = VERTICAL
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    fun setRefreshHeader(header: View) {
        this.header?.let { removeView(it) }
        this.header = header
        header.visibility = GONE
        addView(header, 0, LayoutParams(LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt()))
    }

    // Like the real one, the listener runs once the (here: short) pull animation is over
    fun autoRefresh() {
        handler.postDelayed({
            header?.visibility = VISIBLE
            listener?.onRefresh(this)
        }, 300)
    }

    // Callable from any thread
    override fun finishRefresh(success: Boolean) {
        handler.post { header?.visibility = GONE }
    }
}
