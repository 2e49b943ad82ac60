/*
 * Signs in, opens the fifth main tab ("me") and walks each of its entries under Robolectric. The
 * checks compare screens against the server's tables read through db: album rows, album contents
 * by type, the newest eight browse records, every video, and the notice HTML. tap() clicks a view,
 * waits, and returns the activity that was started. That is the order the assertions depend on, so
 * each entry has to start a new screen. Two tests count requests while a path is made to fail, and
 * the last one confirms the switch-account dialog and expects LoginActivity.
 */
package com.example.edanwenhua

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import com.example.edanwenhua.AppHost.next
import com.example.edanwenhua.AppHost.rows
import com.example.edanwenhua.AppHost.settle
import com.example.edanwenhua.AppHost.texts
import com.example.edanwenhua.edanwenhua.activity.*
import com.example.edanwenhua.util.BaseFunction
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WodeTest {
    /**
     * The server's tables, read fresh on each access, so the expectations follow whatever the seed
     * data holds.
     */
    private val db get() = AppHost.server.db

    private fun meTab(): Activity {
        val main = AppHost.signIn()
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(4)!!.select()
        settle()
        return main
    }

    /**
     * The !! fails the test when the click started no activity.
     */
    private fun tap(a: Activity, id: Int): Activity {
        a.findViewById<View>(id).performClick()
        settle(200)
        return next()!!
    }

    /**
     * Counts user u1's album entries that belong to this album and have a non-empty value under
     * key: imgid for picture albums, newsid for article albums.
     */
    private fun items(album: Map<String, Any?>, key: String) =
        db.getValue("albumItems").count { it["openid"] == "u1" && it["zhuanji"] == album["title"] && it[key].toString().isNotEmpty() }

    @Test
    fun meTabShowsTheUserAndOpensItsScreens() {
        val main = meTab()
        assertTrue(texts(main.window.decorView).contains("张三"))
        assertNotNull(main.findViewById<ImageView>(R.id.dynamic_list_item_head_portrait).drawable)

        // my albums: one row per album of the user; a type-1 album opens its pictures, a type-2 one its articles
        val albums = tap(main, R.id.my_collection)
        assertTrue(albums is MyCollectionActivity)
        val mine = db.getValue("albums").filter { it["openid"] == "u1" }
        val albumRows = rows(albums, R.id.edanwenhua_my_collection_list)
        assertEquals(mine.size, albumRows.size)
        // startsWith lets a row whose text continues after the album title still match.
        mine.forEach { m -> assertTrue(texts(albums.window.decorView).any { it.startsWith(m["title"].toString()) }) }
        // Only the first two albums are opened, so the seed must give u1 at least two. Type "1"
        // opens the picture screen and any other type the article screen.
        for (i in 0..1) {
            albumRows[i].findViewById<View>(R.id.my_collection_img_box).performClick()
            settle(200)
            val album = next()!!
            if (mine[i]["type"] == "1") {
                assertTrue(album is ZhuanjiTuActivity)
                assertEquals(items(mine[i], "imgid"), rows(album, R.id.edanwenhua_img_xst_list).size)
            } else {
                assertTrue(album is ZhuanjiNewsActivity)
                assertEquals(items(mine[i], "newsid"), rows(album, R.id.edanwenhua_img_xst_list).size)
                assertTrue(texts(album.window.decorView).contains("黄山云海的成因"))
            }
        }

        // browse record: the user's latest records
        val record = tap(main, R.id.my_browse_record)
        // Newest first, capped at eight. For example, ten records for u1 give the last ten in
        // reverse order, cut to the first eight.
        val seen = db.getValue("browse").filter { it["openid"] == "u1" }.reversed().take(8)
        assertEquals(seen.size, rows(record, R.id.edanwenhua_img_xst_list).size)
        // Records with blank text are left out, since they show nothing to find.
        assertTrue(texts(record.window.decorView).containsAll(seen.map { it["txt"].toString() }.filter { it.isNotBlank() }))

        assertTrue(tap(main, R.id.wode_pingtu) is MyCompositionActivity)
        assertTrue(tap(main, R.id.wode_pingtu_list) is MyCompositionActivity)

        // huifang: every video; a tap plays it
        val huifang = tap(main, R.id.wode_huifang)
        val videos = rows(huifang, R.id.edanwenhua_huifang_list)
        assertEquals(db.getValue("videos").size, videos.size)
        videos[0].findViewById<View>(R.id.openXst).performClick()
        settle(200)
        val play = next()!!
        assertTrue(play is VideoPlayActivity)
        assertTrue(texts(play.window.decorView).contains(db.getValue("videos")[0]["zhuanti"]))

        val notice = tap(main, R.id.wode_yhxz)
        val web = notice.findViewById<WebView>(R.id.yhxz_webview)
        // Robolectric records the data last passed to loadDataWithBaseURL, so the notice must load
        // the first yhxz row's HTML unchanged.
        assertEquals(db.getValue("yhxz")[0]["html"], shadowOf(web).lastLoadDataWithBaseURL.data)

        assertTrue(tap(main, R.id.wode_fwxy) is YSXYActivity)
    }

    @Test
    fun browseRecordAsksAgainAtMostTwiceForAnAnswerItCannotRead() {
        AppHost.signIn()
        // At most 3 calls means one request plus no more than two repeats while the path answers
        // with a fault.
        assertTrue(AppHost.callsWhileFaulty("/getLiulanJilu") { AppHost.open(BrowseRecordActivity::class.java) } <= 3)
    }

    @Test
    fun albumPicturesScreenSurvivesAnEmptyAnswerAndAsksAtMostThrice() {
        // A single space as the answer body must not crash the screen.
        assertTrue(AppHost.callsWhileFaulty("/getUserZhuanjidelApp", " ") { AppHost.open(ZhuanjiTuActivity::class.java, "title" to "1") } <= 3)
    }

    @Test
    fun switchAccountClearsTheUserAndLandsOnLogin() {
        val main = meTab()
        main.findViewById<View>(R.id.wode_qiehuan).performClick()
        // The dialog most recently shown, which is the one the switch button opened.
        val dialog = ShadowDialog.getLatestDialog()
        button(dialog.window!!.decorView, "确定")!!.performClick()
        settle(200)
        // Signing out leaves the stored user as an empty string.
        assertEquals("", BaseFunction.getData(main, "user"))
        assertTrue(main.isFinishing)
        assertTrue(next() is LoginActivity)
    }

    /**
     * Depth-first search for the first Button whose text equals the given text; null when none
     * does.
     */
    private fun button(v: View, text: String): Button? = when (v) {
        is Button -> v.takeIf { it.text == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it), text) }
        else -> null
    }
}
