/*
 * Starts MainActivity under Robolectric through its full setup and prints the URL the WebView last
 * loaded and its final user agent. It asserts nothing.
 */
package kr.co.wellania.app

import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start command: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        println("loaded: " + shadowOf(webView).lastLoadedUrl)
        println("user agent: " + webView.settings.userAgentString)
    }
}
