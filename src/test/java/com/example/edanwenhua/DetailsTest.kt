/*
 * Tests of the picture detail screens (ImgTestActivity, ImgDetailsActivity) and their
 * similar-pictures page. storePicture saves the picture as a one-element JSON list under "test1"
 * before a screen opens. Expected texts, collected icon, view counts and similar counts are then
 * worked out from the "pictures", "albumItems" and "browse" tables. A similar picture is any other
 * picture whose txt contains the first "、"-separated word of this picture's txt. similarPage keeps
 * the Robolectric controller so a test can destroy or recreate the screen while its requests are
 * still pending.
 */
package com.example.edanwenhua

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.edanwenhua.edanwenhua.activity.ImgDetailsActivity
import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import com.example.edanwenhua.edanwenhua.activity.SimilarActivity
import com.example.edanwenhua.edanwenhua.fragment.ImgDetails.ImgDetailsTuFragment
import com.example.edanwenhua.util.BaseFunction
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private val db get() = AppHost.server.db

    @Test
    fun gridItemOpensPictureTitleCollectedStateAndSimilarPage() {
        val main = AppHost.signIn()
        // Tab 1 is the 找图 grid; its first row must show pictures[0], so the grid follows table
        // order.
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(1)!!.select()
        AppHost.settle()
        val item = AppHost.rows(main, R.id.edanwenhua_zhaotu_recy)[0]
        val pic = db.getValue("pictures")[0]
        assertEquals(pic["txt"], AppHost.texts(item).single())
        item.findViewById<View>(R.id.edanwenhua_base_click).performClick()
        // AppHost.next() returns the activity the click started, here the picture screen.
        val details = AppHost.next() as ImgTestActivity
        assertTrue(AppHost.texts(details.window.decorView).containsAll(listOf(pic["txt"], pic["txt1"])))
        assertTrue(details.findViewById<ImageView>(R.id.edanwenhua_photo_view).drawable is BitmapDrawable)
        val collected = db.getValue("albumItems").any { it["openid"] == "u1" && it["imgid"] == pic["id"].toString() }
        // The expected icon depends on whether u1 already has an albumItems row for this picture,
        // so the check holds whatever the seed contains.
        assertEquals(if (collected) R.drawable.collections else R.drawable.shoucang,
            shadowOf(details.findViewById<ImageView>(R.id.shoucang_img1).background).createdFromResId)

        // The xst button must turn the pager to page 1, the similar-pictures page.
        details.findViewById<View>(R.id.edanwenhua_img_details_xst).performClick()
        AppHost.settle()
        assertEquals(1, details.findViewById<ViewPager2>(R.id.datu_test_view_pager).currentItem)
        // For a txt such as "名山、黄山" the word is "名山", and every other picture containing "名山"
        // counts as similar.
        val word = pic["txt"].toString().split("、")[0]
        val similar = db.getValue("pictures").count { it["txt"].toString().contains(word) && it["id"] != pic["id"] }
        assertEquals(similar, details.findViewById<RecyclerView>(R.id.edanwenhua_xst_list_zhaotu_recy).adapter!!.itemCount)
    }

    @Test
    fun browseRecordOpensPictureCountsAViewAndOpensSimilar() {
        AppHost.signIn()
        val pic = db.getValue("pictures")[2]
        // Read before opening. The final assert reads pic["views"] again, so it expects the server
        // to raise the count in this same row map.
        val views = pic["views"] as Long
        // img_id is compared with the raw id here, unlike albumItems, where imgid is compared as a
        // string.
        val browsed = db.getValue("browse").count { it["openid"] == "u1" && it["img_id"] == pic["id"] }
        storePicture(pic)
        val details = AppHost.open(ImgDetailsActivity::class.java, "img" to AppHost.server.url + pic["img"])
        assertTrue(AppHost.texts(details.window.decorView).containsAll(listOf(pic["txt"], pic["txt1"])))
        assertTrue(details.findViewById<ImageView>(R.id.edanwenhua_photo_view).drawable is BitmapDrawable)
        assertEquals(views + 1, pic["views"])
        assertEquals(browsed + 1, db.getValue("browse").count { it["openid"] == "u1" && it["img_id"] == pic["id"] })

        details.findViewById<View>(R.id.openXst).performClick()
        // Only the started intent is inspected; the similar screen itself is not run.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SimilarActivity::class.java.name, started.component!!.className)
        assertEquals(pic["txt"].toString().split("、")[0], started.getStringExtra("txt"))
    }

    /** Opens the picture screen and turns at once to its similar pictures, which starts their search. */
    private fun similarPage(pic: Map<String, Any?>): ActivityController<ImgTestActivity> {
        storePicture(pic)
        // setup runs the lifecycle up to resumed, and settle lets the first answers arrive.
        val screen = Robolectric.buildActivity(ImgTestActivity::class.java).setup().also { AppHost.settle() }
        screen.get().findViewById<ViewPager2>(R.id.datu_test_view_pager).run {
            // ViewPager2 builds page fragments during layout. Measuring and laying out at a fixed
            // 1080×1920 therefore makes page 1 exist before any settle.
            setCurrentItem(1, false)
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return screen
    }

    @Test
    fun pictureScreenSurvivesLeavingBeforeItsAnswersAndRecreation() {
        AppHost.signIn()
        val pic = db.getValue("pictures")[1]
        // the user leaves while the similar page searches and the picture page asks whether it is collected
        val left = similarPage(pic)
        // Starts the collected-state request as well, so two requests are pending when the screen
        // is destroyed.
        left.get().supportFragmentManager.fragments.filterIsInstance<ImgDetailsTuFragment>().single().isShoucang()
        // Destroyed before settling, so both answers arrive after the activity is gone. The test
        // passes if nothing throws.
        left.destroy()
        AppHost.settle()

        // recreate destroys this instance and builds a new one from its saved state; get() returns
        // the new activity.
        val again = similarPage(pic).also { AppHost.settle() }.recreate().get()
        AppHost.settle()
        // the restored similar page asks again with its own search word and picture
        val word = pic["txt"].toString().split("、")[0]
        assertEquals(db.getValue("pictures").count { it["txt"].toString().contains(word) && it["id"] != pic["id"] },
            again.findViewById<RecyclerView>(R.id.edanwenhua_xst_list_zhaotu_recy).adapter!!.itemCount)
    }
}

/** Stores a server picture as the app's picture items do ("test1"), before a picture screen opens. */
internal fun storePicture(pic: Map<String, Any?>) {
    // Only "img" becomes an absolute url; every other field is kept as it is.
    val bean = pic.mapValues { (k, v) -> if (k == "img") AppHost.server.url + v else v }
    // Saved as a list of one element under "test1".
    BaseFunction.saveData(RuntimeEnvironment.getApplication(), "test1", Gson().toJson(listOf(bean)))
}
