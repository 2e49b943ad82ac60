// Stand-in for Anko's Fragment.startActivity (org.jetbrains.anko.support.v4, here on androidx), which no registry here serves: only what this app calls.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.startActivity

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    requireActivity().startActivity<T>(*params)
}
