/*
 * Shows a button for connecting to a provider, and closes itself once the view model reports a
 * subscription. onViewCreated binds the layout, sets the top bar with a back action, registers
 * observers on the view model, and then asks it to load providers; onResume asks it to check the
 * subscription. A provider result shows or hides the button, and a click navigates to the web
 * login screen with that provider's web login URL, name and id. The binding exists only between
 * onViewCreated and onDestroyView, and every view access goes through a null-safe call on it.
 */
package nl.pelvelor.sport1.ui.connect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.ButtonsTopBarBinding
import ui.helpers.observeOnce
import app.session2.SessionHolder
import app.auth2.ProviderModel
import app.provider2.ProvidersViewModel
import app.resources.LayoutResources
import app.resources.StringResources

class ConnectKpnFragment : Fragment(LayoutResources.f) {

    /**
     * Nullable so the views can be released in onDestroyView while the fragment itself lives on.
     */
    private var binding: ButtonsTopBarBinding? = null

    /**
     * Built on first access, so SessionHolder is only consulted then. If it has no component
     * provider, the first read of viewModel throws IllegalStateException.
     */
    private val viewModelDelegate = lazy {
        val componentProvider = SessionHolder.getSession()
        if (componentProvider != null) {
            // The factory ignores modelClass and always returns the session component's
            // providersViewModel through an unchecked cast, so it is only correct when asked for
            // ProvidersViewModel, as at the next use.
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    componentProvider.component().providersViewModel() as T
            }
            // Scoped to this fragment, so ViewModelProvider returns the stored instance across
            // view recreation and calls the factory only when none is stored yet.
            ViewModelProvider(this, factory)[ProvidersViewModel::class.java]
        } else {
            throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        }
    }

    private val viewModel: ProvidersViewModel by viewModelDelegate

    private fun setupTopBar() {
        // binding is null before onViewCreated and after onDestroyView, so the top bar is left untouched
        // then.
        binding?.apply {
            val title = requireContext().getString(StringResources.string_x)
            topBar.setTitleAndBackAction(title) {
                onBackClicked()
            }
        }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onKpnProvider(provider: ProviderModel?) {
        binding?.apply {
            // On a null provider the button is GONE and the return leaves onKpnProvider before any
            // click listener is set.
            button.visibility = if (provider != null) View.VISIBLE else View.GONE
            if (provider == null) {
                return
            }
            button.setOnClickListener { view ->
                onConnectClicked(provider, view)
            }
        }
    }

    private fun onConnectClicked(provider: ProviderModel, view: View) {
        findNavController().navigate(
            ConnectKpnFragmentDirections.actionToLoginWeb(
                provider.webLogin,
                provider.name,
                provider.id,
            )
        )
    }

    private fun observeViewModel() {
        viewModel.providers.observeOnce(viewLifecycleOwner) { provider ->
            onKpnProvider(provider)
        }
        // Any emission of subscribed pops the back stack, whatever value it carries.
        viewModel.subscribed.observeOnce(viewLifecycleOwner) {
            onBackClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setupTopBar and onKpnProvider do nothing because binding is null.
        binding = null
    }

    override fun onResume() {
        // The subscription is checked again each time onResume runs, so the subscribed observer can
        // close this screen then.
        viewModel.checkSubscription()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must be set before setupTopBar and the observers run, since both reach the
        // views only through it.
        binding = ButtonsTopBarBinding.bind(view)

        setupTopBar()
        observeViewModel()
        // Loading starts after the observers are registered, so the result goes to onKpnProvider.
        viewModel.loadProviders()
    }
}
