package com.example.edanwenhua

import android.app.Activity
import android.os.Looper
import com.example.edanwenhua.edanwenhua.activity.EDWHBootPageActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** The README start command: launches the launcher Activity against the stub backend, as Android would, and shows each screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Touched first for its side effect: the URL printed next is only set once the stub server
        // has started.
        AppHost.server
        println("stub backend at " + System.getProperty("edanwenhua.url"))
        ShadowChoreographer.setPaused(true) // frames follow the clock, so the 3 s animation takes 3 s
        var activity: Activity = Robolectric.buildActivity(EDWHBootPageActivity::class.java).setup().get()
        AppHost.settle(1000)
        show(activity)
        // Lets the boot screen's 3 s run out on the paused clock before following the Activities
        // it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Each Activity started in turn replaces the last, so only the final one is shown.
        while (true) activity = AppHost.next() ?: break
        show(activity)
    }

    private fun show(activity: Activity) {
        val png = File("target/start-${activity.javaClass.simpleName}.png")
        AppHost.png(activity, png)
        println("== ${activity.javaClass.simpleName} shows: ${AppHost.texts(activity.window.decorView)} -> $png")
    }
}
