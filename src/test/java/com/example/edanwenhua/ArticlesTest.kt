/*
 * Robolectric tests that drive the article screens as a signed-in user against the stub backend.
 * They check both what is shown and what the backend's tables hold afterwards. Each test signs in
 * through the login screen, opens a tab or an article, clicks views, then settles so OkHttp
 * answers and posted UI work run before the assertions. The tall-screen qualifier lets lists lay
 * out all their rows, so the row and text helpers see every item.
 */
package com.example.edanwenhua

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.edanwenhua.AppHost.settle
import com.example.edanwenhua.AppHost.texts
import com.example.edanwenhua.edanwenhua.activity.CommentActivity
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsActivity
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsNewsActivity
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 9, 10, 11 of JOBS.md (articles) and the empty-comment rule. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ArticlesTest {
    /**
     * The stub server's tables by name; getValue throws on an unknown table, and each row is a map
     * from column to value.
     */
    private val db get() = AppHost.server.db

    /** Signs in and opens the Ganhuo tab; returns its fragment. */
    private fun ganhuo(): Fragment {
        // The cast fails if sign-in did not reach MainActivity. Tab 2 is the Ganhuo tab in the
        // order 首页, 找图, 干货, 视频, 我的.
        val main = AppHost.signIn() as MainActivity
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(2)!!.select()
        settle()
        return main.fragments[2]
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The !! holds
     * only for pages the ViewPager has already created, such as the selected tab's.
     */
    private fun page(f: Fragment, i: Int) =
        f.childFragmentManager.findFragmentByTag("android:switcher:${R.id.ganhuo_ViewPager}:$i")!!.requireView()

    /**
     * Returns the first laid-out row whose visible texts include the text; throws
     * NoSuchElementException when no row shows it.
     */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /** Opens an article as a signed-in user, with the extra the app passes. */
    private fun article(id: String, tel: String = "13800000001", password: String = "123456"): ActivityController<GanhouDetailsNewsActivity> {
        // Signing in first leaves a stored user for the article page, which is then built directly
        // with the "id" extra instead of through a list click.
        AppHost.signIn(tel, password)
        val intent = Intent(RuntimeEnvironment.getApplication(), GanhouDetailsNewsActivity::class.java).putExtra("id", id)
        return Robolectric.buildActivity(GanhouDetailsNewsActivity::class.java, intent).setup().also { settle() }
    }

    /**
     * The stub keeps these counts as Long, so this cast and the +1 comparison below work in Long.
     */
    private fun dianzan(id: Long) = db.getValue("news").first { it["id"] == id }["dianzan"] as Long

    @Test
    fun ganhuoTabShowsTopicTabsAListPerTabAndSearches() {
        val f = ganhuo()
        val tabs = f.requireView().findViewById<TabLayout>(R.id.ganhuo_tabLayout)
        assertEquals(listOf("全部", "名家讲堂", "摄影技巧"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(texts(page(f, 0)).containsAll(listOf("黄山专题", "构图专题")))
        tabs.getTabAt(2)!!.select()
        settle()
        assertTrue("构图专题" in texts(page(f, 2)))
        assertFalse("黄山专题" in texts(page(f, 2)))

        f.requireView().findViewById<EditText>(R.id.ganhuo_top_ss).setText("黄山")
        settle()
        val shown = texts(f.requireView())
        assertTrue(shown.containsAll(listOf("黄山专题", "黄山云海的成因", "迎客松的故事")))
        assertFalse("构图专题" in shown)
    }

    @Test
    fun topicFromTheListShowsItsHeaderAndArticles() {
        val list = page(ganhuo(), 0).findViewById<RecyclerView>(R.id.edanwenhua_ganhuo_page_recy)
        // The click goes to the row's root box, which starts GanhouDetailsActivity. AppHost.next
        // builds the started activity so its contents can be read.
        row(list, "黄山专题").findViewById<View>(R.id.edanwenhua_dried_food_root_box).performClick()
        val topic = AppHost.next()
        assertTrue(topic is GanhouDetailsActivity)
        val shown = texts(topic!!.window.decorView)
        assertTrue(shown.containsAll(listOf("黄山专题", "黄山七十二峰的故事", "黄山云海的成因", "迎客松的故事")))
        assertFalse("三分法构图" in shown)
        assertNotNull(topic.findViewById<ImageView>(R.id.ganhuo_details_list_left_img).drawable)
    }

    @Test
    fun articleShowsContentAndCommentsAndALikeCounts() {
        // The count is read before the article opens, so the check below compares against the
        // stub's current state, not a fixed number.
        val before = dianzan(1)
        val a = article("1").get()
        val shown = texts(a.window.decorView).map { it.trim() }
        assertTrue(shown.containsAll(listOf("黄山云海的成因", "黄山云海多见于冬春两季。", "李四", "云海太美了", "张三", "去过两次")))
        a.findViewById<View>(R.id.dianzan).performClick()
        settle()
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        assertEquals(before + 1, dianzan(1))
    }

    /** The album list the article page shows in its bottom dialog. */
    private fun albums(a: GanhouDetailsNewsActivity): RecyclerView {
        assertTrue(a.bottomDialogList.isShowing)
        // Child 0 of the dialog's content is the contentView that GetAlbumCallback filled. Its
        // last child is the RecyclerView that callback appended most recently.
        val box = a.bottomDialogList.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return box.getChildAt(box.childCount - 1) as RecyclerView
    }

    @Test
    fun articleIsCollectedAsAnArticleEvenIntoAPictureAlbum() {
        val a = article("3").get()
        // The default sign-in is the user with openid u1. The row must carry newsid 3 with an
        // empty imgid, the non-"1" type branch of addShoucang, even though 风景 is a picture album.
        fun inAlbum() = db.getValue("albumItems").any { it["zhuanji"] == "风景" && it["openid"] == "u1" && it["newsid"] == "3" && it["imgid"] == "" }
        assertFalse(inAlbum())
        a.findViewById<View>(R.id.shoucang).performClick()
        settle()
        assertTrue(texts(albums(a)).containsAll(listOf("风景", "好文")))
        row(albums(a), "风景").performClick()
        settle()
        assertTrue(inAlbum())
        // Choosing an album closes the list dialog once the answer arrives.
        assertFalse(a.bottomDialogList.isShowing)
    }

    @Test
    fun userWithoutAlbumMakesOneOnTheArticlePageAndSeesItByName() {
        // Removing u2's albums makes the shoucang click open the add dialog instead of the list.
        db.getValue("albums").removeIf { it["openid"] == "u2" }
        val a = article("2", "13800000002", "654321").get()
        a.findViewById<View>(R.id.shoucang).performClick()
        settle()
        assertTrue(a.bottomDialogAdd.isShowing)
        a.bottomDialogAdd.findViewById<EditText>(R.id.edanwenhua_add_album_edit).setText("书论集")
        a.bottomDialogAdd.findViewById<View>(R.id.edanwenhua_save_album_but).performClick()
        settle()
        // After SaveNewAlbumCallback fetches again, the list shows exactly the one new album.
        assertEquals(listOf("书论集"), texts(albums(a)))
    }

    @Test
    fun commentWrittenFromTheArticleIsStoredAndListed() {
        val art = article("2")
        art.get().findViewById<View>(R.id.pinlun_edit).performClick()
        // pause().stop() takes the article off screen as starting another activity would.
        // restart().resume() below brings it back, after which the comment list is expected to
        // include the new comment.
        art.pause().stop()
        val comment = AppHost.next()!!
        assertTrue(comment is CommentActivity)
        comment.findViewById<EditText>(R.id.comment_edit).setText("迎客松真壮观")
        comment.findViewById<View>(R.id.comment_send).performClick()
        settle()
        assertTrue(comment.isFinishing)
        assertTrue(db.getValue("comments").any { it["newsid"] == "2" && it["openid"] == "u1" && it["txt"] == "迎客松真壮观" })
        art.restart().resume()
        settle()
        assertTrue(texts(art.get().findViewById(R.id.pinlun_list)).containsAll(listOf("张三", "迎客松真壮观")))
    }

    @Test
    fun articleAndTopicThatAreNotThereCrashNothing() {
        // Article 99 is not in the stub's data, and /getPL answers an error page. The test passes
        // only if no other thread throws while the article, its shoucang click and topic 99 are
        // opened.
        assertEquals(listOf<Throwable>(), AppHost.withFaults("/getPL" to AppHost.ERROR_PAGE) {
            article("99").get().findViewById<View>(R.id.shoucang).performClick()
            AppHost.open(GanhouDetailsActivity::class.java, "id" to "99")
        })
    }

    @Test
    fun commentTheServerRefusesKeepsItsScreenAndSaysSo() {
        // Opened without signing in. The error page is not the body "1", so CommentActivity toasts
        // and stays open.
        val comment: Activity = AppHost.open(CommentActivity::class.java, "id" to "2")
        comment.findViewById<EditText>(R.id.comment_edit).setText("迎客松真壮观")
        AppHost.withFaults("/addPL" to AppHost.ERROR_PAGE) { comment.findViewById<View>(R.id.comment_send).performClick(); settle() }
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast())
        assertFalse(comment.isFinishing)
    }

    @Test
    fun emptyCommentIsRefusedWithAToastAndNotStored() {
        AppHost.signIn()
        // Counting rows before and after shows that the refused send stored nothing.
        val count = db.getValue("comments").size
        val comment: Activity = AppHost.open(CommentActivity::class.java, "id" to "2")
        comment.findViewById<View>(R.id.comment_send).performClick()
        settle()
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast())
        assertEquals(count, db.getValue("comments").size)
        assertFalse(comment.isFinishing)
    }
}
