package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigation
import app.component.SdkComponent
import app.resources.R
import app.session2.SessionHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.pelvelor.sport1.ui.main.MainFragment

/** Launches the app and waits for the main screen. */
fun AppDriver.launchToMain(): Pair<FragmentActivity, MainFragment> {
    val activity = launch().get() as FragmentActivity
    check(idleUntil { AppDriver.currentScreen(activity) is MainFragment }) { "no main screen" }
    return activity to AppDriver.currentScreen(activity) as MainFragment
}

/** The screen the selected tab shows. */
fun MainFragment.tabScreen(): Fragment? =
    childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/** Taps the bottom-bar entry [tabId] and waits for its screen. */
inline fun <reified T : Fragment> AppDriver.openTab(main: MainFragment, tabId: Int): T {
    main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tabId
    check(idleUntil { main.tabScreen() is T }) { "tab shows ${main.tabScreen()}" }
    return main.tabScreen() as T
}

val component: SdkComponent get() = SessionHolder.getSession()!!.component

/** Logs in through the standard login's own view model, as the login screen does. */
fun AppDriver.logIn(email: String, password: String = "Welcome123") {
    val login = component.standardLoginViewModel()
    var done = false
    login.loginSuccess.observeForever { done = true }
    login.loginWithProvider(1, "Own account", true)
    idleUntil(2_000) { false }
    login.loginWithCredentials(email, password)
    check(idleUntil { done }) { "login failed" }
}

/** The activity's navigation entry for [destination], or null. */
fun FragmentActivity.entryOf(destination: Int): NavBackStackEntry? =
    runCatching { Navigation.findNavController(this, R.id.nav_host).getBackStackEntry(destination) }.getOrNull()

/** Every view under [root] of type [T]. */
inline fun <reified T : View> viewsOf(root: View): List<T> = allViews(root).filterIsInstance<T>()

fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The first view of type [T] under [root] that shows [text]. */
inline fun <reified T : View> viewWithText(root: View, text: String): T? =
    viewsOf<T>(root).firstOrNull { v -> viewsOf<TextView>(v).any { it.text?.toString() == text } }
