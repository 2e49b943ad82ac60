// Stand-in for Anko's Context.startActivity (org.jetbrains.anko), which no registry here serves: only what this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

// Starts T with each pair put as a String extra
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) intent.putExtra(key, value?.toString())
    startActivity(intent)
}
