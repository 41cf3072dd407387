/*
 * Shows a web page in a WebView while the app is in fullscreen. When the view is created, the
 * binding is attached, the WebView settings are applied, the view model's live data is observed
 * through observeOnce, and the embed for the uefaId argument is requested; the URL it delivers is
 * loaded. Fullscreen is entered when view state is restored and left in onDestroyView, where the
 * binding is also cleared.
 */
package nl.pelvelor.sport1.ui.ixnerex

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import app.session2.SessionHolder
import app.binding.WebViewBinding
import ui.helpers.observeOnce
import app.resources.R
import app.ixnerex.FullscreenController
import app.ixnerex.IxneRexFragmentArgs
import app.ixnerex.IxneRexViewModel

class IxneRexFragment : Fragment(R.layout.fragment_web_stream) {

    /**
     * Reads the navigation arguments on first access; a fragment without arguments fails here with
     * an explicit message.
     */
    private val args: IxneRexFragmentArgs by NavArgsLazy(IxneRexFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    // The view model is created through the component held by SessionHolder
    private val viewModel: IxneRexViewModel by lazy {
        // The factory ignores modelClass and always returns the component's IxneRexViewModel, so
        // it must only be asked for that class.
        SessionHolder.getSession()?.let { holder ->
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    holder.component().ixneRexViewModel() as T
            }).get(IxneRexViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }
    /**
     * Taken from the same session component as the view model, and fails the same way when no
     * session exists.
     */
    private val fullscreenController: FullscreenController by lazy {
        SessionHolder.getSession()?.let { it.component().fullscreenController() }
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    private var binding: WebViewBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so loadUrl and configureWebView do nothing once the view is gone, since both go
        // through the nullable binding.
        binding = null

        fullscreenController.exitFullscreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = WebViewBinding.bind(view)

        configureWebView()
        observeState()
        viewModel.loadEmbed(args.uefaId)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Entered each time the view is created, also on return from the back stack, and left
        // again in onDestroyView.
        fullscreenController.enterFullscreen()
    }

    private fun configureWebView() {
        binding?.apply {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.useWideViewPort = false
        }
    }

    private fun loadUrl(url: String) {
        binding?.webView?.loadUrl(url)
    }

    private fun observeState() {
        // Tied to viewLifecycleOwner, so the observer ends with the view and is registered again
        // for each new view.
        viewModel.liveData.observeOnce(viewLifecycleOwner, ::loadUrl)
    }
}
