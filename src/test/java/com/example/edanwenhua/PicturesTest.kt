/*
 * Tests of the picture lists: the category screen opened from the first home card, the 找图 tab, and
 * SimilarActivity. Lists load 8 pictures per page. Scrolling to the end appends the next page, and
 * a refresh goes back to page 1. Class 1 has 8 + 8 + 2 pictures, so its third page is short and
 * loading stops after it. Fault tests count requests to one endpoint with AppHost.calls or
 * callsWhileFaulty and accept at most 3.
 */
package com.example.edanwenhua

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.edanwenhua.activity.ImagesBaseActivity
import com.example.edanwenhua.edanwenhua.activity.SimilarActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PicturesTest {
    /**
     * Read once when the test class is built, unlike the getters in the other test classes.
     */
    private val pictures = AppHost.server.db.getValue("pictures")

    /** Signs in and taps the first home card (山水风景, class 1), as a person opens a category. */
    private fun category(): Activity {
        val main = AppHost.signIn()
        main.findViewById<RecyclerView>(R.id.edanwenhua_home_fragment_card).getChildAt(0)
            .findViewById<View>(R.id.edanwenhua_home_fragment_list_linearlayout).performClick()
        return AppHost.next() as ImagesBaseActivity
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun count(list: RecyclerView) = list.adapter!!.itemCount
    private fun type(box: EditText, text: String) = box.setText(text).also { AppHost.settle() }
    /**
     * 100000 px is far past any list's end, so one scroll reaches the bottom. The helper then
     * settles so the next page can arrive.
     */
    private fun scrollToEnd(list: RecyclerView) = list.scrollBy(0, 100000).also { AppHost.settle() }

    @Test
    fun categoryShowsSubCategoriesPicturesAndSearch() {
        val cat = category()
        assertTrue(AppHost.texts(cat.window.decorView).containsAll(listOf("山水风景", "搜索名山、江河")))
        val bar = cat.list(R.id.edanwenhua_img_base_list_top)
        // "全部" comes first, followed by one entry per subcategory.
        assertEquals(listOf("全部", "名山", "江河"), AppHost.texts(bar))
        val grid = cat.list(R.id.edanwenhua_img_base_list)
        // The first "全部" page holds only 名山 pictures, because the table lists them first.
        assertEquals(8, count(grid))
        assertTrue(AppHost.texts(grid).all { it.startsWith("名山、") })

        // Child 2 is 江河; the grid must still show a full page of 8, all 江河.
        bar.getChildAt(2).performClick()
        AppHost.settle()
        assertEquals(8, count(grid))
        assertTrue(AppHost.texts(grid).isNotEmpty() && AppHost.texts(grid).all { it.startsWith("江河、") })

        type(cat.findViewById(R.id.fenlei_top_ss), "黄河")
        // The search stays within the category and matches a single picture.
        assertEquals(listOf("江河、黄河"), AppHost.texts(grid))
    }

    @Test
    fun zhaotuTabShowsHintGridSearchLoadMoreAndRefresh() {
        val main = AppHost.signIn()
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(1)!!.select()
        AppHost.settle()
        val box = main.findViewById<EditText>(R.id.zhaotu_top_ss)
        // The search box hint comes from the first "toasts" row.
        assertEquals(AppHost.server.db.getValue("toasts")[0]["toast"], box.hint.toString())
        val grid = main.list(R.id.edanwenhua_zhaotu_recy)
        assertEquals(8, count(grid))
        scrollToEnd(grid)
        // One scroll to the end appends one page: 8 becomes 16.
        assertEquals(16, count(grid))
        main.findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout).autoRefresh()
        AppHost.settle()
        // A refresh replaces the list with page 1 alone.
        assertEquals(8, count(grid))

        type(box, "黄山")
        assertEquals(listOf("名山、黄山"), AppHost.texts(grid))
    }

    /** Opens the 找图 tab of [main]. */
    private fun zhaotu(main: Activity = AppHost.signIn()): Activity {
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(1)!!.select()
        AppHost.settle()
        return main
    }

    @Test
    fun zhaotuLoadsOnePageAtATimeAndPageTwoAgainAfterARefresh() {
        val main = zhaotu()
        val grid = main.list(R.id.edanwenhua_zhaotu_recy)
        // at the bottom, a little up and at the bottom again before the page came: that page only
        grid.scrollBy(0, 100000)
        // Leaving and reaching the bottom again before page 2 has arrived must not request it a
        // second time: 16, not 24.
        grid.scrollBy(0, -100)
        scrollToEnd(grid)
        assertEquals(16, count(grid))
        main.findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout).autoRefresh()
        AppHost.settle()
        scrollToEnd(grid)
        // After the refresh the page count starts over, so the next scroll loads page 2 again
        // rather than page 3.
        assertEquals(16, count(grid))
        AppHost.rows(main, R.id.edanwenhua_zhaotu_recy)
        // pictures[8] is the first picture of page 2.
        assertTrue(pictures[8]["txt"] in AppHost.texts(grid))
    }

    @Test
    fun zhaotuAsksAtMostThriceForABadPageAndNothingMoreForABadHint() {
        lateinit var main: Activity
        // A failed hint costs no extra /getImages request: opening the tab makes exactly one.
        assertEquals(1, AppHost.calls("/getImages") { AppHost.withFaults("/getZhanotuToast" to AppHost.ERROR_PAGE) { main = zhaotu() } })
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.edanwenhua_zhaotu_refreshLayout)
        // 1..3 allows the first request plus at most two retries while the answer stays bad.
        assertTrue(AppHost.callsWhileFaulty("/getImages") { refresh.autoRefresh() } in 1..3)
        assertTrue(AppHost.callsWhileFaulty("/getImages") { scrollToEnd(main.list(R.id.edanwenhua_zhaotu_recy)) } in 1..3)
    }

    @Test
    fun similarScreenShowsTheSearchResults() {
        val similar = AppHost.open(SimilarActivity::class.java, "txt" to "名山")
        assertTrue(AppHost.texts(similar.window.decorView).contains("名山"))
        val grid = similar.list(R.id.edanwenhua_img_xst_list)
        // The expected count covers every picture whose txt contains "名山", with no exclusions.
        assertEquals(pictures.count { it["txt"].toString().contains("名山") }, count(grid))
        assertTrue(AppHost.texts(grid).isNotEmpty() && AppHost.texts(grid).all { it.startsWith("名山、") })
    }

    @Test
    fun similarScreenAsksAtMostThriceWhenTheAnswerIsAnErrorPage() {
        assertTrue(AppHost.callsWhileFaulty("/search") { AppHost.open(SimilarActivity::class.java, "txt" to "名山") } <= 3)
    }

    @Test
    fun categoryShowsItsPicturesWhenTheSubCategoryBarFails() {
        lateinit var cat: Activity
        // withFaults returns what was thrown inside it; an empty list means the failing bar
        // crashed nothing.
        assertEquals(listOf<Throwable>(), AppHost.withFaults("/getTypeTop" to AppHost.ERROR_PAGE) { cat = category() })
        assertEquals(8, count(cat.list(R.id.edanwenhua_img_base_list)))
    }

    @Test
    fun emptyingTheSearchBoxShowsTheWholeCategoryAgain() {
        val cat = category()
        val box = cat.findViewById<EditText>(R.id.fenlei_top_ss)
        val grid = cat.list(R.id.edanwenhua_img_base_list)
        type(box, "瀑布")
        // "名山、庐山" does not contain 瀑布, so the search also matches on something other than the
        // shown text.
        assertEquals(listOf("名山、庐山"), AppHost.texts(grid))
        // an empty text searches for everything: all the category's pictures at once, not only its first page
        type(box, "")
        // Class ids are stored as Long, hence 1L. The expected count, 18, is larger than one page
        // of 8.
        assertEquals(pictures.count { it["class"] == 1L }, count(grid))
        assertTrue(AppHost.texts(cat.window.decorView).contains("搜索名山、江河"))
    }

    @Test
    fun loadMoreStopsAfterAShortPage() {
        val grid = category().list(R.id.edanwenhua_img_base_list)
        assertEquals(8 + 8 + 2, pictures.count { it["class"] == 1L })
        assertEquals(8, count(grid))
        scrollToEnd(grid)
        assertEquals(16, count(grid))
        // page 3 holds the last 2 pictures: the grid takes them, and nothing more after
        scrollToEnd(grid)
        // Page 3 adds the last 2 pictures; the further scroll adds nothing.
        assertEquals(18, count(grid))
        scrollToEnd(grid)
        assertEquals(18, count(grid))
    }

    @Test
    fun failedRefreshEndsItsSpinnerAndSaysSo() {
        val refresh = category().findViewById<SmartRefreshLayout>(R.id.edanwenhua_base_list_refreshLayout)
        // An empty answer from /getAppImagesType fails the refresh.
        AppHost.withFaults("/getAppImagesType" to "") { refresh.autoRefresh(); AppHost.settle() }
        // Child 0 of the refresh layout is its header, which must be hidden again after the
        // failure.
        assertEquals(View.GONE, refresh.getChildAt(0).visibility)
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadMoreAsksForEachPageOnceAndStartsAgainAfterARefresh() {
        val cat = category()
        val grid = cat.list(R.id.edanwenhua_img_base_list)
        // at the end twice before the answer comes
        assertEquals(1, AppHost.calls("/getAppImagesType") {
            grid.scrollBy(0, 100000)
            grid.scrollBy(0, -10)
            grid.scrollBy(0, 100000)
        })
        assertEquals(16, count(grid))
        cat.findViewById<SmartRefreshLayout>(R.id.edanwenhua_base_list_refreshLayout).autoRefresh()
        AppHost.settle()
        // The refresh resets the list to 8, and the next scroll reloads page 2.
        assertEquals(8, count(grid))
        scrollToEnd(grid)
        assertEquals(16, count(grid))
    }
}
