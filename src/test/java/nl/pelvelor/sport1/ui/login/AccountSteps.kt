package nl.pelvelor.sport1.ui.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.resources.R
import app.session2.SessionHolder
import com.airbnb.epoxy.EpoxyViewHolder
import model.AccountInfo
import nl.pelvelor.sport1.ui.main.MainFragment
import nl.pelvelor.sport1.ui.settings.SettingsFragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppDriver
import testing.openTab
import testing.tabScreen
import java.net.HttpURLConnection
import java.net.URL

/** What a user does on the login and account screens; shared by this area's tests. */
internal class AccountSteps(val driver: AppDriver) {
    val activity = driver.launch().get() as FragmentActivity

    init {
        assertTrue(driver.idleUntil { AppDriver.currentScreen(activity) is MainFragment })
        // drop the launch's permission request
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    val component get() = SessionHolder.getSession()!!.component

    /** Sends [event] as the screens do. */
    fun go(event: NavigationEvent) = ViewModelProvider(activity)[NavigationViewModel::class.java].navigate(event)

    /** Waits for a screen of type [F]; returns its view. */
    inline fun <reified F : Fragment> screen(): View {
        assertTrue(driver.idleUntil { (AppDriver.currentScreen(activity) as? F)?.view != null })
        return AppDriver.currentScreen(activity)!!.requireView()
    }

    /** Selects the Settings tab of the main screen; returns the Settings screen's view. */
    fun openSettings(): View {
        screen<MainFragment>()
        return driver.openTab<SettingsFragment>(AppDriver.currentScreen(activity) as MainFragment, R.id.settingsTab).requireView()
    }

    /** Waits until the main screen shows the Settings tab again. */
    fun backOnSettings() = assertTrue(driver.idleUntil { (AppDriver.currentScreen(activity) as? MainFragment)?.tabScreen() is SettingsFragment })

    fun dialog(): AlertDialog {
        assertTrue(driver.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun dialogTexts() = AppDriver.visibleTexts(dialog().window!!.decorView)

    fun startedActivity(): Intent {
        lateinit var intent: Intent
        assertTrue(driver.idleUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null })
        return intent
    }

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

    /** The account as the settings see it. */
    fun account(): AccountInfo {
        val viewModel = component.accountViewModel()
        viewModel.refreshLoginState()
        assertTrue(driver.idleUntil { viewModel.loggedIn.value != null })
        return viewModel.loggedIn.value!!
    }

    /** Posts the credentials to a web login page; returns the zst:// URL it redirects to. */
    fun submitWebLogin(pageUrl: String, username: String, password: String): String {
        val connection = URL(pageUrl).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$username&password=$password".toByteArray()) }
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    /** Lets the web view's client handle [url] as the WebView does on a redirect. */
    fun openInWebView(webView: WebView, url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
}

/** Types [text] into the field [id] (an EditText, or an e-mail input holding one). */
internal fun View.type(id: Int, text: String) = findViewById<View>(id).let {
    it as? EditText ?: it.findViewById(R.id.inputEditText)
}.setText(text)

internal fun View.tap(id: Int) = findViewById<View>(id).performClick()

internal fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
