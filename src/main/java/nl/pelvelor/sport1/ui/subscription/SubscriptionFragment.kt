/*
 * Shows a subscription detail screen with a toolbar, two buttons and a progress bar. When the view
 * is created, it binds the layout, asks the view model to load, wires the buttons, observes the
 * view model's navigate-back, error and loading streams, and sets up the toolbar. The first button
 * opens a subscription web page through an ACTION_VIEW intent, and the second asks the view model
 * to retry. Errors appear as a long Snackbar, and the loading state toggles the progress bar.
 */
package nl.pelvelor.sport1.ui.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.DetailScreenBinding
import com.google.android.material.snackbar.Snackbar
import ui.helpers.observeOnce
import app.session2.SessionHolder
import purchase.SubscriptionViewModel
import app.resources.StringResources
import app.resources.StyleResources

class SubscriptionFragment : Fragment(StyleResources.subscriptionLayout) {

    /**
     * Cleared in onDestroyView, so helpers using binding?. become no-ops after that.
     */
    private var binding: DetailScreenBinding? = null

    // Scoped to this fragment
    private val viewModel by lazy {
        // Resolved lazily, so a missing SessionHolder setup throws on first use; the factory only
        // ever returns the subscription view model.
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                // The factory returns the subscription view model regardless of the requested
                // class.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component().subscriptionViewModel() as T
            }).get(SubscriptionViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun openSubscriptionPage() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://www.broadcaster.example/subscribe/")
        }
        // If the fragment is detached, context is null and nothing is started.
        context?.startActivity(intent)
    }

    private fun observeViewModel() {
        // Observed with viewLifecycleOwner, so these observers are tied to the view, not the
        // fragment.
        viewModel.navigateBackEvents().observeOnce(viewLifecycleOwner) {
            navigateBack()
        }

        viewModel.errorEvents().observeOnce(viewLifecycleOwner) { error ->
            showError(error)
        }

        viewModel.loadingState().observeOnce(viewLifecycleOwner) { isLoading ->
            showLoader(isLoading)
        }
    }

    private fun setupClickListeners() = binding?.run {
        firstButton.setOnClickListener {
            openSubscriptionPage()
        }
        secondButton.setOnClickListener {
            viewModel.retry()
        }
    }

    private fun setupToolbar() = binding?.run {
        // The back action reuses navigateBack, so the toolbar and the view model's back event both
        // navigate up.
        topBar.setTitleAndBackAction(
            titleText = requireContext().getString(StringResources.topBarTitle),
            backAction = ::navigateBack,
        )
    }

    private fun showError(message: String) = binding?.run {
        // The Snackbar uses firstButton as the view from which it finds a parent to attach to.
        firstButton?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    private fun showLoader(loading: Boolean) = binding?.run {
        progressBar.isVisible = loading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = DetailScreenBinding.bind(view)
        viewModel.load()
        setupClickListeners()
        observeViewModel()
        setupToolbar()
    }
}
