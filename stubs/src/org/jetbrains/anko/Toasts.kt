// Stand-in for Anko's Context.toast (org.jetbrains.anko), which no registry here serves: only what this app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
