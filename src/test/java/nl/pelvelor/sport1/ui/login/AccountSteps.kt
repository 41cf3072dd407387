package nl.pelvelor.sport1.ui.login

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.component.SdkComponent
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.session2.SessionHolder
import com.airbnb.epoxy.EpoxyViewHolder
import model.AccountInfo
import nl.pelvelor.sport1.ui.main.MainFragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import testing.AppDriver
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What a user does to reach and use the login and account screens; shared by this area's tests. */
internal class AccountSteps(val driver: AppDriver) {
    val activity = driver.launch().get() as FragmentActivity

    init {
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
    }

    val component: SdkComponent get() = SessionHolder.getSession()!!.component

    /** Sends [event] through the activity's NavigationViewModel, as the screens do. */
    fun go(event: NavigationEvent) = ViewModelProvider(activity)[NavigationViewModel::class.java].navigate(event)

    /** Waits until the activity shows a screen of type [F] with its view, and returns it. */
    inline fun <reified F : Fragment> screen(): F {
        assertTrue(driver.idleUntil { (AppDriver.currentScreen(activity) as? F)?.view != null })
        return AppDriver.currentScreen(activity) as F
    }

    /** Taps the provider named [name] in the provider grid. */
    fun tapProvider(list: RecyclerView, name: String) {
        lateinit var holder: EpoxyViewHolder
        assertTrue(driver.idleUntil {
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as EpoxyViewHolder }
                .firstOrNull { it.model.toString().contains("name=$name,") }?.also { holder = it } != null
        })
        holder.itemView.performClick()
    }

    /** Logs in with an own account through the standard login's view model. */
    fun logIn(email: String, password: String = "Welcome123") {
        val viewModel = component.standardLoginViewModel()
        var done = false
        viewModel.loginSuccess.observeForever { done = true }
        viewModel.loginWithProvider(1, "Own account", true)
        viewModel.loginWithCredentials(email, password)
        assertTrue(driver.idleUntil { done })
    }

    /** The account as the account screens see it now. */
    fun account(): AccountInfo {
        val viewModel = component.accountViewModel()
        viewModel.refreshLoginState()
        assertTrue(driver.idleUntil { viewModel.loggedIn.value != null })
        return viewModel.loggedIn.value!!
    }

    /** Posts the credentials to a web login page and returns the zst:// URL it redirects to. */
    fun submitWebLogin(pageUrl: String, username: String, password: String): String {
        val connection = URL(pageUrl).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray())
        }
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    /** Lets the web view's client handle [url] as the WebView would on a redirect. */
    fun openInWebView(webView: WebView, url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })
}
