package com.example.edanwenhua

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.activity.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Hosts the app as Android would under Robolectric: the stub backend, started activities, the main looper. */
object AppHost {
    /**
     * Started on first use, so every test touches it before the app sends a request.
     */
    val server: StubServer by lazy { StubServer().also { it.start() } }

    /** Lets OkHttp answer and the main looper run what they post (the clock moves on by [ms], no faster than real time). */
    fun settle(ms: Long = 1500) {
        // 1500 ms gives 15 rounds of 100 ms; less than 100 ms runs none.
        repeat((ms / 100).toInt()) {
            // Real sleep lets OkHttp threads answer; idling the looper then runs what they posted.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Settles until [done] holds, for answers that take longer on a busy machine; says whether it came. */
    fun settleUntil(done: () -> Boolean): Boolean {
        // At most 10 rounds of 300 ms, about 3 seconds in all, stopping early once done holds.
        repeat(10) { if (!done()) settle(300) }
        return done()
    }

    /** What a failing backend answers. */
    const val ERROR_PAGE = "<html>error</html>"

    /** Runs [block] while each path answers its page (an error page, or "" that drops the connection as a lost network
     *  does); returns what other threads threw meanwhile, each of which would end the app on a device. */
    fun withFaults(vararg faults: Pair<String, String>, block: () -> Unit): List<Throwable> {
        val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects crashes from background threads that would otherwise end the test run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
        server.faults.putAll(faults)
        // The fault paths and the old handler are put back even if block throws.
        try { block() } finally {
            // Removing by path also drops any fault set earlier on the same path.
            faults.forEach { server.faults.remove(it.first) }
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        return thrown.toList()
    }

    /** How often [block] and what it starts ask the backend for [path]. */
    fun calls(path: String, block: () -> Unit): Int {
        // A snapshot, because server threads append to calls while the test reads it.
        val before = server.calls.toList().count { it == path }
        block()
        settle()
        return server.calls.toList().count { it == path } - before
    }

    /** How often [block] asks for [path] while [path] answers [page]. */
    fun callsWhileFaulty(path: String, page: String = ERROR_PAGE, block: () -> Unit) = calls(path) { withFaults(path to page) { block(); settle() } }

    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        // Touching server starts it before the activity's first request.
        server
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /** Builds the Activity the app started last, as Android would, or null when it started none. */
    fun next(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /** The rows of a list of [a], laid out on a tall screen. */
    fun rows(a: Activity, id: Int): List<View> {
        val list = a.findViewById<RecyclerView>(id)
        // A 20000-pixel height lets the RecyclerView lay out every row, not only the rows one
        // screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Signs a seeded user in from the login screen, as a person would, and returns the screen it lands on. */
    fun signIn(tel: String = "13800000001", password: String = "123456"): Activity {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.login_user).setText(tel)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<View>(R.id.but_login).performClick()
        settleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // Falls back to the login screen when sign-in started nothing.
        return next() ?: login
    }

    /** The texts a person sees: shown TextViews, and the hint of an empty field. */
    fun texts(view: View): List<String> = when {
        // Hidden views, and everything under them, contribute nothing.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Checked before TextView because EditText is a TextView; an empty field shows its hint.
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.toString())
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    fun png(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap throws when the decor view has not yet been laid out to a nonzero size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
