package kr.co.wellania.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

// 밀땅 공지 배너 헬퍼.
//
// 원격 JSON을 받아 공지/알림 배너를 표시한다.
//
// 동작 규칙
//  - 네트워크 실패 시 → 마지막으로 받은 응답을 캐시에서 사용. 캐시조차 없으면
//    배너를 숨김(조용한 실패). 조회는 백그라운드 스레드에서 동작한다.
//  - 사용자가 X 버튼으로 닫으면, 배너의 dismiss_key를 디바이스에 기록해 같은
//    키에 대해서는 다시 띄우지 않는다(새 dismiss_key로 바꾸면 다시 표시).
//  - enabled=false 또는 text가 비어 있으면 항상 숨김.
object RemoteBannerHelper {

    private const val TAG = "WellaniaBanner"
    private const val PREFS = "wellania_app"
    private const val CACHE_FILE = "remote_banner_cache.json"

    /**
     * One worker thread runs every attach task in submission order, so cache reads and writes
     * never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    // 배너를 붙이고 데이터를 비동기로 채운다.
    fun attach(
        context: Context,
        container: View,
        textView: TextView,
        closeButton: ImageButton,
        endpoint: String,
        onOpen: (String) -> Unit,
    ) {
        // A blank endpoint hides the banner at once, without fetching or reading the cache.
        if (endpoint.isBlank()) {
            container.visibility = View.GONE
            return
        }
        val appContext = context.applicationContext
        executor.execute {
            // 라이브 fetch 시도, 성공하면 캐시 갱신, 실패하면 캐시로 폴백.
            val fetched = fetch(endpoint)
            val raw = fetched ?: readCache(appContext)
            if (raw == null) {
                main.post { container.visibility = View.GONE }
                return@execute
            }
            val parsed = try {
                JSONObject(raw)
            } catch (e: Exception) {
                Log.d(TAG, "배너 JSON 해석 실패: ${e.message}")
                main.post { container.visibility = View.GONE }
                return@execute
            }
            // Only a non-blank 2xx body that parses overwrites the cache, so a failed fetch keeps
            // the last good response for fallback.
            if (fetched != null) writeCache(appContext, fetched)

            // A missing "enabled" field counts as false and hides the banner.
            val enabled = parsed.optBoolean("enabled", false)
            val text = parsed.optString("text").trim()
            val link = parsed.optString("link").trim()
            val dismissKey = parsed.optString("dismiss_key").trim()

            if (!enabled || text.isEmpty()) {
                main.post { container.visibility = View.GONE }
                return@execute
            }
            val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // An empty dismiss_key never counts as dismissed, and closing such a banner records
            // nothing, so it shows again on the next attach.
            val dismissed = dismissKey.isNotEmpty() &&
                prefs.getBoolean("banner_dismissed_$dismissKey", false)
            // Views are touched only on the main thread; the prefs lookup above stays on the
            // worker.
            main.post {
                if (dismissed) {
                    container.visibility = View.GONE
                    return@post
                }
                textView.text = text
                container.visibility = View.VISIBLE
                container.setOnClickListener { onOpen(link) }
                closeButton.setOnClickListener {
                    container.visibility = View.GONE
                    if (dismissKey.isNotEmpty()) {
                        prefs.edit().putBoolean("banner_dismissed_$dismissKey", true).apply()
                    }
                }
            }
        }
    }

    private fun fetch(endpoint: String): String? {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(endpoint).openConnection() as HttpURLConnection).apply {
                // With 4000 ms each for connect and read, a fetch can wait up to about 8 s before
                // falling back to the cache.
                connectTimeout = 4000
                readTimeout = 4000
                requestMethod = "GET"
                setRequestProperty("Accept", "application/json")
            }
            // A non-2xx status is treated like a network failure.
            if (connection.responseCode !in 200..299) return null
            connection.inputStream.bufferedReader().use { it.readText() }
                .takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            Log.d(TAG, "배너 조회 실패: ${e.message}")
            null
        } finally {
            try { connection?.disconnect() } catch (_: Exception) {}
        }
    }

    private fun readCache(context: Context): String? = try {
        File(context.filesDir, CACHE_FILE).takeIf { it.exists() }?.readText()?.takeIf { it.isNotBlank() }
    } catch (_: Exception) { null }

    private fun writeCache(context: Context, json: String) {
        try { File(context.filesDir, CACHE_FILE).writeText(json) }
        catch (e: Exception) { Log.d(TAG, "배너 캐시 저장 실패: ${e.message}") }
    }
}
