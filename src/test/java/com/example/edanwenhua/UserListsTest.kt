/*
 * Tests of the signed-in user's lists: compositions, profits, coupons and purchases, plus the
 * package (套餐) screen. Expected row counts and texts come from the stub tables: rowsOf filters a
 * table to u1, and row looks a record up by id to build the text a list item should show. The
 * fault tests bound each list to at most 3 requests while its answer cannot be read.
 */
package com.example.edanwenhua

import android.view.View
import com.example.edanwenhua.AppHost.open
import com.example.edanwenhua.AppHost.settle
import com.example.edanwenhua.AppHost.texts
import com.example.edanwenhua.edanwenhua.activity.*
import com.example.edanwenhua.AppHost.rows
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserListsTest {
    /**
     * Filters on openid by default. Profits are owned through shangji_openid instead.
     */
    private fun rowsOf(table: String, key: String = "openid") = AppHost.server.db.getValue(table).filter { it[key] == "u1" }
    /**
     * Ids are compared as strings, so 2 and "2" match. first throws if no row has that id.
     */
    private fun row(table: String, id: Any?) = AppHost.server.db.getValue(table).first { it["id"].toString() == id.toString() }

    @Test
    fun signedInUserSeesTheirCompositionsProfitsCouponsAndPurchases() {
        AppHost.signIn()

        val pintu = open(MyCompositionActivity::class.java)
        assertEquals(rowsOf("pintus").size, rows(pintu, R.id.edanwenhua_img_base_list).size)

        val profit = open(MyProfitActivity::class.java)
        val profits = rowsOf("profits", "shangji_openid")
        assertEquals(profits.size, rows(profit, R.id.my_Profit_recyclerView).size)
        assertTrue(texts(profit.window.decorView).containsAll(listOf(
            row("users", 2)["name"], "收益: ${profits[0]["jine"]}元")))

        val coupon = open(MyConpouActivity::class.java)
        val coupons = rowsOf("coupons")
        assertEquals(coupons.size, rows(coupon, R.id.edanwenhua_my_collection_list).size)
        // Each coupon shows the minimum spend taken from its "counts" row, found through count_id.
        assertTrue(texts(coupon.window.decorView).containsAll(coupons.map { "满${row("counts", it["count_id"])["manduoshao"]}元可用" }))

        val pay = open(PurchaseRecordActivity::class.java)
        val bought = rowsOf("purchases")
        assertEquals(bought.size, rows(pay, R.id.edanwenhua_img_base_list).size)
        // Each purchase shows the txt of the picture it refers to through img_id.
        assertTrue(texts(pay.window.decorView).containsAll(bought.map { row("pictures", it["img_id"])["txt"] }))
    }

    @Test
    fun listsAskAgainAtMostTwiceForAnAnswerTheyCannotRead() {
        assertTrue(AppHost.callsWhileFaulty("/getPintuListApp") { open(MyCompositionActivity::class.java) } <= 3)
        assertTrue(AppHost.callsWhileFaulty("/getMinCount") { open(MyConpouActivity::class.java) } <= 3)
        assertTrue(AppHost.callsWhileFaulty("/getMyPay") { open(PurchaseRecordActivity::class.java) } <= 3)
    }

    @Test
    fun payBeforeThePackagesCameDoesNothing() {
        // /getSetmeal answers empty, so pay is tapped with no packages loaded. It must not even
        // show a toast.
        AppHost.callsWhileFaulty("/getSetmeal", "") { open(TaocanActivity::class.java).findViewById<View>(R.id.taocan_pay).performClick() }
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun packagesShowMonthAndPriceAndPayShowsThePickedPrice() {
        val taocan = open(TaocanActivity::class.java)
        val meals = AppHost.server.db.getValue("setmeals")
        val list = rows(taocan, R.id.video_taocan_activity_list)
        assertEquals(meals.size, list.size)
        assertTrue(texts(taocan.window.decorView).containsAll(meals.flatMap { listOf("${it["month"]}个月", "${it["money1"]}元") }))
        // Picks the second package; pay must then toast exactly that package's money1.
        list[1].performClick()
        taocan.findViewById<View>(R.id.taocan_pay).performClick()
        settle(200)
        assertEquals(meals[1]["money1"], ShadowToast.getTextOfLatestToast())
    }
}
