package nl.pelvelor.sport1.ui.login.provider

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.resources.R
import app.session2.SessionHolder
import app.binding.RecyclerBinding
import ui.helpers.observeOnce
import login.LoginViewModel
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.login.epoxy.ProviderController
import app.auth2.ProvidersState as ProviderDisplay
import app.auth2.ProviderModel
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView
import app.session.TrackingPage

/**
 * A Fragment which lets a user pick a Provider and navigates to the login page.
 */
class ProviderFragment : Fragment(R.layout.recycler) {
    private var binding: RecyclerBinding? = null

    // Activity-scoped view model, created through the component held by the SessionHolder
    private val viewModel: LoginViewModel by lazy {
        // Throws on first access if the injector holds no component. The first access is in
        // onViewCreated.
        SessionHolder.getSession()?.let { componentHolder ->
            ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    componentHolder.component.loginViewModel() as T
            }).get(LoginViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Kept as a field, so it outlives the view. Its adapter is attached again whenever the view is
     * recreated.
     */
    private val providerController = ProviderController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = RecyclerBinding.bind(view)

        // Runs on every view creation, including a return from the back stack.
        viewModel.trackPage(TrackingPage.LOGIN)

        setupTopBar()
        setupClickListener()
        setupRecyclerView()
        // Listeners and the grid are set up before observing, and observing starts before loading.
        // This way the first provider list can be shown and clicked.
        observeProviders()
        viewModel.loadProviders()
    }

    /**
     *  When the Fragment's view is destroyed:
     *      - Set the binding to null
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Update binding to null to prevent memory leaks
        binding = null
    }

    /**
     * Set the TopBar data and listener
     */
    private fun setupTopBar() = binding?.topBar?.setTitleAndBackAction(
        titleText = requireContext().getString(R.string.login_title)
    ) { onBackClicked() }

    /**
     * Handle the click on the back button by navigating up
     */
    private fun onBackClicked() {
        findNavController().navigateUp()
    }

    /**
     * Set the click listener on the Provider Controller
     */
    private fun setupClickListener() {
        providerController.providerClickListener = { onProviderClicked(it) }
    }

    /**
     * Handle the click on a Provider by navigating to the login page
     */
    private fun onProviderClicked(providerModel: ProviderModel) {
        viewModel.trackEvent(TrackingEvent.LoginStart(providerModel.id, providerModel.name))
        // An empty webLogin selects the standard login form. Otherwise the web login opens with
        // that URL.
        if (providerModel.webLogin.isEmpty()) {
            findNavController().navigate(
                ProviderFragmentDirections.actionToLoginStandard(
                    providerId = providerModel.id, providerName = providerModel.name, isStandard = providerModel.standard
                )
            )
        } else {
            findNavController().navigate(
                ProviderFragmentDirections.actionToLoginWeb(
                    url = providerModel.webLogin,
                    providerName = providerModel.name,
                    providerId = providerModel.id
                )
            )
        }
    }

    /**
     * Setup the RecyclerView by creating a [GridLayoutManager], setting the number of columns to the
     * desired number and adding the adapter and layoutManager to the RecyclerView
     */
    private fun setupRecyclerView() {
        // Read from resources, so the count can vary by configuration. The controller and the
        // layout manager must get the same value for span lookups to match.
        val columnCount = resources.getInteger(R.integer.span_count)

        val gridLayoutManager = GridLayoutManager(context, columnCount)
        providerController.setSpanCount(columnCount)
        gridLayoutManager.spanSizeLookup = providerController.spanSizeLookup

        binding?.itemList?.apply {
            layoutManager = gridLayoutManager
            adapter = providerController.adapter
        }
    }

    /**
     * Observe the list of Providers
     */
    private fun observeProviders() = viewModel.providers.observeOnce(viewLifecycleOwner) { onProviders(it) }

    /**
     * Show the list of Providers in the [ProviderController]
     */
    private fun onProviders(display: ProviderDisplay) {
        showDisplay(display)
        // Only Success carries models. Loading and Error hide the list but leave the controller's
        // earlier data in place.
        if (display is ProviderDisplay.Success) providerController.setData(display.models)
    }

    /**
     * Show the views matching the display state
     */
    private fun showDisplay(display: ProviderDisplay) {
        binding?.apply {
            when (display) {
                ProviderDisplay.Loading -> {
                    emptyText.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    itemList.visibility = View.GONE
                }
                ProviderDisplay.Error -> {
                    emptyText.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    itemList.visibility = View.GONE
                }
                is ProviderDisplay.Success -> {
                    emptyText.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    itemList.visibility = View.VISIBLE
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }
}
