/*
 * Robolectric tests of collecting a picture into one of the signed-in user's albums (专辑), checked
 * both on screen and in the stub server's "albums" and "albumItems" rows. Each test signs in,
 * stores and opens a picture screen with openPicture, then clicks through the collect button, the
 * album sheet or the add-album dialog with tap. Afterwards it compares toasts, dialogs and icons
 * with the table rows. Failure cases wrap one tap in AppHost.withFaults so that a single endpoint
 * answers with an error page. The tests change the shared tables directly, for example by deleting
 * u2's albums.
 */
package com.example.edanwenhua

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.edanwenhua.edanwenhua.activity.GanhouDetailsNewsActivity
import com.example.edanwenhua.edanwenhua.activity.ImgDetailsActivity
import com.example.edanwenhua.edanwenhua.activity.ImgTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CollectTest {
    /**
     * A getter rather than a stored value, so each use reads whatever AppHost.server holds at that
     * moment.
     */
    private val db get() = AppHost.server.db
    /**
     * Keeps table order and returns an empty list for a user with no albums, which is the state
     * the first test sets up for u2.
     */
    private fun albums(openid: String) = db.getValue("albums").filter { it["openid"] == openid }

    /**
     * The picture is stored first because the screen reads it when it opens. The "img" extra is
     * the row's img value prefixed with the server url, the same form storePicture writes.
     */
    private fun <T : Activity> openPicture(cls: Class<T>, pic: Map<String, Any?>): T {
        storePicture(pic)
        return AppHost.open(cls, "img" to AppHost.server.url + pic["img"])
    }

    /**
     * getLatestDialog returns the most recently created dialog. If the click opened none, this is
     * an older dialog, so callers check its contents.
     */
    private fun tap(view: View): Dialog {
        view.performClick()
        AppHost.settle()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns the dialog shown after saving. In the first test that is the album list that opens
     * once the album is added.
     */
    private fun typeAlbum(add: Dialog, name: String): Dialog {
        add.findViewById<EditText>(R.id.edanwenhua_add_album_edit).setText(name)
        return tap(add.findViewById(R.id.edanwenhua_save_album_but))
    }

    @Test
    fun userWithoutAlbumGetsNewAlbumDialogAndTheNewAlbumIsListed() {
        // With no albums left, the collect tap has nothing to offer, so it must open the add-album
        // dialog instead of a list.
        db.getValue("albums").removeIf { it["openid"] == "u2" }
        AppHost.signIn("13800000002", "654321")
        val details = openPicture(ImgTestActivity::class.java, db.getValue("pictures")[4])
        val add = tap(details.findViewById(R.id.edanwenhua_img_details_collection1))
        // The add-album dialog is recognised by its name field.
        assertTrue(add.isShowing && add.findViewById<View>(R.id.edanwenhua_add_album_edit) != null)

        // The nanoTime suffix gives a name that no existing album has, so the duplicate-name
        // refusal cannot fire.
        val name = "td相册" + System.nanoTime()
        val list = typeAlbum(add, name)
        // Exactly one album must exist for u2 now, titled with the typed name.
        assertEquals(listOf(name), albums("u2").map { it["title"] })
        assertEquals("添加专辑成功", ShadowToast.getTextOfLatestToast())
        assertTrue(list.isShowing)
        assertEquals(listOf(name), AppHost.texts(list.window!!.decorView))
    }

    /**
     * Expects the sheet's content to hold one ViewGroup whose children are all TextViews, one per
     * album title. single throws if no row, or more than one row, carries the title.
     */
    private fun albumRow(sheet: Dialog, album: Any?) = (sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).let { box ->
        (0 until box.childCount).map { box.getChildAt(it) as TextView }.single { it.text.toString() == album }
    }

    @Test
    fun pictureGoesAsAPictureEvenIntoAnArticleAlbum() {
        AppHost.signIn()
        // Takes u1's first album whose type is "2"; the test name calls this kind an article
        // album.
        val album = albums("u1").first { it["type"] == "2" }["title"]
        // Picks the first picture u1 has not yet collected, so the new albumItems row can be
        // found. imgid is stored as a string, hence the toString.
        val pic = db.getValue("pictures").first { p -> db.getValue("albumItems").none { it["openid"] == "u1" && it["imgid"] == p["id"].toString() } }
        val details = openPicture(ImgDetailsActivity::class.java, pic)
        val sheet = tap(details.findViewById(R.id.edanwenhua_img_details_collection))
        tap(albumRow(sheet, album))
        // The saved row carries the picture id and an empty newsid, meaning it was stored as a
        // picture despite the album's type.
        assertTrue(db.getValue("albumItems").any { it["openid"] == "u1" && it["zhuanji"] == album && it["imgid"] == pic["id"].toString() && it["newsid"] == "" })
        assertEquals(R.drawable.collections, shadowOf(details.findViewById<ImageView>(R.id.shoucang_img).background).createdFromResId)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun articleAlbumListThatCannotBeReadClosesTheLoadingCircle() {
        AppHost.signIn()
        val article = AppHost.open(GanhouDetailsNewsActivity::class.java, "id" to "3")
        // Only /getUserZhuanji fails, and the tap runs inside withFaults so that its request meets
        // the error page.
        AppHost.withFaults("/getUserZhuanji" to AppHost.ERROR_PAGE) { tap(article.findViewById(R.id.shoucang)) }
        assertFalse(article.mMiniLoadingDialog.isShowing)
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedSaveDoesNotShowThePictureAsCollected() {
        AppHost.signIn()
        val details = openPicture(ImgDetailsActivity::class.java, db.getValue("pictures")[5])
        val sheet = tap(details.findViewById(R.id.edanwenhua_img_details_collection))
        // The save request /addShoucang gets the error page while the first album row is tapped.
        AppHost.withFaults("/addShoucang" to AppHost.ERROR_PAGE) { tap(albumRow(sheet, albums("u1")[0]["title"])) }
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast())
        // The background may be null. The safe call then yields null, which also counts as not
        // showing the collected icon.
        assertNotEquals(R.drawable.collections, details.findViewById<ImageView>(R.id.shoucang_img).background?.let { shadowOf(it).createdFromResId })
    }

    @Test
    fun duplicateAlbumNameIsRefused() {
        AppHost.signIn()
        // Titles captured before the attempt. The final assert requires the same titles in the
        // same order.
        val before = albums("u1").map { it["title"] }
        val details = openPicture(ImgTestActivity::class.java, db.getValue("pictures")[0])
        val list = tap(details.findViewById(R.id.edanwenhua_img_details_collection1))
        // u1 already has albums, so the collect tap opens the list, and its wenziLayout opens the
        // add dialog.
        val add = tap(list.findViewById(R.id.wenziLayout))
        typeAlbum(add, before[0].toString())
        assertEquals("添加专辑失败,专辑已存在", ShadowToast.getTextOfLatestToast())
        assertEquals(before, albums("u1").map { it["title"] })
    }
}
