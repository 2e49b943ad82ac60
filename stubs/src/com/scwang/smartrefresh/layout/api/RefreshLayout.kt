// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no registry here serves: only what this app calls.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /**
     * Returns nothing here, unlike the library, whose finishRefresh returns the layout for
     * chaining.
     */
    fun finishRefresh(success: Boolean)
}
