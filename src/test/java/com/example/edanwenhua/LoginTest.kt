package com.example.edanwenhua

import com.example.edanwenhua.edanwenhua.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun seededUserSignsInAndSeesTheHomeTab() {
        val main = AppHost.signIn()
        assertTrue(main is MainActivity)
        assertTrue(AppHost.texts(main.window.decorView).containsAll(listOf("首页", "我的")))
    }
}
