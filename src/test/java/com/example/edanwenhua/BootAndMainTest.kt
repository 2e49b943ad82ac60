/*
 * Robolectric tests for the start-up path and the main tab screen. They cover the boot page's
 * timed hand-off to MainActivity and the redirect to login without a stored user. They also cover
 * the five tabs and their switching, and that the app survives answers arriving after a tab is
 * left or the activity is recreated. The last tests open the screens that need no backend,
 * including saving the poster image to external storage.
 */
package com.example.edanwenhua

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.example.edanwenhua.edanwenhua.activity.CanvasTestActivity
import com.example.edanwenhua.edanwenhua.activity.EDWHBootPageActivity
import com.example.edanwenhua.edanwenhua.activity.LoginActivity
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.activity.SharePosterActivity
import com.example.edanwenhua.edanwenhua.activity.UserInfoActivity
import com.example.edanwenhua.edanwenhua.activity.YSXYActivity
import com.example.edanwenhua.edanwenhua.fragment.GanhuoFragment
import com.example.edanwenhua.edanwenhua.fragment.HomeFragment
import com.example.edanwenhua.edanwenhua.fragment.Videos.VideoIndexFragment
import com.example.edanwenhua.edanwenhua.fragment.WodeFragment
import com.example.edanwenhua.edanwenhua.fragment.ZhaotuFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BootAndMainTest {
    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the previous one.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun bootPageShowsAPictureThenOpensMainAfterItsAnimation() {
        ShadowChoreographer.setPaused(true) // frames follow the clock, so the 3 s animation takes 3 s
        // open already settles, moving the clock 1.5 s in 100 ms steps, so no activity has started
        // yet. The 2 s below brings the clock to 3.5 s, past the 3 s animation.
        val boot = AppHost.open(EDWHBootPageActivity::class.java)
        assertNull(started())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(boot.isFinishing)
        // The picture comes from the stub server and may land after MainActivity has started.
        assertTrue(AppHost.settleUntil { boot.findViewById<ImageView>(R.id.boot_page_img).drawable != null })
    }

    @Test
    fun bootPageClosedBeforeItsPictureArrivesDoesNotCrash() {
        // Touching the server starts it lazily, so the boot page's request has something to answer
        // it.
        AppHost.server
        // The page is destroyed right after create. Settling then delivers the picture to a
        // destroyed activity, and the test passes if that throws nothing on the main looper.
        Robolectric.buildActivity(EDWHBootPageActivity::class.java).create().destroy()
        AppHost.settle()
    }

    @Test
    fun mainWithoutAStoredUserOpensTheLoginScreen() {
        // No sign-in has run in this test, so MainActivity finds no stored user.
        val main = AppHost.open(MainActivity::class.java)
        assertEquals(LoginActivity::class.java.name, started())
        assertTrue(main.isFinishing)
    }

    @Test
    fun signedInMainShowsFiveTabsHomeFirstAndSwitchesOnTap() {
        val main = AppHost.signIn() as MainActivity
        val tabs = main.findViewById<TabLayout>(R.id.main_tab_layout)
        assertEquals(listOf("首页", "找图", "干货", "视频", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val shown = { main.supportFragmentManager.findFragmentById(R.id.main_fragment_box)!!.javaClass }
        assertEquals(HomeFragment::class.java, shown())
        // Tab (i + 1) % 5 is selected for the i-th class. For example, i = 0 selects tab 1 and
        // expects ZhaotuFragment, and i = 4 wraps to tab 0 and expects HomeFragment again.
        listOf(ZhaotuFragment::class.java, GanhuoFragment::class.java, VideoIndexFragment::class.java, WodeFragment::class.java,
            HomeFragment::class.java).forEachIndexed { i, cls ->
            tabs.getTabAt((i + 1) % 5)!!.select()
            AppHost.settle()
            assertEquals(cls, shown())
        }
    }

    @Test
    fun tabsLeftBeforeTheirAnswersCameLetTheAppGoOn() {
        val main = AppHost.signIn() as MainActivity
        val tabs = main.findViewById<TabLayout>(R.id.main_tab_layout)
        // the main looper does not run in between: every answer comes after its tab is gone
        fun show(i: Int) = tabs.getTabAt(i)!!.select().also { main.supportFragmentManager.executePendingTransactions() }
        show(1)
        // The 黄山 search started here is answered only after the Zhaotu tab is gone. That is the
        // case ZhaotuFragmentShowSearchResult returns on when the fragment has no view.
        main.findViewById<EditText>(R.id.zhaotu_top_ss).setText("黄山")
        listOf(2, 0, 4).forEach { show(it) }
        AppHost.settle()
        assertEquals(WodeFragment::class.java, main.supportFragmentManager.findFragmentById(R.id.main_fragment_box)!!.javaClass)
    }

    @Test
    fun mainIsRecreatedOnTheTabsThatTakeIt() {
        // Signing in once lets each freshly built MainActivity stay open.
        AppHost.signIn()
        for (tab in listOf(1, 4, 3)) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            main.get().findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(tab)!!.select()
            AppHost.settle()
            // the video tab's type tabs and their pages are in before it is recreated
            if (tab == 3) assertTrue(AppHost.settleUntil { main.get().findViewById<TabLayout>(R.id.ganhuo_tabLayout).tabCount > 0 })
            main.recreate()
            AppHost.settle()
            // After recreate the main screen is back on HomeFragment, whichever tab was selected
            // before.
            assertEquals(HomeFragment::class.java, main.get().supportFragmentManager.findFragmentById(R.id.main_fragment_box)!!.javaClass)
        }
    }

    @Test
    fun screensWithoutBackendOpenAndThePosterIsSavedToStorage() {
        val ysxy = AppHost.open(YSXYActivity::class.java)
        // Child 0 of the title bar is the view whose click finishes the screen.
        ysxy.findViewById<ViewGroup>(R.id.edanwenhua_yonghuxuzhi_titlebar1).getChildAt(0).performClick()
        assertTrue(ysxy.isFinishing)
        assertFalse(AppHost.open(CanvasTestActivity::class.java).isFinishing)
        assertFalse(AppHost.open(UserInfoActivity::class.java).isFinishing)

        val poster = AppHost.open(SharePosterActivity::class.java)
        // The poster is written to test/test.jpg under external storage, and that file must not
        // exist before the click.
        val file = File(Environment.getExternalStorageDirectory(), "test/test.jpg")
        assertFalse(file.exists())
        poster.findViewById<View>(R.id.test1111).performClick()
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast())
        // The save completes within the click: the toast and a non-empty file are checked without
        // settling.
        assertTrue(file.length() > 0)
    }

    @Test
    fun posterThatCannotBeSavedSaysSo() {
        val poster = AppHost.open(SharePosterActivity::class.java)
        File(Environment.getExternalStorageDirectory(), "test").writeText("") // a file where the folder goes
        poster.findViewById<View>(R.id.test1111).performClick()
        assertEquals("保存失败!", ShadowToast.getTextOfLatestToast())
    }
}
