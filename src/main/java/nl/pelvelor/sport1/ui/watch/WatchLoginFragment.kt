/*
 * Shows a screen with a single button that sends the user to the Provider screen through the
 * activity-shared navigation view model. The view binding is held only between onViewCreated and
 * onDestroyView, and the button is wired once the binding exists.
 */
package nl.pelvelor.sport1.ui.watch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.SingleButtonBinding
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import app.session2.SessionHolder

class WatchLoginFragment : Fragment(app.resources.StyleResources.fragment_watch_login) {
    private var binding: SingleButtonBinding? = null

    // Activity-scoped view model supplied by the injected component
    private val navigationViewModel: NavigationViewModel by lazy {
        // Throws when no session exists; it is evaluated lazily, on the first tap.
        val injector = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                injector.component.navigationViewModel() as T
        }
        // Activity scope means this is the same navigation instance the watch fragment uses.
        ViewModelProvider(requireActivity(), factory).get(NavigationViewModel::class.java)
    }

    private fun login() {
        navigationViewModel.navigate(
            NavigationEvent.NavigateFragment(
                Screen.Provider
            )
        )
    }

    private fun setupLoginButton() {
        // Safe calls make this a no-op if the binding is not set yet, so it must run after bind.
        binding?.button?.setOnClickListener(::onLoginClicked)
    }

    private fun onLoginClicked(view: View) {
        login()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so that the fragment does not keep the destroyed view alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SingleButtonBinding.bind(view)

        setupLoginButton()
    }
}
