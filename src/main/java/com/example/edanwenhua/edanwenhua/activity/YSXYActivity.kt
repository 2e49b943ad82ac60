/*
 * Shows a fixed user service agreement layout whose title bar's left button closes the screen;
 * nothing is loaded in code.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.edanwenhua.R
import com.xuexiang.xui.widget.actionbar.TitleBar

//用户服务协议界面
class YSXYActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_ysxy_activity)
        val titleBar = findViewById<TitleBar>(R.id.edanwenhua_yonghuxuzhi_titlebar1)
        titleBar.setLeftClickListener { finish() }
    }
}
