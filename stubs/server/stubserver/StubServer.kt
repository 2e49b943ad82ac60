// Stands in for the app's backend, which is not in this repository: every call of JOBS.md, answered from seed.json held in memory.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

typealias Row = MutableMap<String, Any?>

class StubServer {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create()

    /** The tables of seed.json (numbers are Long/Double, form values String); the POSTs change them. */
    val db: Map<String, MutableList<Row>> = gson.fromJson(
        StubServer::class.java.getResourceAsStream("/seed.json")!!.reader(Charsets.UTF_8),
        object : TypeToken<Map<String, MutableList<Row>>>() {}.type)

    /** Path -> the error page it answers instead (status 500); "" drops the connection, as a lost network does. Tests set it. */
    val faults = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** The paths asked for, in order, so that tests can count the calls. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    var url = ""
        private set
    private var server: HttpServer? = null

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        url = "http://127.0.0.1:${s.address.port}"
        System.setProperty("edanwenhua.url", url)
        return url
    }

    fun stop() {
        server?.let { it.stop(0); (it.executor as ExecutorService).shutdownNow() }
        server = null
    }

    private fun t(table: String): MutableList<Row> = db.getValue(table)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            calls.add(path)
            val p = params(ex.requestURI.rawQuery) + params(String(ex.requestBody.readBytes(), Charsets.UTF_8))
            val route = routes[path]
            faults[path]?.let { page ->
                if (page.isEmpty()) return ex.close()
                ex.sendResponseHeaders(500, 0)
                return ex.responseBody.write(page.toByteArray())
            }
            val (type, body) = when {
                path.startsWith("/img/") -> "image/png" to png(path)
                route == null -> return ex.sendResponseHeaders(404, -1)
                else -> "application/json; charset=utf-8" to synchronized(this) {
                    route(p).let { if (it is String) it else gson.toJson(abs(it)) }
                }.toByteArray()
            }
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { ex.sendResponseHeaders(500, -1) }
        } finally {
            ex.close()
        }
    }

    private fun params(s: String?): Map<String, String> = s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val kv = it.split("=", limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    // relative paths in the data become URLs of this server
    private fun abs(v: Any?): Any? = when (v) {
        is String -> if (v.startsWith("/")) url + v else v
        is Map<*, *> -> v.mapValues { abs(it.value) }
        is List<*> -> v.map { abs(it) }
        else -> v
    }

    // a 16x16 picture in a colour taken from its path
    private fun png(path: String): ByteArray {
        val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, 16, 16, IntArray(256) { path.hashCode() or 0x404040 }, 0, 16)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun Any?.s() = this?.toString() ?: ""
    private fun num(v: Any?) = (v as? Number)?.toLong() ?: 0L
    private fun all(v: String?) = v.isNullOrEmpty() || v == "0" || v == "999" // the screens' "全部" values
    private fun has(r: Row, txt: String?, vararg keys: String) = txt.isNullOrEmpty() || keys.any { r[it].s().contains(txt) }
    private fun page(list: List<Row>, limit: String?) = limit?.toIntOrNull()?.let { list.drop((it - 1).coerceAtLeast(0) * 8).take(8) } ?: list
    private fun byId(table: String, id: Any?) = t(table).firstOrNull { it["id"].s() == id.s() }
    private fun user(openid: Any?) = t("users").firstOrNull { it["openid"] == openid }
    private fun add(table: String, vararg kv: Pair<String, Any?>) =
        t(table).add(mutableMapOf<String, Any?>("id" to (t(table).maxOfOrNull { num(it["id"]) } ?: 0L) + 1, *kv))

    private fun pictures(p: Map<String, String>) = t("pictures").filter {
        (all(p["class"]) || it["class"].s() == p["class"]) && (all(p["erji_fenlei"]) || it["erji_fenlei"].s() == p["erji_fenlei"]) &&
            has(it, p["txt"], "txt", "txt1") && it["id"].s() != p["id"]
    }

    private fun albumItems(album: Row?) = t("albumItems").filter { album != null && it["openid"] == album["openid"] && it["zhuanji"] == album["title"] }

    private val routes: Map<String, (Map<String, String>) -> Any?> = mapOf(
        // pictures and categories
        "/getImages" to { p -> page(pictures(p), p["limit"]) },
        "/getAppImagesType" to { p -> page(pictures(p), p["limit"]) },
        "/getTypeTopApp" to { p -> pictures(p) },
        "/search" to { p -> pictures(p) },
        "/getAppType" to { _ -> t("types") },
        "/getType" to { p -> page(t("types"), p["limit"]) },
        "/getTypeTop" to { p -> t("typeTops").filter { it["img_type_id"].s() == p["img_type_id"] } },
        "/getSwiper" to { _ -> t("swipers") },
        "/getloginimg" to { _ -> t("loginImgs") },
        "/getZhanotuToast" to { _ -> t("toasts").first() },
        "/getYhxz" to { _ -> t("yhxz") },
        "/getSetmeal" to { _ -> t("setmeals") },
        "/appLogin" to { p -> t("users").filter { it["tel"] == p["tel"] && it["password"] == p["password"] } },
        "/addImgsViews" to { p ->
            byId("pictures", p["id"])?.let { it["views"] = num(it["views"]) + 1 }
            add("browse", "img_id" to p["id"]?.toLongOrNull(), "img_url" to p["img_url"], "openid" to p["openid"],
                "txt" to p["txt"], "txt1" to p["txt1"], "code" to p["code"])
            "1"
        },
        "/getLiulanJilu" to { p -> page(t("browse").filter { it["openid"] == p["openid"] }.reversed(), p["limit"]) },
        // articles
        "/getNewsTopClass" to { _ -> t("newsClasses") },
        "/getNewsClass" to { p ->
            if (p["id"] != null) listOfNotNull(byId("topics", p["id"]))
            else page(t("topics").filter { all(p["class"]) || it["new_class"].s() == p["class"] }, p["limit"])
        },
        "/getNewsSonClass" to { p -> t("news").filter { it["class"].s() == p["class"] } },
        "/getNewsXQ" to { p -> listOfNotNull(byId("news", p["id"])) },
        "/searchNews" to { p -> (t("topics") + t("news")).filter { has(it, p["txt"], "title", "title1") } },
        "/getPL" to { p ->
            t("comments").filter { it["newsid"] == p["id"] }.reversed()
                .map { it + mapOf("name" to user(it["openid"])?.get("name"), "img" to user(it["openid"])?.get("img")) }
        },
        "/addPL" to { p -> add("comments", "newsid" to p["newsid"], "openid" to p["openid"], "txt" to p["txt"], "code" to "1"); "1" },
        "/addDianzan" to { p -> byId("news", p["newsid"])?.let { it["dianzan"] = num(it["dianzan"]) + 1; "1" } ?: "0" },
        // videos
        "/getVideoType" to { _ -> t("videoTypes") },
        "/getVideoList" to { p -> t("videos").filter { all(p["type"]) || it["type"].s() == p["type"] } },
        "/searchVideo" to { p -> t("videos").filter { has(it, p["txt"], "title", "txt", "headline") } },
        "/tuijianVideo" to { p -> t("videos").filter { it["time_str"] == p["time_str"] } },
        // albums
        "/getUserZhuanji" to { p ->
            t("albums").filter { it["openid"] == p["openid"] }.map { a ->
                val items = albumItems(a)
                a + mapOf("zhuanji" to a["title"], "pic" to (items.firstOrNull()?.get("res") ?: ""), "list" to items)
            }
        },
        "/getUserZhuanjidelApp" to { p -> albumItems(byId("albums", p["id"])).mapNotNull { byId("pictures", it["imgid"]) } },
        "/getUserZhuanjidelNewsApp" to { p -> albumItems(byId("albums", p["id"])).mapNotNull { byId("news", it["newsid"]) } },
        "/addZhuanji" to { p ->
            if (t("albums").any { it["openid"] == p["openid"] && it["title"] == p["title"] }) "0"
            else { add("albums", "openid" to p["openid"], "title" to p["title"], "type" to p["type"]); "1" }
        },
        "/addShoucang" to { p ->
            val album = t("albums").firstOrNull { it["openid"] == p["openid"] && it["title"] == p["zhuanji"] }
            val imgid = p["imgid"].orEmpty()
            val newsid = p["newsid"].orEmpty()
            val src = if (p["type"] == "2") byId("news", newsid) else byId("pictures", imgid)
            if (album == null) "0" else {
                if (albumItems(album).none { it["imgid"] == imgid && it["newsid"] == newsid })
                    add("albumItems", "zhuanji" to album["title"], "openid" to p["openid"], "imgid" to imgid, "newsid" to newsid,
                        "res" to (p["res"] ?: src?.get(if (p["type"] == "2") "pic" else "img")),
                        "title" to (p["title"] ?: src?.get(if (p["type"] == "2") "title" else "txt1")))
                "1"
            }
        },
        "/SFsc" to { p -> if (t("albumItems").any { it["openid"] == p["openid"] && it["imgid"] == p["imgid"] }) "1" else "0" },
        // the user's lists
        "/getPintuListApp" to { p -> t("pintus").filter { it["openid"] == p["openid"] } },
        "/getUserFenxiao" to { p ->
            t("profits").filter { it["shangji_openid"] == p["openid"] }.map {
                it + mapOf("shangji_name" to user(it["shangji_openid"])?.get("name"), "shangji_img" to user(it["shangji_openid"])?.get("img"),
                    "xiaji_name" to user(it["xiaji_openid"])?.get("name"), "xiaji_img" to user(it["xiaji_openid"])?.get("img"))
            }
        },
        "/getMinCount" to { p -> t("coupons").filter { it["openid"] == p["openid"] }.map { it + ("count" to byId("counts", it["count_id"])) } },
        "/getMyPay" to { p ->
            t("purchases").filter { it["openid"] == p["openid"] }.map { r ->
                val pic = byId("pictures", r["img_id"])
                r + mapOf("img_url" to pic?.get("img"), "txt" to pic?.get("txt"), "txt1" to pic?.get("txt1"))
            }
        },
    )
}
