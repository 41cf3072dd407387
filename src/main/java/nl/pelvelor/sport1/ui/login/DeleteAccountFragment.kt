/*
 * Shows a delete-account screen. Its button asks a fragment-scoped AccountViewModel to refresh the
 * login state, and once loggedIn delivers an AccountInfo, a mail chooser opens with a prefilled
 * deletion request. onViewCreated binds the view, tracks the page and starts observing loggedIn
 * before it wires the top bar and button, so observation is in place before any click.
 */
package nl.pelvelor.sport1.ui.login

import app.account.AccountViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.ButtonTopBarBinding
import ui.helpers.observeOnce
import app.session2.SessionHolder
import model.AccountInfo
import app.resources.StringResources
import app.resources.StyleResources
import app.session.TrackingPage

class DeleteAccountFragment : Fragment(StyleResources.fragmentDeleteAccount) {

    /**
     * Scoped to this fragment rather than the activity, so it is discarded together with the
     * fragment.
     */
    private val accountViewModel: AccountViewModel by lazy {
        SessionHolder.getSession()?.let { injector ->
            ViewModelProvider(this@DeleteAccountFragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    injector.component.accountViewModel() as T
            }).get(AccountViewModel::class.java)
        } ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
    }

    private var binding: ButtonTopBarBinding? = null

    /**
     * The click only triggers a refresh; the email itself is started from onUser when loggedIn
     * emits.
     */
    private fun onDeleteClicked(view: View?) {
        accountViewModel.refreshLoginState()
    }

    private fun setupTopBar() {
        binding?.let { it.topBar.setTitleAndBackAction(getString(StringResources.deleteAccountTitle)) { onBackClicked() } }
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onUser(user: AccountInfo) {
        val mailIntent = Intent(Intent.ACTION_SEND)
        mailIntent.type = "plain/text"
        // EXTRA_EMAIL takes an array of recipient addresses, so the single address is wrapped in
        // arrayOf; the body string is formatted with user.name.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(StringResources.deleteAccountEmailAddress)))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.deleteAccountEmailSubject))
        mailIntent.putExtra(Intent.EXTRA_TEXT, getString(StringResources.deleteAccountEmailBody, user.name))
        // Wrapping the intent in createChooser makes the system show the app picker each time
        // instead of using a default handler.
        startActivity(Intent.createChooser(mailIntent, getString(StringResources.deleteAccountChooserTitle)))
    }


    private fun setupListeners() {
        binding?.let {
            it.button.setOnClickListener(::onDeleteClicked)
        }
    }

    private fun observeLoggedIn() {
        accountViewModel.loggedIn.observeOnce(viewLifecycleOwner, ::onUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding avoids holding the destroyed view; setupTopBar and setupListeners
        // guard against null with binding?.let.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding = ButtonTopBarBinding.bind(view)
        accountViewModel.trackPage(TrackingPage.DELETE_ACCOUNT)
        observeLoggedIn()
        setupTopBar()
        setupListeners()
    }
}
