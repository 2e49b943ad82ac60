/*
 * Base for fragments that build their views in code: onCreate runs the optional init() hook, and
 * onCreateView ignores the inflater and container and returns whatever initView() builds.
 */
package com.example.edanwenhua

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initView()
    }

    open fun init() {
    }

    abstract fun initView(): View?
}
