package com.example.edanwenhua

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.slider.library.SliderLayout
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsActivity
import com.example.edanwenhua.edanwenhua.activity.ImagesBaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Taken once per test instance. The tests change these lists in place, so anything added must
     * be removed again.
     */
    private val db = AppHost.server.db

    @Test
    fun homeShowsBannerAndCardsThatOpenTheirScreensAndRefreshes() {
        val main = AppHost.signIn()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // one banner slide per /getSwiper row; each slide opens the topic of its link
        val slider = main.findViewById<SliderLayout>(R.id.slider)
        val swipers = db.getValue("swipers")
        // The indicator holds one child per slide.
        assertEquals(swipers.size, slider.pagerIndicator.childCount)
        val pager = main.findViewById<ViewGroup>(R.id.daimajia_slider_viewpager)
        val opened = (0 until pager.childCount).map {
            pager.getChildAt(it).performClick()
            app.nextStartedActivity.let { topic -> topic.component!!.className to topic.getStringExtra("id") }
        }
        // Compared as sets, so click order and repeated slides do not matter.
        assertEquals(swipers.map { GanhouDetailsActivity::class.java.name to it["link"] }.toSet(), opened.toSet())

        // one card per /getAppType row; a long click tells the card's search tip, a click opens its pictures
        val cards = main.findViewById<RecyclerView>(R.id.edanwenhua_home_fragment_card)
        val types = db.getValue("types")
        assertEquals(types.map { it["title"] }, AppHost.texts(cards))
        val card = cards.getChildAt(0).findViewById<View>(R.id.edanwenhua_home_fragment_list_linearlayout)
        card.performLongClick()
        assertEquals(listOf("提示", types[0]["seachtxt"], "确定"), AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        card.performClick()
        val pictures = app.nextStartedActivity
        assertEquals(ImagesBaseActivity::class.java.name, pictures.component!!.className)
        // Class "1" belongs to the first card. Title and seachtxt come straight from its
        // /getAppType row.
        assertEquals(listOf("1", types[0]["title"], types[0]["seachtxt"]), listOf("class", "title", "seachtxt").map { pictures.getStringExtra(it) })

        // pulling to refresh loads the banner again: a slide added on the server shows up, none twice
        val added = mutableMapOf<String, Any?>("id" to 99L, "img" to "/img/banner99.png", "link" to "99", "xuexiao_id" to 0L)
        swipers.add(added)
        try {
            main.findViewById<SmartRefreshLayout>(R.id.edanwenhua_home_refreshLayout).autoRefresh()
            AppHost.settle()
            assertEquals(swipers.size, slider.pagerIndicator.childCount)
        } finally {
            // Removed in finally, so the server's swipers go back to the seed even when an
            // assertion fails.
            swipers.remove(added)
        }
    }

    @Test
    fun homeOutlivesAnErrorPageAndTellsAFailedRefresh() {
        // an error page for the banner and the cards throws on no thread (on a device it would end the app)
        lateinit var main: Activity
        // withFaults returns what was thrown while its block ran. The empty list means nothing.
        assertEquals(listOf<Throwable>(), AppHost.withFaults("/getSwiper" to AppHost.ERROR_PAGE, "/getAppType" to AppHost.ERROR_PAGE) {
            main = AppHost.signIn()
        })
        // no network while pulling to refresh: the header goes away and the user is told
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.edanwenhua_home_refreshLayout)
        AppHost.withFaults("/getSwiper" to "") { refresh.autoRefresh(); AppHost.settle() }
        // The first child is the refresh header. GONE means the refresh ended.
        assertEquals(View.GONE, refresh.getChildAt(0).visibility)
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }
}
