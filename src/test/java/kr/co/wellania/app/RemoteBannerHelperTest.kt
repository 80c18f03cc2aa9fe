/*
 * Tests RemoteBannerHelper.attach against a local HTTP server whose status and body change between
 * calls. It checks the banner's visibility and text, the link passed on click, closing per dismiss
 * key, and falling back to earlier results when a fetch fails.
 */
package kr.co.wellania.app

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteBannerHelperTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val banner = activity.findViewById<View>(R.id.bannerContainer)
    private val text = activity.findViewById<TextView>(R.id.bannerText)
    private val close = activity.findViewById<ImageButton>(R.id.bannerClose)
    private var status = 200
    private var body = """{"enabled":true,"text":"세일","link":"https://a.example/","dismiss_key":"k1"}"""
    private var opened = ""
    /**
     * Port 0 lets the system choose a free port, which attach reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            // A length of 0 makes HttpServer send the body with chunked encoding, so any body
            // length works.
            it.sendResponseHeaders(status, 0)
            it.responseBody.use { out -> out.write(body.toByteArray()) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    // Attaches with the other visibility set, then waits for the worker to post the expected one.
    private fun attach(expected: Int) {
        // Starting from the opposite visibility keeps the loop below from ending before the helper
        // has acted.
        banner.visibility = if (expected == View.GONE) View.VISIBLE else View.GONE
        RemoteBannerHelper.attach(activity, banner, text, close, "http://127.0.0.1:${server.address.port}/") {
            opened = it
        }
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper runs whatever the helper posted; the loop gives up after 10
        // seconds and the assert then reports the visibility it found.
        while (banner.visibility != expected && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, banner.visibility)
    }

    @Test
    fun showsOpensAndStaysDismissedPerKey() {
        attach(View.VISIBLE)
        assertEquals("세일", text.text.toString())
        banner.performClick()
        assertEquals("https://a.example/", opened)
        close.performClick()
        assertEquals(View.GONE, banner.visibility)
        // A new attach with the same key k1 stays hidden after the close.
        attach(View.GONE)
        body = body.replace("k1", "k2")
        // Changing the key to k2 shows the banner again.
        attach(View.VISIBLE)
    }

    @Test
    fun failedFetchFallsBackToCache() {
        status = 500
        // A 500 response with no earlier success leaves the banner hidden.
        attach(View.GONE)
        status = 200
        attach(View.VISIBLE)
        body = "x"
        // An unparseable body hides the banner.
        attach(View.GONE)
        status = 503
        // A 503 response after the bad body shows the banner again, from the last good response.
        attach(View.VISIBLE)
        server.stop(0)
        // With the server stopped, the last good response still shows.
        attach(View.VISIBLE)
    }

    @Test
    fun disabledBlankTextOrBlankEndpointHides() {
        assertEquals(View.GONE, banner.visibility)
        // Each body hides the banner: enabled false, enabled missing, and blank text.
        for (json in listOf("""{"enabled":false,"text":"a"}""", """{"text":"a"}""", """{"enabled":true,"text":" "}""")) {
            body = json
            attach(View.GONE)
        }
        banner.visibility = View.VISIBLE
        RemoteBannerHelper.attach(activity, banner, text, close, " ") { opened = it }
        // This is checked without waiting, so a blank endpoint must hide the banner during the
        // attach call itself.
        assertEquals(View.GONE, banner.visibility)
    }
}
