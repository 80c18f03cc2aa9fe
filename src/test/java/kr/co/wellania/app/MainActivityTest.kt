/*
 * Drives MainActivity under Robolectric by calling the WebView's recorded clients and listeners
 * directly, then checks the visible views, the latest toast, loaded URLs, reload counts, started
 * intents and enqueued downloads. One test dispatches a real touch drag, and another checks the
 * generated R class against the app's resources.
 */
package kr.co.wellania.app

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs the activity through creation and resume, so onCreate has already wired the
     * WebView.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * JUnit makes a new test-class instance for each test, so every test gets a fresh activity.
     */
    private val activity = start()
    private val webView = activity.findViewById<WebView>(R.id.webView)
    /**
     * The Robolectric shadow exposes what the WebView recorded: its clients, the download
     * listener, lastLoadedUrl and reloadInvocations.
     */
    private val shadow = shadowOf(webView)

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Only the most recent toast is compared.
     */
    private fun toasted(text: Int) = assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast())

    @Test
    fun startLoadsHomeInWebView() {
        assertEquals(BuildConfig.HOME_URL, shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(webView.settings.userAgentString.endsWith(BuildConfig.APP_UA_SUFFIX))
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, "https://www.shop.example/a"))
    }

    @Test
    fun progressBarFollowsProgress() {
        shadow.webChromeClient.onProgressChanged(webView, 40)
        assertTrue(shown(R.id.progressBar))
        assertEquals(40, activity.findViewById<ProgressBar>(R.id.progressBar).progress)
        shadow.webChromeClient.onProgressChanged(webView, 100)
        assertFalse(shown(R.id.progressBar))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pullDownReloads() {
        // Real draw traversals and native graphics give SwipeRefreshLayout a real layout so it can
        // react to the drag. The flag is global, so finally resets it for other tests.
        ShadowView.setUseRealDrawTraversals(true)
        try {
            // A new activity is built after the flag is set, so its views get laid out under it;
            // the field activity is not used here.
            val started = start()
            val swipe = started.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // That is one DOWN, 19 MOVEs and one UP, 21 events in all.
            val drag = listOf(MotionEvent.ACTION_DOWN) + List(19) { MotionEvent.ACTION_MOVE } + MotionEvent.ACTION_UP
            // x stays at 100 while y grows by 20 px per event, from 0 at DOWN to 400 at UP.
            drag.forEachIndexed { i, action -> swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, i * 20f, 0)) }
            // Advancing the main looper by one second lets the refresh gesture finish and the
            // listener call reload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val view = started.findViewById<WebView>(R.id.webView)
            assertEquals(1, shadowOf(view).reloadInvocations)
            // Stands in for a finished page load, which must stop the spinner.
            shadowOf(view).webViewClient.onPageFinished(view, BuildConfig.HOME_URL)
            assertFalse(swipe.isRefreshing)
        } finally {
            ShadowView.setUseRealDrawTraversals(false)
        }
    }

    @Test
    fun loadErrorShowsErrorViewAndRetryReloads() {
        // The activity ignores these arguments, so any values give the same screen.
        shadow.webViewClient.onReceivedError(webView, -2, "host lookup", BuildConfig.HOME_URL)
        assertTrue(shown(R.id.errorView) && !shown(R.id.swipeRefresh))
        val message = activity.findViewById<TextView>(R.id.errorMessage).text.toString()
        assertEquals(activity.getString(R.string.error_title) + "\n" + activity.getString(R.string.error_body), message)
        activity.findViewById<View>(R.id.retryButton).performClick()
        assertTrue(!shown(R.id.errorView) && shown(R.id.swipeRefresh))
        // Exactly one reload, from the retry button alone.
        assertEquals(1, shadow.reloadInvocations)
    }

    @Test
    fun backTwiceWithoutHistoryExits() {
        // This relies on the WebView having no back history, so the two-press exit applies.
        activity.onBackPressed()
        toasted(R.string.back_again_to_exit)
        assertFalse(activity.isFinishing)
        // The second press comes right after the first, inside the 2000 ms window.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherSchemesOpenOutside() {
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "tel:0212345678"))
        // Robolectric records the intent instead of launching anything.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("tel:0212345678"), started.action to started.data)
        // With this set, startActivity throws ActivityNotFoundException when nothing resolves,
        // which drives the fallback branch.
        shadowOf(activity.application).checkActivities(true)
        shadow.webViewClient.shouldOverrideUrlLoading(webView,
            "intent://1#Intent;scheme=shop;S.browser_fallback_url=https%3A%2F%2Fm.shop.example%2F;end")
        assertEquals("https://m.shop.example/", shadow.lastLoadedUrl)
        // A custom scheme that is not intent: with no app installed leads only to the toast.
        shadow.webViewClient.shouldOverrideUrlLoading(webView, "shop://1")
        toasted(R.string.no_app_for_link)
    }

    @Test
    fun downloadGoesToDownloadManager() {
        val url = "https://www.shop.example/a.pdf"
        CookieManager.getInstance().setCookie(url, "id=1")
        // The content length, 10, is ignored by the activity.
        shadow.downloadListener.onDownloadStart(url, "UA/1", "", "application/pdf", 10)
        // The DownloadManager shadow keeps every enqueued request; index 0 is the first one.
        val request = shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(Uri.parse(url), request.uri)
        val headers = request.requestHeaders.map { it.first to it.second }
        assertTrue(headers.containsAll(listOf("Cookie" to "id=1", "User-Agent" to "UA/1")))
        toasted(R.string.download_started)
    }

    @Test
    fun everyCommittedResourceIdNamesItsResource() {
        // Walks every inner class of R, such as string or id, and each of its static int fields.
        for (type in R::class.java.declaredClasses) for (field in type.declaredFields) {
            val id = field.getInt(null)
            // The inner class name must match the resource type; for example, fields of R.string
            // must resolve to type string.
            assertEquals(type.simpleName, activity.resources.getResourceTypeName(id))
            // Dots in entry names become underscores in field names; for example, a style named
            // Theme.App is the field Theme_App.
            assertEquals(field.name, activity.resources.getResourceEntryName(id).replace('.', '_'))
        }
    }
}
