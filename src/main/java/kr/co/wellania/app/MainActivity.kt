/*
 * Sets up a single WebView screen in onCreate. It turns on JavaScript and DOM storage and tags the
 * user agent, then installs clients that send non-web links to other apps, drive the progress bar
 * and the pull-to-refresh spinner, and swap in an error panel when a load fails. Downloads go to
 * the system DownloadManager, carrying the page's cookie and user agent. A remote banner is
 * attached whose link opens in the same WebView, and only then is the home URL loaded. Back
 * presses walk the WebView history first, then use exitDeadline for a two-press exit.
 */
package kr.co.wellania.app

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.URISyntaxException
import kr.co.wellania.app.databinding.ActivityMainBinding

// The WebView shell of the web shop at BuildConfig.HOME_URL.
class MainActivity : Activity() {

    /**
     * Assigned at the start of onCreate; every listener below reads views through it, so none of
     * them may run before that assignment.
     */
    private lateinit var binding: ActivityMainBinding

    // A second back before this uptimeMillis closes the app.
    private var exitDeadline = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // += reads the WebView's current agent and appends to it, so each newly inflated WebView
        // gets the suffix exactly once.
        webView.settings.userAgentString += BuildConfig.APP_UA_SUFFIX
        webView.webViewClient = object : WebViewClient() {
            // The result tells WebView what to do: false means it loads the URL itself, true means
            // the link was already handled here or dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = openOutside(url)

            override fun onPageFinished(view: WebView, url: String) {
                // Clears the spinner that a pull-to-refresh started, once any page finishes
                // loading.
                binding.swipeRefresh.isRefreshing = false
            }

            // WebView calls this form for main-frame errors only.
            override fun onReceivedError(view: WebView, code: Int, description: String?, url: String?) {
                // The code and description are ignored, so every failure shows the same two string
                // resources joined by a newline.
                binding.errorMessage.text =
                    getString(R.string.error_title) + "\n" + getString(R.string.error_body)
                binding.errorView.visibility = View.VISIBLE
                // The retry button reverses both visibility changes.
                binding.swipeRefresh.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // For example, 40 shows the bar at 40, and 100 hides it.
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            val request = DownloadManager.Request(Uri.parse(url))
                .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                .addRequestHeader("User-Agent", userAgent)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            // The returned download id is not kept; the transfer continues in the system service
            // after this returns.
            getSystemService(DownloadManager::class.java).enqueue(request)
            toast(R.string.download_started)
        }
        // The spinner this starts is cleared by onPageFinished.
        binding.swipeRefresh.setOnRefreshListener { webView.reload() }
        binding.retryButton.setOnClickListener {
            binding.errorView.visibility = View.GONE
            binding.swipeRefresh.visibility = View.VISIBLE
            webView.reload()
        }
        // Banner clicks load the banner's link in this WebView; a blank link does nothing.
        RemoteBannerHelper.attach(
            this, binding.bannerContainer, binding.bannerText, binding.bannerClose,
            BuildConfig.REMOTE_BANNER_URL,
        ) { link -> if (link.isNotBlank()) webView.loadUrl(link) }
        // This runs last, so every client and listener is in place before the first page starts.
        webView.loadUrl(BuildConfig.HOME_URL)
    }

    // http(s) stays in the WebView (false); any other scheme goes to another app (true).
    private fun openOutside(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (scheme == "http" || scheme == "https") return false
        val intent = try {
            // An intent: URL is parsed into the target app's intent, including extras such as
            // browser_fallback_url; any other scheme, such as tel:, becomes ACTION_VIEW on the
            // URI.
            if (scheme == "intent") Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            else Intent(Intent.ACTION_VIEW, uri)
        } catch (e: URISyntaxException) {
            // An unparseable URL still returns true, so the WebView does not load it and nothing
            // opens.
            return true
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // An intent: link whose app is missing loads its browser_fallback_url, if any.
            val fallback = intent.getStringExtra("browser_fallback_url")
            // The order matters: a plain custom scheme always gets no_app_for_link, and only an
            // intent: link can use its fallback URL.
            when {
                scheme != "intent" -> toast(R.string.no_app_for_link)
                fallback.isNullOrBlank() -> toast(R.string.app_not_installed)
                else -> binding.webView.loadUrl(fallback)
            }
        }
        // Every non-web URL ends here with true.
        return true
    }

    // Back goes back in the WebView; without history, two backs close the app.
    override fun onBackPressed() {
        // goBack returns Unit, which is why it can stand as this function's return value.
        if (binding.webView.canGoBack()) return binding.webView.goBack()
        val now = SystemClock.uptimeMillis()
        // exitDeadline starts at 0, so the first press never exits. After a press at uptime 5000,
        // a press at 6500 finishes the activity, while a press at 7500 only re-arms the window.
        if (now < exitDeadline) return super.onBackPressed()
        exitDeadline = now + 2000
        toast(R.string.back_again_to_exit)
    }

    /**
     * Takes a string resource id, not text.
     */
    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
