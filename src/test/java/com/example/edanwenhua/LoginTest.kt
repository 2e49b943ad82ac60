/*
 * Tests of LoginActivity: the background picture, both agreement links, signing in the seeded
 * account u1 (13800000001 / 123456), and refusals for bad input, a wrong password or no network.
 * submit fills both fields, taps login and waits for any toast, because the answer's arrival time
 * varies. refused then checks that the same screen stayed open, nothing was started and the stored
 * "user" is empty.
 */
package com.example.edanwenhua

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.example.edanwenhua.edanwenhua.activity.LoginActivity
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.activity.YSXYActivity
import com.example.edanwenhua.edanwenhua.activity.YhxzActivity
import com.example.edanwenhua.util.BaseFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settles until [done] holds or a few seconds of the clock have passed (a busy machine answers late); returns [done]. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the next start.
     * The result is null when nothing was started.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    private fun submit(login: LoginActivity, tel: String, password: String) {
        login.findViewById<EditText>(R.id.login_user).setText(tel)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<View>(R.id.but_login).performClick()
        // The wait ends once any toast exists, whether it reports success or a refusal.
        AppHost.settleUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    /** A refused sign-in shows [toast], stays on the login screen and stores no user. */
    private fun refused(tel: String, password: String, toast: String) {
        val login = AppHost.open(LoginActivity::class.java)
        submit(login, tel, password)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertNull(started())
        assertFalse(login.isFinishing)
        // A refused sign-in must leave the stored "user" as the empty string.
        assertEquals("", BaseFunction.getData(login, "user"))
    }

    @Test
    fun loginShowsItsBackgroundLinksTheAgreementsAndSignsTheSeededUserIn() {
        val login = AppHost.open(LoginActivity::class.java)
        // settleUntil's result is asserted, so the background must load within its time limit.
        assertTrue(AppHost.settleUntil { login.findViewById<ImageView>(R.id.login_box_bgc).drawable != null })
        login.findViewById<View>(R.id.ysxy).performClick()
        // Checked right after each click because started() consumes one start per call.
        assertEquals(YSXYActivity::class.java.name, started())
        login.findViewById<View>(R.id.fwxy).performClick()
        assertEquals(YhxzActivity::class.java.name, started())

        submit(login, "13800000001", "123456")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // The stored user is JSON text containing u1's openid.
        assertTrue(BaseFunction.getData(login, "user").contains("\"openid\":\"u1\""))
        assertTrue(login.isFinishing)
        // Success closes the login screen and opens MainActivity.
        assertTrue(AppHost.next() is MainActivity)
    }

    /**
     * The cases differ by their expected toasts: empty account, account that is not a phone
     * number, empty password, wrong password.
     */
    @Test
    fun emptyAccountIsRefused() = refused("", "123456", "账号不能为空")

    @Test
    fun nonPhoneAccountIsRefused() = refused("zhangsan", "123456", "账号应该是手机号")

    @Test
    fun emptyPasswordIsRefused() = refused("13800000001", "", "密码不能为空")

    @Test
    fun wrongPasswordIsRefused() = refused("13800000001", "wrong", "登录失败")

    @Test
    fun loginWithoutABackgroundPictureStillOpens() {
        val pictures = AppHost.server.db.getValue("loginImgs")
        // Copied before clearing, so the seeded rows can be put back even if opening throws.
        val seeded = pictures.toList()
        pictures.clear()
        try {
            // Passes if opening does not throw while the table is empty.
            AppHost.open(LoginActivity::class.java) // the main looper rethrows what its answer would crash with
        } finally {
            pictures.addAll(seeded)
        }
    }

    @Test
    fun lostNetworkIsRefusedAndTheLoadingDialogGoes() {
        // An empty answer stands for lost network here, distinct from ERROR_PAGE; refused then
        // expects the toast "网络错误".
        AppHost.withFaults("/appLogin" to "") { refused("13800000001", "123456", "网络错误") }
        // The latest dialog is the loading dialog, which must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
