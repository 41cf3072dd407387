/*
 * Shows the FAQ screen: it gets its view model from the session's component, binds the layout,
 * records the page visit, sets a top bar with a back action and then renders the view model's
 * state as loading, items or an error through observeOnce. The binding is held only between
 * onViewCreated and onDestroyView, so every render step goes through binding?. and does nothing
 * while no view exists.
 */
package nl.pelvelor.sport1.ui.faq

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.FaqBinding
import ui.helpers.observeOnce
import display.FAQDisplay
import app.resources.R as res
import app.session2.SessionHolder
import faq.FaqViewModel

internal class FAQFragment : Fragment(res.layout.fragment_faq) {

    /**
     * Built on first access, which is onViewCreated; throws IllegalStateException if SessionHolder
     * has no session yet. The factory ignores modelClass and returns the component's view model
     * through an unchecked cast.
     */
    private val viewModel: FaqViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return session.component.faqViewModel() as T
            }
        }
        // ViewModelProvider calls the factory only when this fragment has no stored FaqViewModel,
        // so the same instance is reused across configuration changes.
        ViewModelProvider(this, factory)[FaqViewModel::class.java]
    }

    private var binding: FaqBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setupTopBar and observeViewModel, because both read binding?. and
        // would silently skip their work while it is null.
        binding = FaqBinding.bind(view)
        viewModel.trackFaqPage()
        setupTopBar()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    private fun observeViewModel() {
        viewModel.state.observeOnce(viewLifecycleOwner, ::onFAQItems)
    }

    private fun onFAQItems(display: FAQDisplay) {
        when (display) {
            // Loading only turns the progress bar on; it neither hides titleView nor clears items
            // already shown.
            FAQDisplay.Loading -> showLoading()
            is FAQDisplay.Items -> showItems(display)
            is FAQDisplay.Error -> showError(display)
        }
    }

    private fun setupTopBar() {
        binding?.apply {
            val title = requireContext().getString(res.string.title_frequently_asked_questions)
            topBar.setTitleAndBackAction(title, ::onBackClicked)
        }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun showLoading() {
        binding?.apply {
            progressBar.isVisible = true
        }
    }

    private fun showItems(display: FAQDisplay.Items) {
        binding?.apply {
            progressBar.isVisible = false
            faqContainer.setItems(display.items)
        }
    }

    private fun showError(display: FAQDisplay.Error) {
        binding?.apply {
            progressBar.isVisible = false
            // The error text reuses titleView, which stays hidden until an error arrives.
            titleView.text = display.message
            titleView.isVisible = true
        }
    }
}
