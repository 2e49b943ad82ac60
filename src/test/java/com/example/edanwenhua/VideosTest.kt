/*
 * Drives the video tab of MainActivity under Robolectric. The first test signs in, selects the
 * fourth main tab, checks the type tabs and the titles each type page lists, opens one item in
 * VideoPlayActivity to check what it shows, and then types into the search box. The second test
 * leaves the tab straight after opening it and passes if nothing throws and the fragment ends up
 * detached. The h2000dp qualifier gives a very tall screen, so more list rows exist as child views
 * for texts() to read.
 */
package com.example.edanwenhua

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.AppHost.settle
import com.example.edanwenhua.AppHost.texts
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.activity.VideoPlayActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 12 of JOBS.md (videos). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class VideosTest {
    @Test
    fun videoTabListsByTypeSearchesAndAnItemPlaysWithRecommendations() {
        val main = AppHost.signIn() as MainActivity
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(3)!!.select()
        settle()
        val f = main.fragments[3]
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The !!
        // fails the test if that page has not been created yet.
        fun page(i: Int) = f.childFragmentManager.findFragmentByTag("android:switcher:${R.id.ganhuo_ViewPager}:$i")!!.requireView()
        val tabs = f.requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout)
        assertEquals(listOf("全部", "纪录片", "教程"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(texts(page(0)).containsAll(listOf("航拍黄山", "长江之歌", "故宫百年", "风景构图", "夜景拍摄")))
        tabs.getTabAt(2)!!.select()
        settle()
        val list = page(2).findViewById<RecyclerView>(R.id.edanwenhua_video_guanzhu_fragment_list)
        assertTrue(texts(list).containsAll(listOf("风景构图", "夜景拍摄")))
        assertFalse("航拍黄山" in texts(list))

        // Only rows that are laid out are children of the RecyclerView, and first throws if none
        // of them shows 风景构图.
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { "风景构图" in texts(it) }
        item.findViewById<View>(R.id.openXst).performClick()
        val play = AppHost.next()
        assertTrue(play is VideoPlayActivity)
        val shown = texts(play!!.window.decorView)
        // The play screen must show the chosen video and these other titles, but not 故宫百年 or 夜景拍摄.
        assertTrue(shown.containsAll(listOf("摄影教程", "航拍黄山", "长江之歌", "风景构图")))
        assertFalse("故宫百年" in shown || "夜景拍摄" in shown)

        f.requireView().findViewById<EditText>(R.id.ganhuo_top_ss).setText("长江")
        settle()
        assertTrue("长江之歌" in texts(f.requireView()))
        assertFalse("航拍黄山" in texts(f.requireView()))
    }

    @Test
    fun leavingTheVideoTabBeforeItsTypesComeDoesNotCrash() {
        val main = AppHost.signIn() as MainActivity
        val tabs = main.findViewById<TabLayout>(R.id.main_tab_layout)
        tabs.getTabAt(3)!!.select()
        // Running the transactions at once adds the fragment and then removes it before settle()
        // lets any other work run.
        main.supportFragmentManager.executePendingTransactions()
        tabs.getTabAt(0)!!.select()
        main.supportFragmentManager.executePendingTransactions()
        settle()
        assertFalse(main.fragments[3].isAdded)
    }
}
