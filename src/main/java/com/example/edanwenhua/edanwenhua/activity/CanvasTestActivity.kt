/*
 * Shows the canvas layout, then calls initData once after the content view is set. initData has an
 * empty body.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.edanwenhua.R

class CanvasTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.edanwenhua_canvas_activity)
        initData()
    }

    private fun initData() {


    }
}
