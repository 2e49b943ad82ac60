// Stand-in for Anko's View.onClick (org.jetbrains.anko.sdk27.coroutines), which no registry here serves: only what this app calls.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
